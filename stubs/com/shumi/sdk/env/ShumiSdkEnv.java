// Stand-in for the Shumi fund SDK's environment switch: records which environment was chosen.
package com.shumi.sdk.env;

public class ShumiSdkEnv {
    private static boolean online;

    public static void switchToOnline() {
        online = true;
    }
}
