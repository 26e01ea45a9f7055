/*
 * Names the supported login types and their string values. getTypeCode turns a value into a
 * number: yxb 0, qq 1, qq_blob 2, sina 3.
 */
package com.zalrorix.dallanex.account;

public enum LoginType
{
  YXB_USER("yxb"), QQ("qq"), SINA_BLOB("sina"), QQ_BLOB("qq_blob"), WEIXIN("weixin");

  String value = null;

  private LoginType(String value)
  {
    this.value = value;
  }

  public final String getValue()
  {
    return this.value;
  }

  /**
   * Any value without its own branch, including "weixin", yields 0, the same code as yxb.
   */
  public final int getTypeCode()
  {
    int i = 0;
    if ((this.value != null) && (!this.value.equals("yxb")))
    {
      if (this.value.equals("qq"))
        i = 1;
      else if (this.value.equals("qq_blob"))
        i = 2;
      else if (this.value.equals("sina"))
        i = 3;
    }
    return i;
  }
}
