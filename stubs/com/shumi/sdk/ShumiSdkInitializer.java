// Stand-in for the Shumi fund SDK's initializer: there is no SDK state to set up.
package com.shumi.sdk;

import android.content.Context;

public class ShumiSdkInitializer {
    public static void init(Context context) {
    }
}
