/*
 * Reads app settings from the private "app_cfg" SharedPreferences and falls back to defaults.
 * getConfig compares the key with a fixed set of names. A stored non-empty value wins; otherwise a
 * default URL is built by joining string resources, or a literal such as "no", "yes" or 有奖活动 is
 * used. saveConfigs writes UserIdentity entries into the same preferences, so getConfig returns
 * one of them only when its user id equals a handled key. The two static helpers go to
 * PreferencesManager, not to app_cfg.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.bank2.UserIdentity;
import org.zalrorix.framework.util.StringUtil;

import java.util.List;

/**
 * 应用配置
 * 
 */
public final class AppConfig 
{
	/** App配置参数项 */
	public static final String[] KEYS =
	{
		"ARAPP_URL","ACTIVITY_URL",
		"SQC_URL","JHC_URL",
		"CJD_URL","VALID_DOMAIN",
		"publicKeyLink",
		"bbs","keysign","bankinfo_url",
		"account_url","behaviour_url", "datasync_url","pull_url",
		"loan_url",
		"sinaweibo_redirect_url",
		"qqweibo_redirect_url",
		"UNINSTALL",
		"Login_Active",
		"friendActivitySwitch",
		"isDisplayActivity",
		"activityTitle",
		"shumiFund",
		"fund_url"
	};

	/** A long setting of the app's preferences. */
	public static long getLong(String key, long defaultValue) {
		// Reads from PreferencesManager, not from the app_cfg preferences that instances hold.
		return PreferencesManager.getLong(key, defaultValue);
	}

	/** The setting that counts how often the rating dialog has been shown. */
	public static String dialogKey() {
		return PreferencesManager.marketTimesKey();
	}

	/**
	 * Opened in the constructor; every getConfig and saveConfigs call goes through it.
	 */
	private SharedPreferences prefs = null;
	/**
	 * Supplies the string resources that default values are built from.
	 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AppConfig(Context context) 
	{
		this.context = context;
		// MODE_PRIVATE keeps the preferences file readable only by this app.
		this.prefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
	}

	/**
	 * 获取配置项
	 * 
	 * @param key
	 *            配置项键名
	 * @return 配置值，未处理的配置项返回空串
	 */
	public final String getConfig(String key) 
	{
		// An empty key returns at once, without reading the preferences.
		if(StringUtil.isEmpty(key))
		{
			return "";
		}
		// The stored value is read once, and each branch below prefers it when it is non-empty.
		String value=prefs.getString(key, "");
		// 只有下列配置项会返回值，其余配置项结果为空串
		String result = "";
		
		// These are separate ifs, not else-ifs, but each compares against a different literal, so
		// at most one of them sets result.
		if (key.equals("UNINSTALL")) 
		{
			result=(StringUtil.isNotEmpty(value)) ? value : 
				(context.getString(R.string.social_url) 
						+ context.getString(R.string.uninstall_url)
						+ context.getString(R.string.cpi) 
						+ "&" + context.getString(R.string.app) 
						+ "&" + context.getString(R.string.version_code) 
						+ "&" + context.getString(R.string.uid));
		}
		if (key.equals("ARAPP_URL")) 
		{
			result=(StringUtil.isNotEmpty(value)) ? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.ARAPP_URL_DEFALUT)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.pkg)
					+ "&" + context.getString(R.string.version)
					);
		}
		if (key.equals("ACTIVITY_URL")) 
		{
			result=(StringUtil.isNotEmpty(value)) ? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.ACTIVITY_URL_DEFALUT)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.pkg)
					+ "&" + context.getString(R.string.activity_type)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version)
					);
		}
		if (key.equals("Login_Active"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.LOGIN_ACTIVE_URL_DEFALUT)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.activity_type)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					);
		}
		if (key.equals("shumiFund"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.SHUMI_FUND_DEFALUT)
					+ context.getString(R.string.shumi_mobileid)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.activity_type)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					);
		}
		if (key.equals("friendActivitySwitch"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value : "no";
		}
		if (key.equals("isDisplayActivity"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value : "yes";
		}
		if (key.equals("activityTitle"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value : "有奖活动";
		}
		if (key.equals("SQC_URL")) 
		{
			result=(StringUtil.isNotEmpty(value))? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.SQC_URL_DEFALUT)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.pkg)
					+ "&" + context.getString(R.string.version)
					);
		}
		// publicKeyLink has no default and returns either the stored value or an empty result.
		if (key.equals("publicKeyLink")) 
		{
			result = (StringUtil.isNotEmpty(value))? value
					: "";
		}
		// bbs starts from URL_TYPE instead of social_url and adds tel, mobileid and imei
		// parameters.
		if (key.equals("bbs")) 
		{
			result=(StringUtil.isNotEmpty(value))? value
					: (context.getString(R.string.URL_TYPE) 
							+ context.getString(R.string.BBS_URL_DEFALUT)
							+ "&" + context.getString(R.string.activity_type)
							+ "&" + context.getString(R.string.pkg)
							+ "&" + context.getString(R.string.tel)
							+ "&" + context.getString(R.string.mobileid)
							+ "&" + context.getString(R.string.imei)
							);
		}
		// keysign falls back to a single resource with nothing appended.
		if (key.equals("keysign")) 
		{
			result=(StringUtil.isNotEmpty(value))? value
					: context.getString(R.string.KEYSIGN_URL_DEFALUT);
		}
		if (key.equals("bankinfo_url")) 
		{
			// This default and the ones for account_url, fund_url, behaviour_url, datasync_url and
			// pull_url start from their own base resource. They put "?" before the first parameter
			// and "&" between the rest, so this one reads
			// social_url_bankInfo?cpi&uid&version_code&app_id.
			result=(StringUtil.isNotEmpty(value))? value
				: (context.getString(R.string.social_url_bankInfo)
					+ "?" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.app_id)
					);
		}
		if (key.equals("account_url")) 
		{
			result=(StringUtil.isNotEmpty(value))? value :
				(context.getString(R.string.social_fixed_url)
					+ "?" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.app_id)
					);
		}
		if (key.equals("fund_url"))
		{
			result = (StringUtil.isNotEmpty(value)) ? value :
					(context.getString(R.string.fund_url)
							+ "?" + context.getString(R.string.cpi)
							+ "&" + context.getString(R.string.uid)
							+ "&" + context.getString(R.string.version_code)
							+ "&" + context.getString(R.string.app_id)
							+ "&" + context.getString(R.string.app)
							+"&"+context.getString(R.string.activity_type)
							);
		}
		if (key.equals("behaviour_url")) 
		{
			result=	(StringUtil.isNotEmpty(value))? value : 
					(context.getString(R.string.social_user_behaviour_url)
					+ "?" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.app_id)
					);
		}
		if (key.equals("datasync_url")) 
		{
			result=(StringUtil.isNotEmpty(value))? value : 
				(context.getString(R.string.social_data_sync_url)
					+ "?" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.app_id)
					);
		}
		if (key.equals("pull_url")) 
		{
			result=(StringUtil.isNotEmpty(value))? value :
				(context.getString(R.string.social_pull_url)
					+ "?" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.uid)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.app_id)
					);
		}
		if (key.equals("loan_url")) 
		{
			result=(StringUtil.isNotEmpty(value))? value
				: (context.getString(R.string.social_url)
					+ context.getString(R.string.LOAN_URL_DEFALUT)
					+ "&" + context.getString(R.string.cpi)
					+ "&" + context.getString(R.string.app)
					+ "&" + context.getString(R.string.pkg)
					+ "&" + context.getString(R.string.version)
					+ "&" + context.getString(R.string.app_id)
					+ "&" + context.getString(R.string.version_code)
					+ "&" + context.getString(R.string.uid)
					);
		}
		// The Sina redirect falls back to a fixed literal and, like the other keys, reaches the
		// caller through the else below.
		if (key.equals("sinaweibo_redirect_url"))
		{
			result=(StringUtil.isNotEmpty(value))? value :
				("http://app.example/official/sinacallback?auth=sina"
				);
				
		}
		// Unlike every other key, this branch writes straight into value and skips the else, so
		// the QQ redirect key returns its stored value or its own literal.
		if (key.equals("qqweibo_redirect_url"))
		{

			value=(StringUtil.isNotEmpty(value))? value :
				("http://app.example/official/sinacallback"
				);
				
		}
		else
		{
			// For all other keys, value is replaced by result. A stored value for a key with no
			// branch here, such as VALID_DOMAIN, is therefore dropped and an empty result
			// returned.
			value = result;
		}
		return value;
	}

	/**
	 * 保存多个Configs
	 * 
	 * @param userIdentityList
	 *            待保存的配置项
	 */
	public final void saveConfigs(final List<UserIdentity> userIdentityList) 
	{
		// A null list writes nothing. Otherwise each entry is stored with its user id as the key
		// and its user name as the value, and a repeated id keeps the last name.
		if (userIdentityList != null) 
		{
			SharedPreferences.Editor editor = prefs.edit();
			
			for (int i=0;i<userIdentityList.size();i++)
			{
				editor.putString(userIdentityList.get(i).getUserId(), userIdentityList.get(i).getUserName());
			}
			
			// commit writes the whole list in one synchronous batch.
			editor.commit();
		}
	}
}
