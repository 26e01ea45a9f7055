// Stand-in for the Shumi fund SDK's change-mobile event; the app reads none of its members.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkChangeMobileEventArgs extends ShumiSdkEventArgs {
}
