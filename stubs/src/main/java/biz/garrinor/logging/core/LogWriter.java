package biz.garrinor.logging.core;

/**
 * Stand-in for the maker's logging: writes a log line for a class.
 */
public interface LogWriter {

    void writeLog(LogLevel level, Class<?> source, String text);
}
