/*
 * Handles the Baidu map search callbacks for SearchActivity, reading and writing its fields
 * directly. Each walking, transit, driving, address and POI handler stops the refresh timer and
 * cancels the timeout task before it uses the result. Route handlers draw the first plan, rebuild
 * the overlay list around it and turn its steps into text in activity.searchHistory. The POI
 * handler turns results into BankItem lists for the map and, for multi-keyword searches, schedules
 * the next keyword through refreshHandler. When it runs to its end it starts a reverse geocode of
 * the stored position.
 */
package com.zalrorix.dallanex;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;
import com.zalrorix.dallanex.ui.search.model.BankItem;

import java.util.ArrayList;

final class SearchResultListener implements MKSearchListener {
    /**
     * Shared state lives on this activity, including loadingDialog, mapView, searchHistory,
     * bankItems and the keyword counters, and every callback reads and changes it.
     */
    final SearchActivity activity;

    public SearchResultListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    // 与 activity.lastSearchTime 比较，不一致时丢弃结果
    private long requestId;

    /**
     * Shows the first route of the first walking plan. Success needs error 0 and a non-null
     * result. Anything else only closes the dialog and shows a failure toast, leaving the map as
     * it was.
     */
    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        LogWriter.printLog(Log.INFO, "SearchActivity", "route-walk");

        // The static helper runs first, then the timer and timeout task are cancelled directly;
        // the null checks let this run even when neither was ever started.
        SearchActivity.stopRefreshTimer(activity);
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }

        LogWriter.printLog(Log.INFO, "hcl", "getwalkrouteresult");

        if (error == 0 && res != null) {
            // Only plan 0, route 0 is drawn, even if the search returned more plans or routes.
            RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);

            routeOverlay.setData(res.getPlan(0).getRoute(0));

            // The plan's distance is kept as its decimal text, so a distance of 1250 becomes
            // "1250".
            activity.pendingKeyword = String.valueOf(res.getPlan(0).getDistance());

            // The list is created lazily with capacity 3 and emptied before refilling, so after
            // this handler it holds only this route's directions.
            if (activity.searchHistory == null) {
                activity.searchHistory = new ArrayList<String>(3);
            }
            if (!activity.searchHistory.isEmpty()
                    || activity.searchHistory.size() != 0) {
                activity.searchHistory.clear();
            }

            MKRoute plan = res.getPlan(0).getRoute(0);
            int nums = plan.getNumSteps();
            // Adds the text of every step except the last: with 5 steps, indices 0 to 3 give 4
            // entries, and a one-step route adds nothing.
            for (int i = 0; i < nums - 1; i++) {
                activity.searchHistory.add(plan.getStep(i).getContent());
            }

            // Clearing first drops markers and earlier routes; the new route goes in, then the
            // location layer and the activity's own route layer are put back.
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            // 添加位置图层
            activity.mapView.getOverlays().add(activity.locationOverlay);
            // 添加路线图层
            activity.mapView.getOverlays().add(activity.routeOverlay);
            // 显示气泡
            SearchActivity.showBubble(activity, res.getStart().pt);

            // Redraws after the overlay change, then pans to the route start where the bubble was
            // placed.
            activity.mapView.refresh();
            activity.mapView.getController().animateTo(res.getStart().pt);

            activity.loadingDialog.close();
        } else {
            activity.loadingDialog.close();
            Toast.makeText(activity,
                    activity.getString(R.string.search_car_route_failed),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the first transit plan, with one sentence per ride line in searchHistory.
     * nearbyPending becomes true on success and is reset to false only when the result itself is
     * null, not merely when error is non-zero.
     */
    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        SearchActivity.stopRefreshTimer(activity);
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }

        LogWriter.printLog(Log.INFO, "hcl", "gettransitrouteresult");

        if (error == 0 && res != null) {
            activity.nearbyPending = true;
            TransitOverlay routeOverlay = new TransitOverlay(activity, activity.mapView);
            // 此处仅展示一个方案
            routeOverlay.setData(res.getPlan(0));
            activity.pendingKeyword = String.valueOf(res.getPlan(0).getDistance());

            if (activity.searchHistory == null) {
                activity.searchHistory = new ArrayList<String>(3);
            }
            if (!activity.searchHistory.isEmpty()
                    || activity.searchHistory.size() != 0) {
                activity.searchHistory.clear();
            }

            MKTransitRoutePlan mr = res.getPlan(0);

            int lines = mr.getNumLines();
            MKLine mkline = mr.getLine(0);

            String lineinfo = mkline.getTitle();
            MKPoiInfo startinfo = mkline.getGetOnStop();
            MKPoiInfo endinfo = mkline.getGetOffStop();

            // The first ride reads "board at X, take line L, get off at Y". Each further line j
            // from 1 to lines-1 adds a "board again at ..., transfer to ..." sentence, so a plan
            // with 3 lines yields 3 entries.
            activity.searchHistory.add("从" + startinfo.name + "上车，"
									+ "乘坐" + lineinfo + "，"
									+ "在" + endinfo.name + "下车");

            if (lines > 1) {
                for (int j = 1; j < lines; j++) {
                    mkline = mr.getLine(j);
                    String infotem = mkline.getTitle();
                    startinfo = mkline.getGetOnStop();
                    endinfo = mkline.getGetOffStop();
                    activity.searchHistory.add("再从" + startinfo.name + "上车，"
											+ "换乘" + infotem + "，"
											+ "在" + endinfo.name + "下车");
                }
            }

            // Same overlay order as the walking path, with the transit overlay in place of the
            // route overlay.
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            activity.mapView.getOverlays().add(activity.locationOverlay);
            // 添加路线图层
            activity.mapView.getOverlays().add(activity.routeOverlay);

            // 显示气泡
            SearchActivity.showBubble(activity, res.getStart().pt);

            activity.mapView.refresh();
            activity.mapView.getController().animateTo(res.getStart().pt);

            activity.loadingDialog.close();
        } else {
            // On failure the dialog is closed here only if it exists and is showing.
            if (activity.loadingDialog != null && activity.loadingDialog.isDisplayed())
                activity.loadingDialog.close();

            if (res == null) {
                activity.nearbyPending = false;
            }

            Toast.makeText(activity,
                    activity.getString(R.string.search_bus_route_failed),
                    Toast.LENGTH_SHORT).show();
            // The map is reset: overlays are cleared, any bubble view is removed and its flag
            // reset through the static helper, then the location and route layers are restored and
            // the camera moves to startPlanNode's point.
            activity.mapView.getOverlays().clear();

            // 如果展示了气泡，需要删除
            if (activity.bubbleShown) {
                activity.mapView.removeView(activity.bubbleView);
                SearchActivity.clearBubbleShown(activity);
            }
            // 添加位置图层
            activity.mapView.getOverlays().add(activity.locationOverlay);
            // 添加路线图层
            activity.mapView.getOverlays().add(activity.routeOverlay);
            activity.mapView.refresh();
            activity.mapView.getController().animateTo(
                    activity.startPlanNode.pt);

            activity.loadingDialog.close();
        }

    }

    /**
     * Receives an address result. A null result shows the no-outlets message. Otherwise the
     * address appears in a custom toast unless a search is pending, and an address lacking the
     * search_local text also gets the no-outlets message.
     */
    @Override
    public final void onGetAddrResult(MKAddrInfo res, int error) {
        // Cleared first, on every path through this handler.
        activity.searchBlocked = false;

        SearchActivity.stopRefreshTimer(activity);
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }

        LogWriter.printLog(Log.INFO, "hcl", "getaddressaresult");

        if (res == null) {
            if (activity.loadingDialog != null) {
                if (activity.loadingDialog.isDisplayed())
                    activity.loadingDialog.close();
            }
            String msg;

            // A range above 500 is divided by 1000 and worded in kilometres, otherwise it is
            // worded in metres: 3000 takes the kilometre text, while 300 and exactly 500 take the
            // metre text. Every no-result branch in this class rebuilds this same message.
            if (SelectRangeActivity.getRange() > 500) {
                msg = "抱歉！" + SelectRangeActivity.getRange() / 1000
                        + "公里内没有" + activity.bankName
                        + "的网点，换个查询条件再试试吧。";
            } else {
                msg = "抱歉！" + SelectRangeActivity.getRange() + "米内没有"
                        + activity.bankName + "的网点，换个查询条件再试试吧。";
            }

            Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_LONG).show();
        } else {
            String address = res.strAddr;
            LogWriter.printLog(Log.INFO, "SearchActivity", "resuy");

            // The toast is skipped while bankSearchPanel has a pending search; the address check
            // below still runs.
            if (!activity.bankSearchPanel.isPendingSearch()) {
                // One Toast with an inflated header view is built on first use and kept on the
                // activity; later calls only replace statusText's text and show the same toast
                // again.
                if (activity.toast == null) {
                    activity.toast = new Toast(activity.getApplicationContext());
                    LayoutInflater inflater = activity.getLayoutInflater();
                    activity.headerView = inflater.inflate(
                            R.layout.headerview, null);
                    activity.statusText = (TextView) activity.headerView
                            .findViewById(R.id.status);
                    activity.statusText.setText(address);
                    activity.toast.setView(activity.headerView);

					// 底部居中显示，纵向偏移 75dp
					float value = activity.getResources().getDisplayMetrics().density;
					// Converts 75dp to pixels, rounded to the nearest whole pixel: density 1.5
					// gives 112.5 + 0.5 = 113 px, and density 2 gives 150 px.
					int yoffset = (int) (75 * value + 0.5f);
					activity.toast.setGravity(
					        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					        0, yoffset);

                    activity.toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    activity.statusText.setText(address);
                }

                activity.toast.show();
            }

            // When the address contains the search_local string and the mode is "around", the
            // panel is marked pending, which suppresses this toast on later address results; in
            // any other mode nothing more happens. An address without that string gets the
            // no-outlets message instead.
            if (address.indexOf(activity.getString(R.string.search_local)) != -1) {
                if ("around".equals(activity.searchMode)) {
                    activity.bankSearchPanel.setPendingSearch(true);
                }
            } else {
                String msg;

                if (SelectRangeActivity.getRange() > 500) {
                    msg = "抱歉！" + SelectRangeActivity.getRange() / 1000
                            + "公里内没有" + activity.bankName
                            + "的网点，换个查询条件再试试吧。";
                } else {
                    msg = "抱歉！" + SelectRangeActivity.getRange()
                            + "米内没有" + activity.bankName
                            + "的网点，换个查询条件再试试吧。";
                }

                Toast.makeText(
                        activity,
                        msg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bus line details are not used here.
     */
    @Override
    public final void onGetBusDetailResult(MKBusLineResult res1, int error) {
    }

    /**
     * Same flow as the walking handler, applied to the first route of the first driving plan,
     * including the same failure toast.
     */
    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        SearchActivity.stopRefreshTimer(activity);
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }

        LogWriter.printLog(Log.INFO, "hcl", "getdriveingresult");

        if (error == 0 && res != null) {
            RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
            // 此处仅展示一个方案
            routeOverlay.setData(res.getPlan(0).getRoute(0));

            activity.pendingKeyword = String.valueOf(res.getPlan(0).getDistance());

            if (activity.searchHistory == null) {
                activity.searchHistory = new ArrayList<String>(3);
            }
            if (!activity.searchHistory.isEmpty()
                    || activity.searchHistory.size() != 0) {
                activity.searchHistory.clear();
            }

            MKRoute plan = res.getPlan(0).getRoute(0);
            int nums = plan.getNumSteps();
            for (int i = 0; i < nums - 1; i++) {
                activity.searchHistory.add(plan.getStep(i).getContent());
            }

            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            // 添加位置图层
            activity.mapView.getOverlays().add(activity.locationOverlay);
            // 添加路线图层
            activity.mapView.getOverlays().add(activity.routeOverlay);
            // 显示气泡
            SearchActivity.showBubble(activity, res.getStart().pt);

            activity.mapView.refresh();
            activity.mapView.getController().animateTo(res.getStart().pt);

            activity.loadingDialog.close();
        } else {
            activity.loadingDialog.close();
            Toast.makeText(activity,
                    activity.getString(R.string.search_car_route_failed),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * POI detail results are ignored.
     */
    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    /**
     * Turns a POI search answer into BankItem markers. The answer is dropped, apart from closing
     * the dialog, when requestId differs from activity.lastSearchTime. With a location and the
     * location-bank name it is a single search. With a location and any other bank name it is one
     * step in a keyword sequence driven by keywordIndex and keywordCount. Without a location it is
     * again a single search. Paths that reach the end clear isMapSearching and request a reverse
     * geocode.
     */
    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error) {
        activity.searchBlocked = false;

        SearchActivity.stopRefreshTimer(activity);
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }

        if (requestId != activity.lastSearchTime) {
            activity.loadingDialog.close();
            return;
        }

        if (activity.loadingDialog != null && !activity.loadingDialog.isDisplayed())
            activity.loadingDialog.close();

        if (activity.hasLocation) {

            // The location-bank name selects the single-query path; every other bank name goes
            // through the keyword sequence in the else branch.
            if (activity.currentBankName.equals(activity.getString(R.string.locationbank))) {
                // A null result brings the no-outlets toast and reduces the map to the location
                // layer, recentred on currentLocation when it is known. Returning here skips the
                // reverse geocode at the end.
                if (result == null) {
                    String msg;

                    if (SelectRangeActivity.getRange() > 500) {
                        msg = "抱歉！" + SelectRangeActivity.getRange() / 1000
                                + "公里内没有" + activity.bankName
                                + "的网点，换个查询条件再试试吧。";
                    } else {
                        msg = "抱歉！" + SelectRangeActivity.getRange()
                                + "米内没有" + activity.bankName
                                + "的网点，换个查询条件再试试吧。";
                    }

                    Toast.makeText(
                            activity,
                            msg,
                            Toast.LENGTH_LONG).show();

                    activity.mapView.getOverlays().clear();
									
                    if (activity.currentLocation != null)
                        SearchActivity.moveToLocation(activity, activity.currentLocation);
									
                    activity.mapView.getOverlays().add(activity.locationOverlay);
									
                    activity.loadingDialog.close();

                    activity.mapView.refresh();
                    return;
                }

                activity.loadingDialog.close();

                // Reset before rebuilding, so a result with no POIs leaves bankItems null instead
                // of holding the previous search.
                activity.bankItems = null;

				ArrayList<MKPoiInfo> bank = result.getAllPoi();
                if (bank != null && bank.size() > 0) {
							
                    activity.bankItems = new ArrayList<BankItem>(3);
                    int count = bank.size();
                    for (int i = 0; i < count; i++) {
                        MKPoiInfo milbank = bank.get(i);
                        BankItem item = new BankItem();
                        // Each POI is stored as code = address, name = name, url = phone number,
                        // phone = current range as text, cardCount = latitude E6 and sortOrder =
                        // longitude E6; every reader of BankItem depends on this mapping, which
                        // all three builders in this method share.
                        item.setCode(milbank.address);
                        item.setName(milbank.name);
                        item.setUrl(milbank.phoneNum);
                        item.setPhone(String.valueOf(SelectRangeActivity.getRange()));
                        item.setCardCount(milbank.pt.getLatitudeE6());
                        item.setSortOrder(milbank.pt.getLongitudeE6());

                        activity.bankItems.add(item);
                    }
                    if (activity.bankItems.size() > 0) {
                        // The panel's bank is set only when both bankId and the panel exist; the
                        // markers are drawn either way.
                        if (activity.bankId != null
                                && activity.bankSearchPanel != null)
                            activity.bankSearchPanel.setBank(activity.bankName, activity.bankId);
							
						SearchActivity.displayMapResults(activity, activity.bankItems, activity.filterType);

                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
											    activity);
                        dialogBuilder.setMessage(R.string.no_local_tips);
                        dialogBuilder.setPositiveButton(
                                R.string.confirm, null);
                        dialogBuilder.show();
                    }

                } else {
                    // With no POIs, a dialog shows the no-local tip and the map is left unchanged.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setMessage(R.string.no_local_tips);
                    dialogBuilder.setPositiveButton(
                            R.string.confirm, null);
                    dialogBuilder.show();
                }

            } else {
            	
				// Once searchDone is set, later keyword answers are dropped without closing the
				// dialog or starting the reverse geocode.
				if(activity.searchDone){
					return;
				}

                LogWriter.printLog(Log.INFO, "hcl", "持卡银行开始搜索");

                if (result == null) {
                    // A null answer on the last keyword, with nothing collected so far, ends the
                    // whole search: no-outlets toast, map reset to the location layer, bankItems
                    // nulled and a no-local dialog.
                    if (activity.keywordIndex == activity.keywordCount) {
                        if (activity.bankItems == null
                                || activity.bankItems.size() == 0) {
                            String msg;

                            if (SelectRangeActivity.getRange() > 500) {
                                msg = "抱歉！"
                                        + SelectRangeActivity.getRange()
                                        / 1000
                                        + "公里内没有"
                                        + activity.bankName
                                        + "的网点，换个查询条件再试试吧。";
                            } else {
                                msg = "抱歉！"
                                        + SelectRangeActivity.getRange()
                                        + "米内没有" + activity.bankName
                                        + "的网点，换个查询条件再试试吧。";
                            }

                            Toast.makeText(activity, msg,
                                    Toast.LENGTH_LONG).show();
									
							activity.mapView.getOverlays().clear();
									
							if (activity.currentLocation != null)
								SearchActivity.moveToLocation(activity, activity.currentLocation);
									
                            activity.bankItems = null;
                            activity.mapView.getOverlays().add(activity.locationOverlay);
                            activity.loadingDialog.close();

                            activity.mapView.refresh();
									
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setMessage(R.string.no_local_tips);
                            dialogBuilder.setPositiveButton(R.string.confirm, null);
                            dialogBuilder.show();
									
                            return;
                        }
                    }

                    // A null on the first keyword sets searchFailed and clears the map, so the
                    // first later keyword that returns POIs draws a fresh set instead of
                    // appending.
                    if (activity.keywordIndex == 1) {
                        activity.searchFailed = true;
								
                        activity.mapView.getOverlays().clear();
                    }

                    activity.loadingDialog.close();

                    // In every other null case the next step goes to refreshHandler after 500 ms
                    // as what 1024, with arg1 the search range and arg2 the current keyword index.
                    // This includes the last keyword when earlier keywords already collected
                    // items.
                    Message msg = new Message();
                    msg.arg1 = activity.searchRange;
                    msg.arg2 = activity.keywordIndex;
                    msg.what = 1024;

                    activity.refreshHandler.sendMessageDelayed(msg, 500);
                    return;
                }

                activity.loadingDialog.close();

				ArrayList<MKPoiInfo> bank = result.getAllPoi();
				if (bank != null && bank.size() > 0) {
					
                    int count = bank.size();

                    // temDatas gathers only this keyword's items for appending. On the first
                    // keyword, or after a null first keyword, items go straight into
                    // activity.bankItems instead.
                    ArrayList<BankItem> temDatas = new ArrayList<BankItem>(3);

                    for (int i = 0; i < count; i++) {
                        MKPoiInfo milbank = bank.get(i);

                        BankItem item = new BankItem();
                        item.setCode(milbank.address);
                        item.setName(milbank.name);
                        item.setUrl(milbank.phoneNum);
                        item.setPhone(String.valueOf(SelectRangeActivity.getRange()));
                        item.setCardCount(milbank.pt.getLatitudeE6());
                        item.setSortOrder(milbank.pt.getLongitudeE6());

                        // 针对第一个关键字，立即显示
                        if (activity.keywordIndex == 1) {
                            // activity.bankItems must already be a list here, because this path
                            // adds to it without creating it.
                            activity.bankItems.add(item);
                        } else if (activity.searchFailed) {
                            activity.bankItems.add(item);
                        } else {
							// 针对第二个以及以后的关键字，全部汇总
                            temDatas.add(item);
                        }
                    }

                    // 在地图上显示标记
                    if (count > 0) {
                        // Worked case: keyword 1 with 4 POIs draws 4 markers, and keyword 2 with 3
                        // POIs appends those 3 through appendMapResults. If keyword 1 returned
                        // null, keyword 2 draws its 3 fresh and clears searchFailed, so keyword 3
                        // appends.
                        if (activity.bankId != null
                                && activity.bankSearchPanel != null)
                            activity.bankSearchPanel.setBank(activity.bankName,
                                    activity.bankId);

                        if (activity.keywordIndex == 1) {
							SearchActivity.displayMapResults(activity, activity.bankItems, activity.filterType);
                        } else if (activity.searchFailed) {
							// 针对第二个搜索关键字才有结果的情况，可以立即显示
							SearchActivity.displayMapResults(activity, activity.bankItems, activity.filterType);
							//使正常显示
							activity.searchFailed = false;
                        } else {
                            SearchActivity.appendMapResults(activity, temDatas, activity.filterType);

                        }
                    }
                }

                // Until keywordIndex reaches keywordCount, the next keyword is scheduled the same
                // way as the null case; on the last keyword the sequence stops and control falls
                // through to the reverse geocode.
                if (activity.keywordIndex != activity.keywordCount) {
                    LogWriter.printLog(Log.INFO, "hcl", "start :" + activity.keywordIndex);
                    Message msg = new Message();
                    msg.arg1 = activity.searchRange;
                    msg.arg2 = activity.keywordIndex;
                    msg.what = 1024;

                    activity.refreshHandler.sendMessageDelayed(msg, 500);
                }
            }
        } else {
            // Without a location this is a single search like the location-bank path, except that
            // the dialog is closed up front and a null result also sets bankItems to null.
            activity.loadingDialog.close();

            if (result == null) {
                String msg;

                if (SelectRangeActivity.getRange() > 500) {
                    msg = "抱歉！" + SelectRangeActivity.getRange() / 1000
                            + "公里内没有" + activity.bankName
                            + "的网点，换个查询条件再试试吧。";
                } else {
                    msg = "抱歉！" + SelectRangeActivity.getRange() + "米内没有"
                            + activity.bankName + "的网点，换个查询条件再试试吧。";
                }

                Toast.makeText(activity, msg,
                        Toast.LENGTH_LONG).show();
					
				activity.mapView.getOverlays().clear();
				activity.bankItems = null;
				
				if(activity.currentLocation != null)
					SearchActivity.moveToLocation(activity, activity.currentLocation);
					
                activity.mapView.getOverlays().add(activity.locationOverlay);
                activity.loadingDialog.close();

                activity.mapView.refresh();
                return;
            }
					
			ArrayList<MKPoiInfo> bank = result.getAllPoi();
			if (bank != null && bank.size() > 0) {
				LogWriter.printLog(Log.INFO, "hcl", "result: chaoyangsize " + String.valueOf(bank.size()));
				int count = bank.size();
                // A fresh list replaces any earlier results before the POIs are copied in, using
                // the same field mapping as above.
                activity.bankItems = new ArrayList<BankItem>(3);

                for (int i = 0; i < count; i++) {
                    MKPoiInfo milbank = bank.get(i);
                    LogWriter.printLog(Log.INFO, "hcl",
                        "result: chaoyangaddresss " + milbank.address);
                    LogWriter.printLog(Log.INFO, "hcl",
                        "result: chaoyangname " + milbank.name);
                    BankItem item = new BankItem();
                    item.setCode(milbank.address);
                    item.setName(milbank.name);
                    LogWriter.printLog(Log.INFO, "hcl", "poi number:" + milbank.phoneNum);
                    item.setUrl(milbank.phoneNum);
                    item.setPhone(String.valueOf(SelectRangeActivity.getRange()));
                    item.setCardCount(milbank.pt.getLatitudeE6());
                    item.setSortOrder(milbank.pt.getLongitudeE6());

                    activity.bankItems.add(item);
                }
                if (activity.bankItems.size() > 0) {
                    if (activity.bankId != null
                         && activity.bankSearchPanel != null)
                        activity.bankSearchPanel.setBank(activity.bankName,activity.bankId);
							
					SearchActivity.displayMapResults(activity, activity.bankItems, activity.filterType);
                } else {
                    LogWriter.printLog(Log.INFO, "SearchActivity", "count==0");
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setMessage(R.string.no_local_tips);
                    dialogBuilder.setPositiveButton(
                              R.string.confirm, null);
                    dialogBuilder.show();
                }
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setMessage(R.string.no_local_tips);
                dialogBuilder.setPositiveButton(
                        R.string.confirm, null);
                dialogBuilder.show();
            }
        }
        // Reached only by paths that do not return early. It requests a reverse geocode of the
        // static latitude and longitude when mapSearch exists.
        SearchActivity.isMapSearching = false;

        // 反向地理编码
        if (activity.mapSearch != null) {
            activity.mapSearch.reverseGeocode(new GeoPoint(
                    SearchActivity.latitude, SearchActivity.longitude));
        }
    }

    /**
     * Share links and suggestions are not used.
     */
    @Override
    public final void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult res, int error) {
    }
}
