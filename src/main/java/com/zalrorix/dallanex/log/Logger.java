package com.zalrorix.dallanex.log;

/** Another name for {@link LogWriter}. */
public class Logger extends LogWriter {
}
