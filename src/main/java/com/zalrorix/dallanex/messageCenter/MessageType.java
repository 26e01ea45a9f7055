/*
 * Lists the message categories, each tied to the code string that a rule's type tag carries.
 */
package com.zalrorix.dallanex.messageCenter;

public enum MessageType {
	DISCOUNT("1"),
    MYMONEY("2"),
    ESTIMATE("3"),
    SMS("4"),
    NULL("5");

    String value = "";
    MessageType(String value){
            this.value = value;
    }

    public String getValue() {
            return value;
    }
}
