/*
 * Starts the push service and stores notification settings. init keeps the context and the private
 * "app_preferences" file in static fields, then starts PushService with the intent that service
 * supplies. setNotificationIcon writes into that same file, so init has to run first; before that,
 * sharedPrefs is still null.
 */
package com.zalrorix.dallanex.pushSDK.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.pushSDK.service.PushService;
import com.zalrorix.dallanex.pushSDK.util.DeviceInfoObtain;

import java.util.Properties;

public final class ServiceManager
{
    private static final String LOGTAG = "";
    
    private static DeviceInfoObtain devInfo = null;
    
    private String version;
    
    private String xmppHost;
    
    private String xmppPort;
    
    private String callbackActivityPackageName;
    
    private String callbackActivityClassName;
    
    private static Context contexts;
    
    private static String appid;
    
    // Properties
    private Properties props;
    
    private static SharedPreferences sharedPrefs;
    
    public ServiceManager(Context context)
    {
        super();
        // Only sets version. The constructor does not store the context or call init.
        this.version = "0.5.0";
    }
    
    public static void init(Context context)
    {
        contexts = context;
        // BootCompletedReceiver reads C_ID from a file with this same name, so both names must
        // stay identical.
        sharedPrefs = contexts.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        startService(contexts);
    }
    
    private static void startService(Context context)
    {
        Intent intent = PushService.getIntent();
        context.startService(intent);
    }
    
    private static void stopService(Context context)
    {
        Intent intent = PushService.getIntent();
        context.stopService(intent);
    }
    
    @SuppressWarnings("unused")
    private Properties loadProperties()
    {
        Properties props = new Properties();
        return props;
    }
    
    /**
     * Set the notification icon
     * 
     * @param iconId
     */
    public void setNotificationIcon(int iconId)
    {
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("NOTIFICATION_ICON", iconId);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
