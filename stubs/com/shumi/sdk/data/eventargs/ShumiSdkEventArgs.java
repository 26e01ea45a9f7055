// Stand-in for the Shumi fund SDK's event base class.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkEventArgs {
}
