package biz.garrinor.configuration.utils;

/**
 * Stand-in for the maker's framework: conversions of a property, given as a String or a Number.
 */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(value.toString().trim());
    }

    public static int toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString().trim());
    }

    public static boolean toBoolean(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return Boolean.parseBoolean(value.toString().trim());
    }
}
