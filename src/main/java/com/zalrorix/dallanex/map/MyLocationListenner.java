package com.zalrorix.dallanex.map;

import android.content.Context;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.SelectCallback;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/**
 * Keeps the last location fix for the promotion screens. A fix reports the city to the address
 * callback; on the first fix, with force update set or with a search pending it reloads the first page
 * of the sink, and then runs the pending callback once.
 */
public class MyLocationListenner implements BDLocationListener {
    private final SelectCallback addressCallback;
    private final EditText keywords;
    private String latitude;
    private String longitude;
    private String city = "";
    private MessageSink messageSink;
    private PromoteCallback callback;
    private Context context;
    private boolean forceUpdate;
    private boolean located;

    public MyLocationListenner(SelectCallback addressCallback, String latitude, String longitude, EditText keywords) {
        this.addressCallback = addressCallback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.keywords = keywords;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        city = location.getCity() == null ? "" : location.getCity();
        if (addressCallback != null) {
            addressCallback.onSelected(city);
        }
        if ((forceUpdate || callback != null || !located) && messageSink != null) {
            forceUpdate = false;
            located = true;
            messageSink.loadPage("0");
        }
        if (callback != null) {
            PromoteCallback pending = callback;
            callback = null;
            pending.execute();
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public void setMessageSink(MessageSink messageSink) {
        this.messageSink = messageSink;
    }

    public void setCallback(PromoteCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
