/*
 * Maps each PrefKey constant to a fixed case number for a switch over PrefKey. The static block
 * runs once when the class is first used and fills an int array indexed by each constant's
 * ordinal, giving 31 listed constants the numbers 1 to 31. Any constant not listed keeps 0.
 * Because the numbers follow this list and not the enum's declaration order, reordering PrefKey
 * changes only which slots are written.
 */
package com.zalrorix.dallanex.account;

/**
 * Switch index table for {@link PrefKey} constants.
 */
final class PrefKeySwitchMap {
    /**
     * The array has one slot per PrefKey constant, so every ordinal is a valid index. Slots that
     * are not assigned keep Java's default of 0.
     */
    static final int[] $SwitchMap$com$dns$dallanex$account$PrefKey = new int[PrefKey.values().length];

    static {
        // Each assignment sits in its own try block. If a constant named here does not exist in
        // the PrefKey class loaded at runtime, the NoSuchFieldError skips only that entry and the
        // remaining ones are still filled.
        try {
            // LAST_SYNC_TIME gets case 1, whatever its ordinal is. For example, if it were
            // declared third, slot 2 would hold 1.
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.LAST_SYNC_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.SYNC_SWITCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.MANUAL_SYNCED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.SINA_NAME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_ID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_NAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.OLD_USER_LIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_MOBILE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_EMAIL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_EMAIL_FLAG.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.SINA_ID.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.QQ_ID.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_SEX.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // The token key takes number 15, after the profile keys and before the third-party
            // token.
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_USER_TOKEN.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_THIRD_USER_TOKEN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_YXBSYSTEM_MAIL.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.MODIFY_NAME_ABLE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_PSW.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.QQWEIBO_ID.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_PWD_STATUS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.USER_HEAD_URL.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_NICK_FLAG.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_BIRTHDAY.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_CONSTELLATION.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_PASS_STATUS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_TEMP_NICK_NAME.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_SHUMI_TOKEN.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_SHUMI_TOKEN_ID.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.KEY_SHUMI_TOKEN_SECRET.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // LAST_USER_ID gets the highest number, 31, which matches the count of listed
            // constants.
            $SwitchMap$com$dns$dallanex$account$PrefKey[PrefKey.LAST_USER_ID.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
    }
}
