/*
 * Builds a sectioned, searchable bank list from BankMgr and lets the user jump through it with a
 * letter SideBar. onCreate runs three queries (owner banks, nationwide banks, all banks in Chinese
 * spelling order) and turns them into named groups with buildSections. It then expands each group
 * into a header item followed by bank items, which addToSection routes into ownerItems,
 * nationwideItems or otherItems by group name. Those lists are joined into displayItems, which the
 * adapter shows, and copied into allItems; access$2700 later swaps displayItems for another list.
 * A floating letter view is added to the window in onCreate and removed in onDestroy.
 */
package com.zalrorix.dallanex.ui.bankservice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.BankItem;
import com.zalrorix.dallanex.bank.BankListAdapter;
import com.zalrorix.dallanex.bank.BankListUtils;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.bank.data.BankSortOrder;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;
import java.util.List;

import org.zalrorix.framework.util.StringUtil;

public class DallanexBankserviceSelectBank extends YXBGeneralActivity {

	Context context;
	ListView bankListView;
	private EditText searchInput;
	private SideBar sideBar;
	private TextView floatingLetterView;
	private WindowManager windowManager;
	private View titleBar;
	LinearLayout backLayout;
	private TextView titleView;
	/**
	 * Stays null when the matching count is zero; later code checks for null before using it.
	 */
	private List<BankRecord> ownBanks;
	private List<BankRecord> nationwideBanks;
	private List<BankRecord> allSortedBanks;
	/**
	 * Owner banks followed by nationwide banks, simply appended, so a bank returned by both
	 * queries appears in it twice.
	 */
	private List<BankRecord> combinedBanks;
	/**
	 * The list handed to BankListAdapter; access$2700 clears and refills this same object and then
	 * notifies the adapter.
	 */
	ArrayList<BankItem> displayItems;
	private ArrayList<BankItem> ownerItems;
	private ArrayList<BankItem> nationwideItems;
	ArrayList<BankItem> otherItems;
	/**
	 * Filled once in onCreate with everything displayItems holds when first built.
	 */
	ArrayList<BankItem> allItems;
	BankListAdapter bankAdapter;
	TextWatcher searchWatcher;
	private AdapterView.OnItemClickListener itemClickListener;
	private android.view.View.OnClickListener backClickListener;

	/**
	 * 生成分组
	 * 
	 * @param banks
	 *            所有银行记录
	 * @param listType
	 *            true为全量银行列表，false为可用银行列表
	 */
	private List<BankGroup> buildSections(List<BankRecord> banks, boolean listType) {
		List<BankGroup> sectionList = new ArrayList<BankGroup>();
		ArrayList<String> owners = new ArrayList<String>();
		ArrayList<String> nationwides = new ArrayList<String>();
		ArrayList<String> others = new ArrayList<String>();

		if (banks != null) {
			// With listType true, every id goes into the single all-banks group. With false, each
			// bank is tested for OWNER and for NATIONWIDE separately, so one bank can land in both
			// groups.
			if (listType) {
				for (int i = 0; i < banks.size(); i++)
					others.add(banks.get(i).getBankId());

			} else {
				for (int i = 0; i < banks.size(); i++) {
					if (banks.get(i).getOwnership() == BankAccessLevel.OWNER)
						owners.add(banks.get(i).getBankId());
					if (banks.get(i).getRegion() == BankScope.NATIONWIDE)
						nationwides.add(banks.get(i).getBankId());
				}
			}
			// Groups are added in the fixed order owner, nationwide, all, and an empty group is
			// skipped; a null banks list yields an empty result. Example: two owner banks and no
			// nationwide ones give one group, named by dallanex_owner_bank, holding two ids.
			if (owners.size() > 0) {
				BankGroup item = new BankGroup();
				item.setName(getResources().getString(R.string.dallanex_owner_bank));
				item.setTags(owners);
				sectionList.add(item);
			}
			if (nationwides.size() > 0) {
				BankGroup item = new BankGroup();
				item.setName(getResources().getString(R.string.dallanex_nationwide_register_bank));
				item.setTags(nationwides);
				sectionList.add(item);
			}
			if (others.size() > 0) {
				BankGroup item = new BankGroup();
				item.setName(getResources().getString(R.string.dallanex_all_bank_list));
				item.setTags(others);
				sectionList.add(item);
			}

		}
		return sectionList;
	}

	// Replaces the shown list and refreshes the adapter
	static void access$2700(DallanexBankserviceSelectBank bank, ArrayList list, boolean showTitle) {
		bank.displayItems.clear();
		bank.displayItems.addAll(list);
		// If onCreate made no adapter because the list was empty then, the items are still
		// replaced but nothing is notified; the list view is made visible either way.
		if (bank.bankAdapter != null) {
			bank.bankAdapter.setShowTitle(showTitle);
			bank.bankAdapter.notifyDataSetChanged();
		}
		bank.bankListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Compares the group name against the three section titles in the order nationwide, owner,
	 * all, and sets type 1, 0 or 2. A name that is empty or equal to none of them drops the item.
	 * Headers pass through here too, so each section list begins with its header. Example: a group
	 * named by dallanex_owner_bank puts its header and its banks into ownerItems with type 0.
	 */
	private void addToSection(String category, BankItem bank) {
		if (StringUtil.isNotEmpty(category) && category.equals(getString(R.string.dallanex_nationwide_register_bank))) {
			bank.setType(1);
			nationwideItems.add(bank);
		} else if (StringUtil.isNotEmpty(category) && category.equals(getString(R.string.dallanex_owner_bank))) {
			bank.setType(0);
			ownerItems.add(bank);
		} else if (StringUtil.isNotEmpty(category) && category.equals(getString(R.string.dallanex_all_bank_list))) {
			bank.setType(2);
			otherItems.add(bank);
		}
	}

    public DallanexBankserviceSelectBank() {
        searchInput = null;
        bankListView = null;
        ownBanks = null;
        nationwideBanks = null;
        allSortedBanks = null;
        combinedBanks = null;
        displayItems = null;
        ownerItems = null;
        nationwideItems = null;
        otherItems = null;
        allItems = null;
        bankAdapter = null;
        // The three listeners are built once per instance, and each is given this activity.
        searchWatcher = new BankSearchTextWatcher(this);
        itemClickListener = new BankItemClickListener(this);
        backClickListener = new SelectOtherBankTracker(this);
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SERVICE;
    }

    @Override
    public final String buildContent(ContentBuilder contentbuilder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SELECT_OTHER_BANK;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dallanex_selectbank);
        DallanexActivityManager.getInstance().push(this);
        context = this;
        ownerItems = new ArrayList<BankItem>(3);
        nationwideItems = new ArrayList<BankItem>(3);
        otherItems = new ArrayList<BankItem>();
        displayItems = new ArrayList<BankItem>();
        allItems = new ArrayList<BankItem>();
        BankListUtils.getInstance();
        BankMgr.init(context);
        BankMgr bankmgr = BankMgr.getInstance();
        BankQuery bankOwnQuery = new BankQuery();
        BankQuery bankNationalQuery = new BankQuery();
        BankQuery bankAllQuery = new BankQuery();
        bankOwnQuery.setOwnership(BankAccessLevel.OWNER);
        bankNationalQuery.setRegion(BankScope.NATIONWIDE);
        bankAllQuery.setOwnership(BankAccessLevel.ALL);
        bankAllQuery.setRegion(BankScope.ALL);
        bankAllQuery.setSortOrder(BankSortOrder.CHINESE_SPELL_ASC);
        // The counts gate the owner and nationwide queries, so their lists stay null when nothing
        // matches; the all-banks query always runs.
        long ownerCount = bankmgr.countBanks(bankOwnQuery);
        long nationCount = bankmgr.countBanks(bankNationalQuery);
        if (ownerCount > 0L) {
            ownBanks = bankmgr.queryBanks(bankOwnQuery);
        }
        if (nationCount > 0L) {
            nationwideBanks = bankmgr.queryBanks(bankNationalQuery);
        }
        allSortedBanks = bankmgr.queryBanks(bankAllQuery);
        combinedBanks = new ArrayList<BankRecord>();
        if (ownBanks != null && ownBanks.size() > 0) {
            combinedBanks.addAll(ownBanks);
        }
        if (nationwideBanks != null && nationwideBanks.size() > 0) {
            combinedBanks.addAll(nationwideBanks);
        }
        // Owner and nationwide groups come first, with the all-banks group appended after them;
        // this is the order the sections are walked below.
        List<BankGroup> combinedSections = buildSections(combinedBanks, false);
        List<BankGroup> sortedSections = buildSections(allSortedBanks, true);
        combinedSections.addAll(sortedSections);
        for (int i = 0; i < combinedSections.size(); i++) {
            BankGroup group = combinedSections.get(i);
            BankItem bankItem = new BankItem();
            bankItem.setName(group.getName());
            bankItem.setHeader(true);
            addToSection(group.getName(), bankItem);
            List<String> bankList = group.getTags();
            // The group's id list is passed to setNames, and the matching records are fetched
            // again from the shared BankMgr.
            BankQuery bankQuery = new BankQuery();
            bankQuery.setNames(bankList);
            List<BankRecord> banks = BankMgr.getInstance().getBanks(bankQuery);
            // The all-banks group is sorted with sortBanks; the owner and nationwide groups are
            // sorted with sortBanksKeepNationwide.
            if (group.getName().equals(getResources().getString(R.string.dallanex_all_bank_list))) {
                BankListUtils.sortBanks(banks);
            } else {
                BankListUtils.sortBanksKeepNationwide(banks);
            }
            for (int j = 0; j < banks.size(); j++) {
                BankItem item = new BankItem();
                item.setName(banks.get(j).getBankName());
                item.setHeader(false);
                item.setId(banks.get(j).getBankId());
                item.setPinyin(banks.get(j).getPinyin());
                addToSection(group.getName(), item);
            }
        }
        // The final order is owner, then nationwide, then all banks, whatever order the groups
        // were walked in.
        if (ownerItems != null && ownerItems.size() > 0) {
            displayItems.addAll(ownerItems);
        }
        if (nationwideItems != null && nationwideItems.size() > 0) {
            displayItems.addAll(nationwideItems);
        }
        if (otherItems != null && otherItems.size() > 0) {
            displayItems.addAll(otherItems);
        }
        allItems.addAll(displayItems);
        titleBar = findViewById(R.id.rl_titlebar);
        backLayout = (LinearLayout) titleBar.findViewById(R.id.layout_title_back);
        titleView = (TextView) titleBar.findViewById(R.id.title_textview);
        titleView.setText(R.string.selectbank);
        backLayout.setOnClickListener(backClickListener);
        searchInput = (EditText) findViewById(R.id.et_bankname);
        bankListView = (ListView) findViewById(R.id.lv_banklist);
        bankListView.setSelector(new ColorDrawable(0));
        // The adapter and item listener are set only when there is at least one item, so with an
        // empty list the list view has no adapter when SideBar.setListView reads it.
        if (displayItems != null && displayItems.size() > 0) {
            bankAdapter = new BankListAdapter(this, displayItems);
            bankAdapter.setShowTitle(true);
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(itemClickListener);
        }
        searchInput.addTextChangedListener(searchWatcher);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        floatingLetterView = (TextView) LayoutInflater.from(this).inflate(R.layout.dallanex_list_position, null);
        floatingLetterView.setVisibility(View.INVISIBLE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The letter bubble floats over the window without taking focus or touches.
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The floating letter view is attached to the window here and has to be detached in
        // onDestroy; SideBar shows and hides it while the side bar is touched.
        windowManager.addView(floatingLetterView, layoutparams);
        // The hint view is set before the list view, and setListView has to come after setAdapter
        // so SideBar can read the adapter as its section indexer.
        sideBar.setHintView(floatingLetterView);
        sideBar.setListView(bankListView);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 is the back key: finish with the slide transition, then still pass the event
        // to the superclass.
        if (i == 4) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // getParent() is non-null only while the view is attached to the window, and removeView on
        // a view that is not attached throws.
        if (windowManager != null && floatingLetterView != null && floatingLetterView.getParent() != null) {
            windowManager.removeView(floatingLetterView);
        }
        super.onDestroy();
    }
}
