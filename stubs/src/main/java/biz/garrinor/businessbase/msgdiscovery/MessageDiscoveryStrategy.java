package biz.garrinor.businessbase.msgdiscovery;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the maker's framework: a way of finding the texts to send for an SMS.
 */
public interface MessageDiscoveryStrategy {

    Collection<String> discover(Map<String, Object> message, String parameter);
}
