/*
 * Click handler that empties the account input of the AccountLandActivity given to its
 * constructor; a click on any view has that same effect.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

final class AccountLandClearListener
    implements android.view.View.OnClickListener
{
    final AccountLandActivity activity;

    AccountLandClearListener(AccountLandActivity accountlandactivity)
    {
        activity = accountlandactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.accountInput.setText("");
    }
}
