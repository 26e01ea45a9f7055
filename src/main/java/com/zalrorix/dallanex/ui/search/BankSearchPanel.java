/*
 * Drives the bank, network-type and distance drop-downs in the search map header. The constructor
 * inflates three full-screen popups and binds the header buttons. Separate listener classes in
 * this package read and write the panel's package-private fields to open, fill and close the
 * popups. Each selection reaches the owner through SelectionListener. The current distance choice
 * is held as a static range in SelectRangeActivity, which this panel, DistanceMenuAction and
 * DistanceItemClickListener all read or write.
 */
package com.zalrorix.dallanex.ui.search;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SearchActivity;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public final class BankSearchPanel {
    private View headerView = null;
    /**
     * Checks connectivity before the bank and distance popups open.
     */
    NetworkChecker loginChecker = new NetworkChecker();
    String bankName = null;
    /**
     * Current bank id. It starts as "-1", and BankItemClickListener treats "-2" and "-3" as ids
     * that always report a tap.
     */
    String bankId = null;
    private String filterStyle = "all";
    LinearLayout netTypeContainer = null;
    LinearLayout bankListContainer = null;
    LinearLayout distanceContainer = null;
    private String selectedId = "-1";
    /**
     * Distance choices in meters. DistanceMenuAction labels the first in meters and the rest in
     * whole kilometers.
     */
    int[] distanceOptions = {500, 1000, 2000, 5000};
    /**
     * Network-type options. NetTypeItemClickListener maps the first two labels to "all" and "net"
     * and any other label to "atm".
     */
    String[] netTypeOptions = {"全部网点", "营业网点", AtmType.ATM.getLabel()};
    Activity activity = null;
    PopupWindow bankPopup = null;
    Button bankButton = null;
    PopupWindow netTypePopup = null;
    Button netTypeButton = null;
    /**
     * Receives each selection. The item listeners skip their callbacks while this is null.
     */
    SelectionListener listener = null;
    private int pendingMode = 0;
    PopupWindow distancePopup = null;
    Button distanceButton = null;
    /**
     * Distance passed to PromoteListBuilder when the bank list is filled. A value of 0 together
     * with allowEmpty resets the bank to all in setDistance.
     */
    int distance = 0;
    boolean allowEmpty = false;
    /**
     * Set when the distance button is tapped. It is cleared by an outside tap that closes the
     * distance popup, or by resetPendingSearch.
     */
    private boolean pendingSearch = false;
    /**
     * The listeners are built in field initializers, so they exist before the constructor attaches
     * them to views.
     */
    private View.OnClickListener dismissListener = new PopupDismissListener(this);
    private View.OnClickListener netTypeAction = new NetTypeMenuAction(this);
    private View.OnClickListener bankAction = new BankMenuAction(this);
    private View.OnClickListener distanceAction = new DistanceMenuAction(this);
    View.OnClickListener bankItemListener = new BankItemClickListener(this);
    View.OnClickListener netTypeItemListener = new NetTypeItemClickListener(this);
    View.OnClickListener distanceItemListener = new DistanceItemClickListener(this);

    /**
     * The activity must already show a layout containing search_map_title, because the header
     * buttons are looked up in it.
     */
    public BankSearchPanel(Activity activity, int initialDistance, String bankName, String bankId) {
        this.activity = activity;
        this.distance = initialDistance;
        if (this.headerView == null) {
            this.bankId = "-1";
            View headerView = LayoutInflater.from(this.activity).inflate(R.layout.search_bank_net_type_list, null);
            this.netTypeContainer = (LinearLayout) headerView.findViewById(R.id.contron_content);
            // Each popup covers the whole screen, so a tap outside its list lands on the root
            // view, whose listener closes the popups.
            this.netTypePopup = new PopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.netTypePopup.setBackgroundDrawable(new BitmapDrawable());
            headerView.setOnClickListener(this.dismissListener);
            View view = LayoutInflater.from(this.activity).inflate(R.layout.search_bank_list, null);
            this.bankListContainer = (LinearLayout) view.findViewById(R.id.bankListLayout);
            this.bankPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.bankPopup.setBackgroundDrawable(new BitmapDrawable());
            // Fills the bank list at construction while bankId is still "-1", before any bankId
            // argument is applied.
            PromoteListBuilder.populatePoiList(this.activity, this.bankListContainer, this.bankId, this.bankItemListener, initialDistance);
            view.setOnClickListener(this.dismissListener);
            View distanceView = LayoutInflater.from(this.activity).inflate(R.layout.search_net_distance_list, null);
            this.distanceContainer = (LinearLayout) distanceView.findViewById(R.id.rangelist);
            this.distancePopup = new PopupWindow(distanceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.distancePopup.setBackgroundDrawable(new BitmapDrawable());
            distanceView.setOnClickListener(this.dismissListener);
            View search_header = this.activity.findViewById(R.id.search_map_title);
            this.headerView = search_header;
            this.bankButton = (Button) search_header.findViewById(R.id.search_bank);
            this.bankButton.setOnClickListener(this.bankAction);
            // A null or empty bankName falls back to the search_all string, for both the button
            // and the field.
            if (!StringUtil.isEmpty(bankName)) {
                this.bankButton.setText(bankName);
                this.bankName = bankName;
            } else {
                this.bankButton.setText(this.activity.getString(R.string.search_all));
                this.bankName = this.activity.getResources().getString(R.string.search_all);
            }
            if (!StringUtil.isEmpty(bankId)) {
                this.bankId = bankId;
            }
            if (!StringUtil.isEmpty(bankId)) {
                this.bankId = bankId;
            }
            this.distanceButton = (Button) this.headerView.findViewById(R.id.search_range);
            this.distanceButton.setOnClickListener(this.distanceAction);
            this.netTypeButton = (Button) this.headerView.findViewById(R.id.search_map);
            this.netTypeButton.setOnClickListener(this.netTypeAction);
        }
        // A latitude or longitude of 0 is treated as having no location, so the button asks the
        // user to specify a distance.
        if (SearchActivity.latitude == 0 || SearchActivity.longitude == 0) {
            this.distanceButton.setText(R.string.specify_distance);
        }
        // Each construction resets the shared range to 1000, matching the 1km label set below when
        // a location is known.
        SelectRangeActivity.setRange(1000);
        if (SearchActivity.latitude != 0 && SearchActivity.longitude != 0) {
            this.distanceButton.setText(R.string.search_distance1km);
        }
    }

    /**
     * Maps the shared range to a button label; any value other than 500, 1000, 2000 or 5000 shows
     * the 1km label.
     */
    public final void refreshDistanceText() {
        switch (SelectRangeActivity.getRange()) {
            case 500:
                this.distanceButton.setText(R.string.search_distance500m);
                return;
            case 1000:
                this.distanceButton.setText(R.string.search_distance1km);
                return;
            case 2000:
                this.distanceButton.setText(R.string.search_distance2km);
                return;
            case 5000:
                this.distanceButton.setText(R.string.search_distance5km);
                return;
            default:
                this.distanceButton.setText(R.string.search_distance1km);
                return;
        }
    }

    /**
     * Stores the distance and the flag, and always refills the bank list using the new distance.
     */
    public final void setDistance(int distance, boolean allowEmpty) {
        this.distance = distance;
        this.allowEmpty = allowEmpty;
        // With distance 0 and allowEmpty, the button and bankName switch to all banks and the
        // listener receives id "-1".
        if (this.distance == 0 && allowEmpty) {
            this.bankButton.setText(this.activity.getString(R.string.search_all));
            this.bankName = this.activity.getResources().getString(R.string.search_all);
            String[] bank = {"-1", "全部银行"};
            if (this.listener != null) {
                this.listener.onBankSelected(bank[0], bank[1]);
            }
        }
        PromoteListBuilder.populatePoiList(this.activity, this.bankListContainer, this.bankId, this.bankItemListener, distance);
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final void setBankText(String text) {
        this.bankButton.setText(text);
    }

    /**
     * A null bankname leaves every field unchanged even when a bankid is given. The stored name is
     * read back from the button after setText.
     */
    public final void setBank(String bankname, String bankid) {
        if (bankname != null) {
            this.bankName = bankname;
            this.bankId = bankid;
            this.bankButton.setText(this.bankName);
            this.bankName = this.bankButton.getText().toString();
        }
    }

    public final void setPendingSearch(boolean pending) {
        this.pendingSearch = pending;
    }

    /**
     * Closes each popup that is currently showing.
     */
    public final void dismissPopups() {
        if (this.bankPopup != null && this.bankPopup.isShowing()) {
            this.bankPopup.dismiss();
        }
        if (this.netTypePopup != null && this.netTypePopup.isShowing()) {
            this.netTypePopup.dismiss();
        }
        if (this.distancePopup != null && this.distancePopup.isShowing()) {
            this.distancePopup.dismiss();
        }
    }

    public final void setNetTypeText(String netType) {
        this.netTypeButton.setText(netType);
    }

    /**
     * Marks the map search as running, then asks the activity to search with the shared range. The
     * activity must be a SearchActivity or the cast throws.
     */
    public final void search(String bankId) {
        SearchActivity.isMapSearching = true;
        ((SearchActivity) this.activity).startNearbySearch(bankId, SelectRangeActivity.getRange());
    }

    /**
     * Closes at most one popup, checking bank, then distance, then network type, and returns true
     * only if one was closed.
     */
    public final boolean dismissOnePopup() {
        if (this.bankPopup != null && this.bankPopup.isShowing()) {
            this.bankPopup.dismiss();
            return true;
        } else if (this.distancePopup != null && this.distancePopup.isShowing()) {
            this.distancePopup.dismiss();
            return true;
        } else if (this.netTypePopup == null || !this.netTypePopup.isShowing()) {
            return false;
        } else {
            this.netTypePopup.dismiss();
            return true;
        }
    }

    public final void resetPendingSearch() {
        this.pendingSearch = false;
    }

    /**
     * Changes only the id; the button text and bankName keep their values.
     */
    public final void setBankId(String id) {
        this.bankId = id;
    }

    public final boolean isPendingSearch() {
        return this.pendingSearch;
    }
}
