package com.zalrorix.dallanex.dataSync;

import com.zalrorix.dallanex.card2.Record;

/**
 * All three fields start as "" rather than null, so the getters return "" until a setter runs.
 */
public final class SyncParams extends Record
{
  private String userId = "";

  private String account = "";

  private String remark = "";

  public final String getUserId()
  {
    return this.userId;
  }

  public final void setUserId(String userId)
  {
    this.userId = userId;
  }

  public final String getAccount()
  {
    return this.account;
  }

  public final void setAccount(String account)
  {
    this.account = account;
  }

  public final String getRemark()
  {
    return this.remark;
  }

  public final void setRemark(String remark)
  {
    this.remark = remark;
  }

  public final String getKey() {
  	return getUserId();
  }

  public final String getLuid() {
  	return getUserId();
  }

  public final String getGuid() {
  	return getAccount();
  }

  public final String getType() {
  	return getRemark();
  }

  public final void setKey(String key) {
  	setUserId(key);
  }

  public final void setSyncId(String syncId) {
  	setAccount(syncId);
  }
}
