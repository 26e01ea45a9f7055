/*
 * Gives account fields numeric codes (nickname 1, mailbox 2, mobile 3), which can be read as an
 * int or as a decimal string.
 */
package com.zalrorix.dallanex.account;

public enum FieldType
{
  MAIL_BOX(2), NICK_NAME(1), MOBILE(3);

  private int code;

  private FieldType(int code)
  {
    this.code = code;
  }

  public final int getCode()
  {
    return this.code;
  }

  public final String getCodeString()
  {
    return "" + this.code;
  }
}
