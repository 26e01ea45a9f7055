package com.zalrorix.dallanex.log;

/** The fund screens' name for {@link LogWriter}. */
public class AppLog extends LogWriter {
}
