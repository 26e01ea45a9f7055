package org.zalrorix.framework.util;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.protocol.callback.ProtocolCallback;

/**
 *  Android相关的工具类
 */
public final class AndroidUtil {

    /**
     * Holds only the callback from the latest sendSmsWithCallback; each new send replaces the
     * earlier one.
     */
    private static ProtocolCallback smsCallback = null;

    private static String TAG = "AndroidUtil";

    /**
     *  电话卡运营商类型
     * @param context 当前上下文
     * @return 运营商类型：1 移动，2 联通，3 电信，0 未知
     */
    public static int getOperatorType(Context context) {
        String operatorNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operatorNumber = tm.getSimOperator();
            // Only exact matches of the SIM operator code count. An empty code, any other code, or
            // an exception gives 0.
            if (operatorNumber.length() > 0) {
                if (operatorNumber.equals("46000") ||
                        operatorNumber.equals("46002")) {
                    return 1;
                } else if (operatorNumber.equals("46001")) {
                    return 2;
                } else if (operatorNumber.equals("46003")) {
                    return 3;
                }
            }
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
        }
        return 0;
    }

    public static void openUrl(Context context,String url){    
        try{         
            // An empty url shows a failure dialog instead of opening a browser. A null url throws,
            // and the exception is only logged.
            if(url.length()>0){
                Uri uri = Uri.parse(url);        
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);      
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NO_USER_ACTION);    
                // FLAG_ACTIVITY_NEW_TASK is not set, so a non-Activity context can make this
                // throw; the exception is only logged.
                context.startActivity(intent);    
            }else{
            	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
						 builder.setMessage("关注失败，请稍后重试！");
                         builder.setPositiveButton(context.getString(R.string.alert_dialog_ok), null);
                         builder.show();
            }
        }catch(Exception e){    
        	LogWriter.printLog(Log.DEBUG, TAG, "调用系统网址连接异常");
            e.printStackTrace();    
        }
    }
    
    /**
     * Requires an earlier sendSmsWithCallback, because smsCallback starts as null.
     */
    public static void notifyCallback(String data, boolean result) {
        smsCallback.onResult(data, result);
    }
    /**
     * 当前时间是否在 22 点之后或 8 点之前
     */
    public static boolean isInQuietHours() {
        Calendar c = Calendar.getInstance();
        // Setting each field to its own current value leaves c unchanged, so now holds the current
        // time.
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
        c.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND));
        long now =  c.getTimeInMillis();
        c = Calendar.getInstance();
        // SECOND keeps its current value, so the bound is 22:00 plus the current seconds, for
        // example 22:00:37.000.
        c.set(Calendar.HOUR_OF_DAY, 22);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        long quietStart =  c.getTimeInMillis();
        c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        long quietEnd =  c.getTimeInMillis();
        LogWriter.printLog(Log.INFO, "hcl", "hotu:" + now);
        LogWriter.printLog(Log.INFO, "hcl", "hotu1:" + quietStart);
        LogWriter.printLog(Log.INFO, "hcl", "hotu2:" + quietEnd);
        // Both bounds fall on today's date, and the comparisons are strict. For example, 23:10 and
        // 07:59 give true, 12:00 gives false, and exactly 08:00:ss gives false.
        return now < quietEnd || now > quietStart;
    }

    /**
     * 发送短信，长短信拆分后逐条发送
     *
     * @param to      发往号码
     * @param message 短信内容
     * @return true 成功，false 失败
     */
    public static boolean sendSms(Context context, String to, String message) {
        try {
            SmsManager manager = SmsManager.getDefault();
            // Flags 0 with the same action and request code reuse any existing PendingIntent.
            // Every part shares these two intents.
            PendingIntent sentIntent = PendingIntent.getBroadcast(
                    context, 0, new Intent("SMS_SENT"), 0);
            PendingIntent deliveredIntent = PendingIntent.getBroadcast(
                    context, 0, new Intent("SMS_DELIVERED"), 0);
            // divideMessage splits long text into parts that each fit one SMS. true only means
            // every part was handed to SmsManager, not that it was delivered.
            for (String str : manager.divideMessage(message)) {
                manager.sendTextMessage(to, null, str, sentIntent, deliveredIntent);
            }
            return true;
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 用 intent 传递一些信息 比如 是哪个银行 生成 短信时间 发送短信
     */
    public static boolean sendSmsWithExtras(Context context, String to, String message,long time,String bankid) {
        try {
            SmsManager manager = SmsManager.getDefault();
            
            Intent mi = new Intent("SMS_SD");
            mi.setPackage(context.getPackageName());
            
            mi.putExtra("time",String.valueOf(time));
            mi.putExtra("bankid",bankid);
            
            // FLAG_UPDATE_CURRENT overwrites the extras of an existing matching SMS_SD intent, so
            // an earlier pending broadcast carries the latest time and bankid.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0, mi,PendingIntent.FLAG_UPDATE_CURRENT);
            for (String str : manager.divideMessage(message)) {
                manager.sendTextMessage(to, null, str, pendingIntent, null);
            }
            return true;
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 短信发送 回调
     *
     * @param type     短信类型
     * @param to       发往号码
     * @param message  短信内容
     * @param callback 回调对象
     * @return true 成功，false 失败
     */
    public static boolean sendSmsWithCallback(Context context, String type,
                                              String to, String message, ProtocolCallback callback) {
        try {
            smsCallback = null;
            // The callback is stored before sending, so notifyCallback reaches this caller.
            smsCallback = callback;
            SmsManager manager = SmsManager.getDefault();
            Intent mi = new Intent("SEND_SMS");
            mi.setPackage(context.getPackageName());
            mi.putExtra("type", type);
            mi.putExtra("number", to);
            mi.putExtra("body", message);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0, mi, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.i("sm", message);
            // Unlike sendSms, the message is not divided and goes out as a single text.
            manager.sendTextMessage(to, null, message, pendingIntent, null);
            Log.i("sm1", "sm1");
            return true;
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查内部空间是否足够
     *
     * @param dbpath 指定检查空间地址
     * @return true 足够，false 不足够
     * @throws IOException SD 卡未挂载时抛出异常
     */
    public static boolean hasEnoughSpace(String dbpath) throws IOException {
        StatFs sf = null;
        // Only the exact string "exter" checks external storage. Any other value, including null,
        // checks the data partition.
        if (("exter").equals(dbpath)) {
            if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new IOException("sdcard not mounted@copydb");
            }
            File path = Environment.getExternalStorageDirectory();
            sf = new StatFs(path.getPath());
        } else {
            File path = Environment.getDataDirectory();
            sf = new StatFs(path.getPath());
        }
        // Free bytes are available blocks times block size, with the cast to long first to avoid
        // int overflow. For example, 200 × 4096 = 819200, which is at least 650000 and passes.
        return ((long) sf.getAvailableBlocks() * sf.getBlockSize()) >= 650000.0F;
    }
    /**
     * 检查该手机是否已经Root
     *
     * @return 0 未root，1 已root
     */
    public static int isRooted()

    {
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";
        String sBinPath = "system/sbin/";
        String rootpath = "/sbin/";
        String vendorpath = "/vendor/bin/";
        try
        {
            // Returns 1 if an su file exists in any listed directory. An exception counts as not
            // rooted.
            if (!new File(binPath + "su").exists()
                    && !new File(xBinPath + "su").exists()
                    && !new File(sBinPath + "su").exists()
                    && !new File(rootpath + "su").exists()
                    && !new File(vendorpath + "su").exists())
                return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }
    /**
     * 调用系统拨号功能，拨出电话号码
     *
     * @param context 当前上下文对象
     * @param phoneno 电话号码
     */
    public static void dial(Context context, String phoneno) {
        try {
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phoneno));
            it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(it);
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 检查SIM卡是否存在可用
     *
     * @param context 当前上下文对象
     * @return true 存在且可用，false 不存在或不可用
     */
    public static boolean isSimReady(Context context) {
        try {
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState();
            // UNKNOWN and the locked states (PIN, PUK, network) all count as ready. Only ABSENT,
            // unlisted states, or an exception give false.
            switch (simState) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return true;
                case TelephonyManager.SIM_STATE_ABSENT:
                    return false;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_READY:
                    return true;
                default:
                    break;
            }
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 检查飞行模式是否打开
     *
     * @param context 当前上下文对象
     * @return true 打开，false 关闭
     */
    public static boolean isAirplaneModeOn(Context context) {
        try {
            // A missing setting reads as 0, meaning off.
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 拨打电话调用系统功能
     *
     * @param context 当前上下文对象
     * @param phoneno 电话号码
     * @return true，成功。false 失败
     */
    public static boolean call(Context context, String phoneno) {
        try {
            // ACTION_CALL dials directly and needs the CALL_PHONE permission. A SecurityException
            // is caught and gives false.
            Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneno));
            it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 当前上下文对象
     * @return true 可用，否则不可用
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            return true;
        }
        // As a side effect it shows a dialog before returning false. The context must be an
        // Activity for the dialog to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context
                .getString(R.string.network_no_connected_content));
        builder.setPositiveButton(
                context.getString(R.string.network_no_connected_content_set),
                new NetworkSettingsDialogListener(context));
        builder.setNegativeButton(context.getString(R.string.alert_dialog_cancel), null);
        builder.show();
        return false;
    }

    public static boolean isQuietMode() {
        return isInQuietHours();
    }
}
