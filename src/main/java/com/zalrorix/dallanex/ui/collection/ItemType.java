/*
 * Kinds of shortcut tile. ShortcutAdapter and the listeners branch on these to choose icons and
 * tap actions.
 */
package com.zalrorix.dallanex.ui.collection;

public enum ItemType {
	TYPE_UNKNOW, TYPE_TEL, TYPE_SMS, TYPE_WEB, TYPE_COM_BANK_SERVICE, TYPE_SIMULATE, TYPE_UCHARGE, TYPE_FUND, TYPE_APPLYVISA, TYPE_LOAN, TYPE_CREDITCARD_PAY
}
