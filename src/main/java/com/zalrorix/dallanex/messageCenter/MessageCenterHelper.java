/*
 * Declares an empty public final class with no fields or methods.
 */
package com.zalrorix.dallanex.messageCenter;

public final class MessageCenterHelper {
}
