package com.zalrorix.dallanex.holder;

import java.io.Serializable;

/**
 * A mutable int.
 */
public class IntHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
