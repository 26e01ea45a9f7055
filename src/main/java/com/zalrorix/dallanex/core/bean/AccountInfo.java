package com.zalrorix.dallanex.core.bean;

import java.io.Serializable;

/**
 * The account a record screen belongs to; the screen keeps one but sets no fields on it.
 */
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
