/*
 * An empty final class with no fields, constructors beyond the default, or methods.
 */
package com.zalrorix.dallanex.account;

public final class AccountHelper
{
}
