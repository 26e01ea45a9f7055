/*
 * Empty support-library Fragment that serves as a base for DSLVFragmentClicks.
 */
package com.zalrorix.dallanex.ui.card;

import android.support.v4.app.Fragment;

public class DSLVFragment extends Fragment {
}
