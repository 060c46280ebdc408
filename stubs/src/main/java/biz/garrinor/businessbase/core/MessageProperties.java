package biz.garrinor.businessbase.core;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's framework: the names of the SMS message's own fields.
 */
public final class MessageProperties {

    private static final List<String> ALL_PROPERTIES = Arrays.asList("Origin", "Destination", "Smsc", "Keyword", "Message");

    private MessageProperties() {
    }

    public static List<String> getAllProperties() {
        return ALL_PROPERTIES;
    }
}
