/*
 * Gives the 11 raw resources ids 0x7f050000 to 0x7f05000a in list order, which is ASCII name
 * order; type byte 0x05 keeps them apart from every layout (0x03) or style (0x0a) id.
 */
package com.zalrorix.dallanex;

public final class R$raw {
    public static final int activitylogin=0x7f050000;
    public static final int bussiness=0x7f050001;
    public static final int mymoney=0x7f050002;
    public static final int phonering=0x7f050003;
    public static final int regex=0x7f050004;
    public static final int relogin=0x7f050005;
    public static final int sharefriends=0x7f050006;
    public static final int shumi_sdk_dict=0x7f050007;
    public static final int shumifund=0x7f050008;
    public static final int unionpay_key=0x7f050009;
    public static final int useraction=0x7f05000a;
}
