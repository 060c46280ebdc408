package biz.garrinor.logging.core;

/**
 * Stand-in for the maker's logging: the levels of a log line.
 */
public enum LogLevel {
    INFO, WARN
}
