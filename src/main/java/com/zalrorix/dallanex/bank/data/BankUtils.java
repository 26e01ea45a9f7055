package com.zalrorix.dallanex.bank.data;

/**
 * 银行帮助程序.
 */
public final class BankUtils {
}
