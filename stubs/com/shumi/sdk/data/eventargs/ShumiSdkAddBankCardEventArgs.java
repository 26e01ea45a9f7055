// Stand-in for the Shumi fund SDK's add-bank-card event; the app reads none of its members.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkAddBankCardEventArgs extends ShumiSdkEventArgs {
}
