/*
 * Drives the fund page WebView owned by RightFragment: it toggles the fragment's progress bar as
 * pages start, finish or fail, and when a page finishes it re-enables network images, runs the
 * fragment's loadedText as JavaScript and refreshes the tip. It also treats any URL starting with
 * "yjhfund" as a command from the page. The command is chosen by the prefix after that, and leads
 * to login, tip updates, fund purchase, redeem or cancel through FundTradeHelper, a toast, or the
 * share flow. All state lives on the fragment: its views, shareJson, the picture URL and the
 * file-name fields.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.slidingmenu.fund.trade.FundTradeHelper;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.shumi.sdk.data.param.trade.general.ShumiSdkCancelOrderParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkRedeemParam;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

final class RightFundWebViewClient extends WebViewClient {
    /**
     * The fragment whose views and fields every callback reads and writes; the client keeps no
     * other state.
     */
    final RightFragment fragment;

    RightFundWebViewClient(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    	// Acts on the fragment's fundWebView rather than the view argument, so it assumes this
    	// client is installed on that WebView.
    	fragment.fundWebView.getSettings().setBlockNetworkImage(false);
        if (fragment.progressBar != null) {
        	fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        // Runs loadedText as script inside the finished page through a javascript: URL, once per
        // finished load.
        view.loadUrl("javascript:"+fragment.loadedText);
        fragment.updateTipForUrl(url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (fragment.progressBar != null) {
        	fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the spinner on failure, because onPageFinished may not be the one to hide it; the
        // super call keeps the default error handling.
        if (fragment.progressBar != null) {
        	fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogWriter.printLog(Log.INFO, "RightFragment","shouldOverrideUrlLoading "+url);
        Log.i("yxb", url);
        // The network check runs for every URL this method sees, ordinary links included.
        // loadingLayout, the offline view, is shown only when no network is available.
        NetworkChecker networkChecker = new NetworkChecker();
        //没有网络的情况就是断网按钮显示
        if (networkChecker.isNetworkAvailable(fragment.context, false)) {
            fragment.loadingLayout.setVisibility(View.GONE);
        } else {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(url)) {
            // None of the command prefixes is a prefix of another, so the order of these branches
            // does not change which one matches.
            if (url.startsWith("yjhfundlogin")) {
                // 登录跳转规则
            	fragment.startFundTradeOrLogin();
            } else if (url.startsWith("yjhfundtitle")) {
                int idlocation = url.indexOf("//");
                String idValue = url.substring(idlocation + 2);
                try {
                    URLDecoder.decode(idValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LogWriter.log(Log.ERROR, "RightFragment", "fund page decode url error",true);
                }
                // The tip is updated from the full raw URL, not from the text after "//".
                fragment.updateTipForUrl(url);
            } else if (url.startsWith("yjhfundtrade")) {
                // 调用数米交易方法
                int idlocation = url.indexOf("//");
                // Without "//" the trade URL is still swallowed by the return below, but nothing
                // happens.
                if (idlocation != -1) {
                    String idValue = url.substring(idlocation + 2);
                    try {
                        // The decoded payload must look like json###type###. For example,
                        // {"applyserial":"9"}###-1### gives jsonstring {"applyserial":"9"} and
                        // type "-1". With a single "###", first equals last and the type substring
                        // throws. With none, substring(0, -1) throws. Both cases end in the
                        // IndexOutOfBoundsException handler.
                        idValue = URLDecoder.decode(idValue, "utf-8");
                        int firstSeparator = idValue.indexOf("###");
                        int lastSeparator = idValue.lastIndexOf("###");
                        String jsonstring = idValue.substring(0, firstSeparator);
                        String type = idValue.substring(firstSeparator + 3, lastSeparator);
                        // Type "0" purchases, "1" redeems and "-1" cancels. Any other type is
                        // ignored.
                        if (StringUtil.isNotEmpty(type)) {
                            if (type.equals("0")) {
                                // 确保单例已初始化
                                FundPageUrls.getInstance();
                                Context context = fragment.context;
                                try {
                                    JSONObject json = new JSONObject(jsonstring);
                                    // getString throws JSONException when a key is missing, so
                                    // every field listed here is required. The error is logged
                                    // together with the raw JSON.
                                    String fundCode = json.getString("fundcode");
                                    String fundName = json.getString("fundname");
                                    String tradeType = json.getString("tradetype");
                                    // An empty tradetype skips the purchase with no log.
                                    if (!"".equals(tradeType)) {
                                        // P and S are passed on in their original case; any other
                                        // value becomes "P". For example, "s" stays "s" and "X"
                                        // becomes "P".
                                        String businessType = !"P".equalsIgnoreCase(tradeType)
                                                && !"S".equalsIgnoreCase(tradeType) ? "P" : tradeType;
                                        // An empty risklevel defaults to "1". The key itself must
                                        // still be present.
                                        String riskLevel = StringUtil.isNotEmpty(json.getString("risklevel"))
                                                ? json.getString("risklevel") : "1";
                                        String shareType = json.getString("sharetype");
                                        String fundType = json.getString("fundtype");
                                        ShumiSdkPurchaseFundParam param = new ShumiSdkPurchaseFundParam();
                                        param.setParam(businessType, fundCode, fundName, String.valueOf(riskLevel),
                                                shareType, fundType);
                                        FundTradeHelper.purchase(context, param);
                                    }
                                } catch (JSONException e) {
                                    LogWriter.logError(AppState.currentActivity, "FundUtil",
                                            "purchase shumi fund parse json data error", jsonstring);
                                } catch (Exception e) {
                                    LogWriter.logError(AppState.currentActivity, "FundUtil",
                                            "call shumi purchase method error ", e.getMessage());
                                }
                            } else if (type.equals("1")) {
                                // 确保单例已初始化
                                FundPageUrls.getInstance();
                                Context context = fragment.context;
                                try {
                                    JSONObject json = new JSONObject(jsonstring);
                                    String redeemType = json.getString("redeemtype");
                                    String fundCode = json.getString("fundcode");
                                    String fundName = json.getString("fundname");
                                    String tradeAccount = json.getString("tradeaccount");
                                    String shareType = json.getString("sharetype");
                                    // An empty usableremainshare becomes 0.0. A non-numeric value
                                    // throws NumberFormatException, which the generic Exception
                                    // handler logs by its message.
                                    double usableShare = Double.parseDouble(
                                            StringUtil.isNotEmpty(json.getString("usableremainshare"))
                                                    ? json.getString("usableremainshare") : "0.00");
                                    String bankName = json.getString("bankname");
                                    String bankAccount = json.getString("bankaccount");
                                    ShumiSdkRedeemParam param = new ShumiSdkRedeemParam();
                                    param.setParam(fundCode, fundName, tradeAccount, shareType, usableShare,
                                            bankName, bankAccount);
                                    // redeemtype "0" calls a normal redeem and "1" a fast redeem.
                                    // Any other value builds the param but calls neither.
                                    if (redeemType.equals("0")) {
                                        FundTradeHelper.redeem(context, param);
                                    } else if (redeemType.equals("1")) {
                                        FundTradeHelper.fastRedeem(context, param);
                                    }
                                } catch (JSONException e) {
                                    LogWriter.logError(context, "FundUtil", "redeem shumi fund parse json data error",
                                            jsonstring);
                                } catch (Exception e) {
                                    LogWriter.logError(context, "FundUtil", "call shumi redeem method error ",
                                            e.getMessage());
                                }
                            }else if(type.equals("-1")){
                                // 确保单例已初始化
                                FundPageUrls.getInstance();
                                Context context = fragment.context;
                                try {
                                    // Cancelling needs only applyserial from the payload.
                                    String applySerial = new JSONObject(jsonstring).getString("applyserial");
                                    ShumiSdkCancelOrderParam param = new ShumiSdkCancelOrderParam();
                                    param.setParam(applySerial);
                                    FundTradeHelper.cancelOrder(context, param);
                                } catch (JSONException e) {
                                    LogWriter.logError(context, "FundUtil",
                                            "cancle shumi order parse json data error", jsonstring);
                                } catch (Exception e) {
                                    LogWriter.logError(context, "FundUtil", "call shumi cancleorder method error ",
                                            e.getMessage());
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogWriter.log(Log.ERROR, "RightFragment", "fund page decode url error", true);
                    } catch (IndexOutOfBoundsException e) {
                        LogWriter.log(Log.ERROR, "RightFragment", "fund page trade url format error", true);
                    }
                }
            } else if (url.startsWith("yjhfundalert")) {
                // Everything after "//" is URL-decoded and shown as a toast.
                int idlocation = url.indexOf("//");
                String idValue = url.substring(idlocation + 2);
                try {
                    idValue = URLDecoder.decode(idValue, "utf-8");
                    ToastUtil.show(fragment.context, idValue);
                } catch (UnsupportedEncodingException e) {
                    LogWriter.log(Log.ERROR, "RightFragment", "fund page decode url error", true);
                }
            } else if(url.startsWith("yjhfundshare")) {
                int idlocation = url.indexOf("//");
                String idValue = "";
                // Without "//" an empty string is passed to parseShareJson.
                if (idlocation != -1) {
                    idValue = url.substring(idlocation + 2);
                    try {
                    	idValue = URLDecoder.decode(idValue, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        LogWriter.log(Log.ERROR, "RightFragment", "fund page decode url error", true);
                    }
                }

                fragment.parseShareJson(idValue);
                // shareJson is read straight after parseShareJson. When it is null the picture
                // step is skipped, but the dialog below is still shown.
                if (fragment.shareJson != null) {
                	//加载图片
                    try {
                        String picUrl = fragment.shareJson.getString("pic");
                        int b = picUrl.lastIndexOf("/");
						fragment.picFileName = picUrl.substring(b + 1);
						// If weibopic is missing, picFileName has already been updated before the
						// JSONException leaves this block.
						fragment.weiboPicUrl = fragment.shareJson.getString("weibopic");
						int d = fragment.weiboPicUrl.lastIndexOf("/");
                        fragment.weiboPicFileName = fragment.weiboPicUrl.substring(d +	1);
	                    // Each loader gets this client as its callback owner, through which the
	                    // loaded bytes can reach the fragment's share fields. The main picture
	                    // load is started before the weibo one.
	                    ByteArrayCallback picLoadCallback = new WebPicLoadCallback(RightFundWebViewClient.this);
	                    ImageUtil.loadBytes(picUrl, picLoadCallback);
	                    ByteArrayCallback weiboPicCall = new WeiboPicLoadCallback(RightFundWebViewClient.this);
	                    ImageUtil.loadBytes(fragment.weiboPicUrl, weiboPicCall);
                    } catch (JSONException e) {
                        // A missing pic or weibopic key is only printed, and neither image load
                        // that follows it is started.
                        e.printStackTrace();
                    }
                }
                // Runs for every share URL, whatever happened while parsing or loading.
                fragment.showActionDialog();
            }
        }
        // Returning true stops the WebView from navigating to any "yjhfund" URL, including
        // unrecognised ones. Every other URL, and an empty one, is loaded normally.
        return StringUtil.isNotEmpty(url) && url.startsWith("yjhfund");
    }
}
