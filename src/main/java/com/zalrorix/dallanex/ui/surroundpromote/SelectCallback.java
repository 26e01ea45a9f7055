/*
 * Callback that receives a bank info string when a selection is made.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public interface SelectCallback {
    void onSelect(String bankInfo);
}
