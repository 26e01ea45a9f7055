package com.zalrorix.dallanex.log;

/** Another name for {@link LogWriter}. */
public class LogManager extends LogWriter {
}
