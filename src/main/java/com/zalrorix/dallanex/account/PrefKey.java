/*
 * Names the preference keys used for the stored account and sync settings. Each constant carries
 * its storage key string. USER_TYPE and TRIRD_PARTY_TYPE both use "key_user_type", so they read
 * and write the same stored value. KEY_NICK_FLAG's "nick_flag" and USER_NAME's "key_user_name" are
 * the same key strings that AccountResponseHandler writes directly into "app_cfg".
 */
package com.zalrorix.dallanex.account;

public enum PrefKey
{
  LAST_SYNC_TIME("last_data_sync_time"), SYNC_SWITCH("key_data_sync"), MANUAL_SYNCED("key_data_sync_manual"), SINA_NAME("key_user_sina_name"), USER_ID("key_user_id"), USER_NAME("key_user_name"), OLD_USER_LIST("key_user_id_history"), USER_MOBILE("key_user_mobile"), USER_EMAIL("key_user_email"), USER_EMAIL_FLAG("key_user_email_flag"), SINA_ID("key_sina_userid"), QQ_ID("key_qq_userid"), QQWEIBO_ID("key_qqweibo_userid"), USER_HEAD_URL("key_user_headurl"), KEY_USER_TOKEN("key_user_token"), KEY_YXBSYSTEM_MAIL("yxbsystem_email"), KEY_THIRD_USER_TOKEN("key_third_user_token"), USER_SEX("key_user_gender"), MODIFY_NAME_ABLE("modify_name_able"), USER_TYPE("key_user_type"), USER_PSW("key_user_PSW"), USER_PWD_STATUS("key_user_pwd_status"), TRIRD_PARTY_TYPE("key_user_type"), LAST_USER_ID("last_user_id"), KEY_NICK_FLAG("nick_flag"), KEY_BIRTHDAY("birth"), KEY_CONSTELLATION("constellation"), KEY_PASS_STATUS("pass_status"), KEY_TEMP_NICK_NAME("temp_nickname"), KEY_SHUMI_TOKEN("shumi_token"), KEY_SHUMI_TOKEN_SECRET("shumi_token_secret"), KEY_SHUMI_TOKEN_ID("shumi_token_id");

  String key;

  private PrefKey(String key)
  {
    this.key = key;
  }

  public final String getValue()
  {
    return this.key;
  }
}
