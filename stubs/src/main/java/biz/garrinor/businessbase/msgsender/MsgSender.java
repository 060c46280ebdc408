package biz.garrinor.businessbase.msgsender;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the message sender of the maker's framework: sends text messages with the information of an SMS.
 */
public interface MsgSender {

    void send(Map<String, Object> info, Collection<String> texts);
}
