package com.zalrorix.dallanex.yxbutil;

/** Another name for {@link StackTraces}. */
public class Util extends StackTraces {
}
