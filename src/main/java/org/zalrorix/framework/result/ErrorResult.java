/*
 * Result type carrying a single error code string, given at construction and read through
 * getErrorCode.
 */
package org.zalrorix.framework.result;

public final class ErrorResult extends ResultBase
{
  private String errorCode = "";
  private String errorCodeKey = "ErrorCode";

  public ErrorResult(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public final String getErrorCode()
  {
    return this.errorCode;
  }
}
