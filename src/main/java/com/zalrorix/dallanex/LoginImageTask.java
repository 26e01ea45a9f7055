/*
 * Shows a channel-specific loading image, then hands control back to the activity. onPreExecute
 * swaps the image, doInBackground does no work and yields null, and onPostExecute calls
 * DallaNexActivity.startServiceAndCopySms.
 */
package com.zalrorix.dallanex;

import android.os.AsyncTask;
import android.widget.ImageView;

import org.zalrorix.framework.util.SystemIdentifier;

final class LoginImageTask extends AsyncTask {
    final DallaNexActivity activity;

    private LoginImageTask(DallaNexActivity activity_instance) {
        activity = activity_instance;
    }

    LoginImageTask(DallaNexActivity activity_instance, byte convert_byte) {
        this(activity_instance);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The result is always null here, so the cast succeeds.
        super.onPostExecute((String) o);
        DallaNexActivity.startServiceAndCopySms(activity);
    }

    @Override
    protected final void onPreExecute() {
        ImageView imageview = (ImageView) activity.findViewById(R.id.dallanex_loading_img);
        // Only the channels "91", "anzhuo" and "baidu" get login_channel_image; any other channel
        // keeps the layout's image.
        if ("91".equals(SystemIdentifier.getChannel()) || "anzhuo".equals(SystemIdentifier.getChannel()) || "baidu".equals(SystemIdentifier.getChannel())) {
            imageview.setImageResource(R.drawable.login_channel_image);
        }
    }
}
