package biz.garrinor.logging.imp;

import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's logging: a log writer that hands each line on to java.util.logging.
 */
public final class LogWriterFactory {

    private LogWriterFactory() {
    }

    public static LogWriter makeLogWriter() {
        return (level, source, text) -> Logger.getLogger(source.getName()).log(level == LogLevel.WARN ? Level.WARNING : Level.INFO, text);
    }
}
