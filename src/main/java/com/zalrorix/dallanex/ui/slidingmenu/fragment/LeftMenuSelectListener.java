/*
 * Turns a share-option choice into a ShareController call: each onChoice builds a fresh controller
 * on the fragment's activity, draws a random invite text and picks the argument order by status.
 * Statuses 3 and 4 send the resource title first and the text second; 0, 1, 2 and 5 send the text
 * first; 6 opens the image dialog instead of sharing; any other value does nothing.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;
import org.zalrorix.framework.util.SystemIdentifier;

final class LeftMenuSelectListener  implements ChoiceCallback{
        final LeftFragment fragment;
        LeftMenuSelectListener(LeftFragment fragment){
            this.fragment=fragment;
        }
        @Override
        public final void onChoice(int status) {
            // The controller and invite text are built before the status test, so even status 6 or
            // an unknown status draws a text that goes unused.
            ShareController shareController = new ShareController(fragment.getActivity(), fragment.getActivity());
            String shareText = shareController.randomInviteText();
            if (status == 4) {
                shareController.share(fragment.getActivity().getString(R.string.share_content_title), shareText, status, "more", null, "0", "");
            } else if (status == 3) {
                shareController.share(fragment.getActivity().getString(R.string.share_content_title), shareText, status, "more", null, "0", "");
            } else if (status == 5) {
                // Without QQ, status 5 only shows a short toast.
                if (!SystemIdentifier.isQqInstalled()) {
                    Toast.makeText(fragment.getActivity(), "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // Status 5 swaps in randomShareText and passes the title second.
                    shareText = shareController.randomShareText();
                    shareController.share(shareText, fragment.getActivity().getString(R.string.share_content_title), status, "more", null, "0", "");
                }
            } else if (status == 0) {
                // Only status 0 passes an image path, derived from the same text being shared.
                shareController.share(shareText, "", status, "more", null, "0", shareController.getShareImagePath(shareText));
            } else if (status == 1) {
                shareController.share(shareText, fragment.getActivity().getString(R.string.share_content_title), status, "more", null, "0", "");
            } else if (status == 2) {
                shareController.share(shareText, "", status, "more", null, "0", "");
            } else if (status == 6) {
                LeftFragment.showImageDialog(fragment);
            }
        }
    }
