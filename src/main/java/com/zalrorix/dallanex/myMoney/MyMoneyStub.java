/*
 * Empty final class with no members or behavior.
 */
package com.zalrorix.dallanex.myMoney;

public final class MyMoneyStub
{
}
