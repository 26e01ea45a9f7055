/*
 * Describes one collected event record and turns symbolic keys into the short codes the record
 * carries. A new record is stamped at construction with the ADD operation, an id from the
 * ActionCollector singleton, the session string from AppState and a time counted from the start of
 * 2013. The copy constructor keeps type, id, session and the descriptive fields, but takes a fresh
 * time. Callers then fill module, action, name and page through setters that pass a key such as
 * MODULE_HOME to getAnnotationValue, which returns the code declared on the static field of that
 * name, so "MODULE_HOME" becomes "@HM". Content grows by appending "$key value` " fragments, and
 * one shared static release flag decides how strictly the setters check input and whether an
 * unknown key throws or only logs.
 */
package com.zalrorix.dallanex.dataCollect;

import android.util.Log;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.annotation.BehaviourDicAnno;
import com.zalrorix.dallanex.annotation.BehaviourDicAnnoProcessor;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.Date;

/**
 * The class is final, so the dictionary of annotated keys cannot be extended by subclassing, and
 * getAnnotationValue always searches this class only. The static String constants below hold their
 * own field names as values. That is what lets a caller pass a constant's value and have the
 * lookup find the field that carries the code. Reassigning one of these non-final fields to
 * another string would break its lookup.
 */
public final class DataCollectActionData extends DataCollectData {
    /**
     * Together with setSession and setTime, these protected setters overwrite what the constructor
     * chose. Because the class is final, protected adds no subclass access and only widens access
     * to the package. No check is made on the id passed in.
     */
    protected final void setActionId(final long id) {
        actionId = id;
    }
    /**
     * Replaces the session taken from AppState.getState() at construction. Any string, including
     * null, is stored unchanged.
     */
    protected final void setSession(final String sessionId) {
        session = sessionId;
    }
    /**
     * Stored as given with no parsing. To stay comparable with constructor-made records, the value
     * should use the same form: a decimal count of milliseconds since 2013-01-01 00:00 local time.
     */
    protected final void setTime(final String time) {
        this.time = time;
    }

    /**
     * Reads the shared static flag on every call. Changing mIsReleaseMode at runtime therefore
     * changes behaviour at once for every record and every later setter call.
     */
    public static boolean isReleaseMode() {
        return mIsReleaseMode;
    }

    /**
     * Operation kind reported through getType. The no-argument constructor sets it to ADD and the
     * copy constructor copies it; no method here changes it afterwards.
     */
    private ActionOperation type;
    /**
     * Event id, taken from ActionCollector at construction and copied, not redrawn, by the copy
     * constructor.
     */
    private long            actionId;
    /**
     * Session value captured from AppState when the record was made.
     */
    private String          session;
    /**
     * Milliseconds since the 2013 base, kept as a decimal string rather than a number, so ordering
     * by this field as text does not match numeric order.
     */
    private String          time;

    private String          module;
    private String          action;
    /**
     * Holds the button or item code. Unlike module, action and page it starts as the empty string,
     * but a failed lookup in development mode can still set it to null.
     */
    private String          name;
    private String          page;
    /**
     * Holds the accumulated "$key value` " fragments. It starts empty, and every path that writes
     * it stores a non-null string, so appending to it never yields a leading "null".
     */
    private String          content;

    /**
     * Public, static and mutable, default true. When true, the one-argument setters skip their
     * empty-argument checks and a key with no annotated field throws NullPointerException. When
     * false, those checks throw RuntimeException instead, and a missing field only logs a warning
     * and yields null.
     */
    public static boolean mIsReleaseMode = true; // 是开发环境还是发布版本

    /**
     * Builds a fresh record stamped with the current time. Module, action and page remain null
     * until their setters are called.
     */
    public DataCollectActionData() {
        type = ActionOperation.ADD;
        // The id is fixed here, once per construction; only setActionId changes it later.
        actionId = ActionCollector.getInstance().nextId();
        // Captures whatever session AppState reports at this moment; a later session change does
        // not update an existing record.
        session = AppState.getState();

        // to get time of 2013/01/01:
        java.util.Date d = new java.util.Date();
        // The year is counted from 1900 and the month from zero, so (113, 0, 1, 0, 0, 0) means 1
        // January 2013 at midnight in the device's default time zone.
        java.util.Date time2013 = new java.util.Date(113, 0, 1, 0, 0, 0);
        // Subtracting the base gives the milliseconds elapsed since it, and concatenating with ""
        // turns the long into text. Example: exactly one day after the base gives 86400000, stored
        // as "86400000". A device clock set before 2013 gives a negative number.
        time = d.getTime() - time2013.getTime() + "";
        // Starting content at "" lets setContent(key, value) append with += without producing a
        // leading "null".
        content = "";
        // Name starts empty, so a record whose name setter is never called still returns "" from
        // getName.
        name = "";
    }

    /**
     * Formats one content fragment: a dollar sign, the key, a space, the value, a backtick and a
     * trailing space. Example: ("id", "42") gives "$id 42` ". A null key or value is written as
     * the text "null" by string concatenation, and a "$" or "`" inside key or value is not
     * escaped.
     */
    public static String constructContent(final String key, final String value) {
        return "$" + key + " " + value + "` ";
    }

    /**
     * Makes a copy that shares the original's identity but records its own creation time.
     */
    public DataCollectActionData(final DataCollectActionData current) {
        // Type, id and session are copied rather than regenerated, so copy and original report the
        // same id and no new id is taken from the collector.
        this.type = current.getType();
        this.actionId = current.getId();
        this.session = current.getSession();

        // to get time of 2013/01/01:
        java.util.Date d = new java.util.Date();
        // (113, 0, 1) is 2013-01-01 00:00 local, the same base as in the no-argument
        // constructor, so a copy's time is on the same scale as other events' times.
        java.util.Date time2012 = new java.util.Date(113, 0, 1, 0, 0, 0);
        // Only the time is recomputed. The copy therefore records when it was made, not when the
        // original was.
        this.time = d.getTime() - time2012.getTime() + "";

        // The descriptive fields are copied as already-translated codes, so no lookup runs again.
        // Strings are immutable, so later setContent appends on the copy leave the original's
        // content unchanged.
        module = current.getModule();
        action = current.getAction();
        name = current.getName();
        page = current.getPage();
        content = current.getContent();
    }

    private String getAnnotationValue(final String fieldName) {
        final BehaviourDicAnno mAnno = BehaviourDicAnnoProcessor.getFieldAnnotation(fieldName,
            DataCollectActionData.class);
        // Stays null when the field is not found in development mode, and the calling setter
        // stores that null.
        String v = null;
        // The outcome for an unknown key depends on the global flag read at call time, not on the
        // flag when the record was built.
        if (isReleaseMode()) {
            if (mAnno == null) {
                // In release mode an unknown key stops the caller with NullPointerException. The
                // message includes the key so the bad name can be found.
                throw new NullPointerException("DataCollectActionData 注解命名错 "+ " " +fieldName);
            } else {
                // Only the code element is read; the annotation's name element, a readable label,
                // plays no part in what is stored.
                v = mAnno.code();
            }
        } else {
            if (mAnno == null) {
                // In development mode the code keeps running after an unknown key. The warning
                // goes to LogWriter at WARN level with the key, and the method returns null.
                LogWriter.printLog(Log.WARN, "DataCollectActionData", "DataCollectActionData 注解命名错 "+ " " +fieldName);
            } else {
                v = mAnno.code();
            }
        }
        return v;
    }

    /**
     * Returns the stored action code or raw string, not the key that was passed to setAction.
     */
    public final String getAction() {
        return action;
    }

    /**
     * Never null for records built through these constructors and setters.
     */
    public final String getContent() {
        return content;
    }

    /**
     * Returns the id from construction, from the copied record, or from setActionId.
     */
    @Override
    public final long getId() {
        return actionId;
    }

    public final String getModule() {
        return module;
    }

    public final String getName() {
        return name;
    }

    public final String getPage() {
        return page;
    }

    /**
     * Returns the session captured at construction, or the one set later by setSession.
     */
    @Override
    public final String getSession() {
        return session;
    }

    /**
     * Returns the decimal millisecond offset from 2013-01-01 local midnight, or whatever setTime
     * stored.
     */
    @Override
    public final String getTime() {
        return time;
    }

    /**
     * Returns ADD unless the record was copied from one whose type differs.
     */
    @Override
    public final ActionOperation getType() {
        return type;
    }

    public final void setAction(final String action) {
        // This check runs only with release mode off. In release mode a null or empty argument
        // goes straight to the lookup.
        if (!isReleaseMode() && ((action == null) || action.equals(""))) {
            throw new RuntimeException("module should not be null");
        }
        // In development mode an unknown key stores null here rather than failing.
        this.action = getAnnotationValue(action);
    }
    /**
     * Passing isString true translates the key as the one-argument form does. Passing false stores
     * the argument verbatim, so the caller supplies the final code or text.
     */
    public final void setAction(final String action, boolean isString) {
        // Unlike the one-argument form, this check runs in both modes, so null or empty always
        // throws RuntimeException.
        if (action == null || action.equals("")) {
            throw new RuntimeException("module should not be null");
        }
        if (isString) {
            this.action = getAnnotationValue(action);
        } else {
            // Stored without any lookup, so the value need not be a key or a known code.
            this.action = action;
        }
    }

    /**
     * Replaces all accumulated fragments rather than adding to them.
     */
    public final void setContent(final String content) {
        // Null becomes "", which keeps the never-null rule for content that the appending overload
        // and getContent rely on.
        if (content == null) {
            this.content = "";
        } else {
            this.content = content;
        }
    }

    /**
     * Appends rather than replaces. Calls ("a", "1") then ("b", "2") on a fresh record leave
     * content as "$a 1` $b 2` ".
     */
    public final void setContent(final String key, final String value) {
        // Only the key is checked, and only with release mode off. A null value is still appended
        // as "null".
        if (!isReleaseMode() && ((key == null) || key.equals(""))) {
            throw new RuntimeException("key should not be null in setContent");
        }
        this.content += DataCollectActionData.constructContent(key, value);
    }

    public final void setModule(final String module) {
        // This check runs only in development mode; in release mode the key goes straight to the
        // lookup.
        if (!isReleaseMode() && ((module == null) || module.equals(""))) {
            throw new RuntimeException("module should not be null");
        }
        // In development mode an unknown module key stores null here.
        this.module = getAnnotationValue(module);
    }
    /**
     * Passing isString false stores the module string verbatim. The null and empty check applies
     * in both modes.
     */
    public final void setModule(final String module, boolean isString) {
        if (module == null || module.equals("")) {
            throw new RuntimeException("module should not be null");
        }
        if (isString) {
            this.module = getAnnotationValue(module);
        } else {
            // Stored as given, with no dictionary lookup.
            this.module = module;
        }
    }

    public final void setName(final String name) {
        // This check runs only with release mode off.
        if (!isReleaseMode() && ((name == null) || name.equals(""))) {
            throw new RuntimeException("name should not be null");
        }
        // An unknown key in development mode replaces the initial "" with null.
        this.name = getAnnotationValue(name);
    }

    /**
     * Passing isString true translates the name key; false stores the given text verbatim. Null or
     * empty throws in both modes.
     */
    public final void setName(final String name, boolean isString) {
        if (name == null || name.equals("")) {
            throw new RuntimeException("name should not be null");
        }
        if (isString) {
            this.name = getAnnotationValue(name);
        } else {
            // Stored as given, with no dictionary lookup.
            this.name = name;
        }
    }

    public final void setPage(final String page) {
        // This check runs only with release mode off.
        if (!isReleaseMode() && ((page == null) || page.equals(""))) {
            throw new RuntimeException("module should not be null");
        }
        // In development mode an unknown page key stores null here.
        this.page = getAnnotationValue(page);
    }
    /**
     * Passing isString false stores the page string verbatim. Null or empty throws in both modes.
     */
    public final void setPage(final String page, boolean isString) {
        if (page == null || page.equals("")) {
            throw new RuntimeException("module should not be null");
        }
        if (isString) {
            this.page = getAnnotationValue(page);
        } else {
            // Stored as given, with no dictionary lookup.
            this.page = page;
        }
    }

    // ----------------------------功能模块-----------------------------

    /**
     * 应用
     */
    @BehaviourDicAnno(code = "@AP", name = "客户端")
    public static String MODULE_APPLICATION = "MODULE_APPLICATION";
    /**
     * 帮助
     */
    @BehaviourDicAnno(code = "@HP", name = "帮助")
    public static String  MODULE_HELP              = "MODULE_HELP";
    /**
     * 主页
     */
    @BehaviourDicAnno(code = "@HM", name = "主页")
    public static String  MODULE_HOME              = "MODULE_HOME";
    /**
     * 我的收件箱
     */
    @BehaviourDicAnno(code = "@MB", name = "我的收件箱")
    public static String  MODULE_MY_BOX            = "MODULE_MY_BOX";
    /**
     * 常用银行服务
     */
    @BehaviourDicAnno(code = "@BS", name = "常用银行服务")
    public static String  MODULE_SHORTCUT_BANK     = "MODULE_SHORTCUT_BANK";
    /**
     * 银行网点
     */
    @BehaviourDicAnno(code = "@NP", name = "银行网点")
    public static String  MODULE_SEARCH_BANK       = "MODULE_SEARCH_BANK";
    /**
     * 还款闹钟
     */
    @BehaviourDicAnno(code = "@AL", name = "还款闹钟")
    public static String  MODULE_ALARM             = "MODULE_ALARM";
    /**
     * 电话银行
     */
    @BehaviourDicAnno(code = "@TB", name = "电话银行")
    public static String  MODULE_TEL_BANK          = "MODULE_TEL_BANK";
    /**
     * 短信银行
     */
    @BehaviourDicAnno(code = "@SB", name = "短信银行")
    public static String  MODULE_SMS_BANK          = "MODULE_SMS_BANK";
    /**
     * 银行网址
     */
    @BehaviourDicAnno(code = "@BA", name = "银行网址")
    public static String  MODULE_BANK_ADDR         = "MODULE_BANK_ADDR";
    /**
     * 设置
     */
    @BehaviourDicAnno(code = "@ST", name = "设置")
    public static String  MODULE_SETTING           = "MODULE_SETTING";
    /**
     * 周边优惠
     */
    @BehaviourDicAnno(code = "@DC", name = "周边优惠")
    public static String  MODULE_DISCOUNT          = "MODULE_DISCOUNT";
    
    /**
     * 我的
     */
    @BehaviourDicAnno(code = "@MY", name = "我的")
    public  static String MODULE_MY = "MODULE_MY";
    
    /**
     * 服务
     */
    @BehaviourDicAnno(code = "@SV", name = "服务")
    public  static String MODULE_SERVICE="MODULE_SERVICE";
    /**
     * 卡管理
     */
    @BehaviourDicAnno(code = "@CM", name = "卡管理")
    public  static String MODULE_CARD_MANAGER = "MODULE_CARD_MANAGER";
    /**
     * 动帐
     */
    @BehaviourDicAnno(code = "@MM", name = "动帐")
    public  static String MODULE_MY_MONEY="MODULE_MY_MONEY";
    
    /**
     * 数据同步
     */
    @BehaviourDicAnno(code = "@DS", name = "数据同步")
    public  static String MODULE_DATA_SYNC="MODULE_DATA_SYNC";

    /**
     * 账户
     */
    @BehaviourDicAnno(code = "@UA", name = "账户")
    public  static String MODULE_ACCOUNT="MODULE_ACCOUNT";
    /**
     * 消息中心
     */
    @BehaviourDicAnno(code = "@MC", name = "消息中心")
    public  static String MODULE_MESSAGE_CENTER="MODULE_MESSAGE_CENTER";
    
    /**
     * 扫描短信
     */
    @BehaviourDicAnno(code = "@SS", name = "扫描短信")
    public  static String MODULE_SCAN_SMS="MODULE_SCAN_SMS";
    

    /**
     * 个人中心
     */
    @BehaviourDicAnno(code = "@PC", name = "个人中心")
    public  static String MODULE_PERSON_CENTER="MODULE_PERSON_CENTER";
    
    /**
     * 论坛
     */
    @BehaviourDicAnno(code = "@MBBS", name = "论坛")
    public  static String MODULE_BBS="MODULE_BBS";

    // -------------------------操作类型----------------------------

    /**
     * 点击
     */
    @BehaviourDicAnno(code = "@SC", name = "点击")
    public static String  ACTION_CLICK     = "ACTION_CLICK";
    /**
     * 双击
     */
    @BehaviourDicAnno(code = "@DC", name = "双击")
    public static String  ACTION_DOUBLE_CLICK      = "ACTION_DOUBLE_CLICK";

    /**
     * 向左滑
     */
    @BehaviourDicAnno(code = "@DL", name = "向左滑")
    public static String  ACTION_DRAG_TO_LEFT      = "ACTION_DRAG_TO_LEFT";

    /**
     * 向右滑
     */
    @BehaviourDicAnno(code = "@DR", name = "向右滑")
    public static String  ACTION_DRAG_TO_RIGHT     = "ACTION_DRAG_TO_RIGHT";
    /**
     * 自动
     */
    @BehaviourDicAnno(code = "@AT", name = "自动")
    public static String  ACTION_AUTO = "ACTION_AUTO";
    
    /**
     * 按下
     */
    @BehaviourDicAnno(code = "@SP", name = "按下")
    public static String  ACTION_PRESS = "ACTION_PRESS";
    
    /**
     * 长按
     */
    @BehaviourDicAnno(code = "@LP", name = "长按")
    public static String  ACTION_LONG_PRESS = "ACTION_LONG_PRESS";

    // -------------------------页面 ----------------------------

    /**
     * 论坛
     */
    @BehaviourDicAnno(code = "@PBBS", name = "论坛")
    public static String PAGE_BBS = "PAGE_BBS";
    
    
	/**
	 * 服务
	 */
    @BehaviourDicAnno(code ="@SV",name = "服务")
	public static String PAGE_SERVICE="PAGE_SERVICE";
	
	/**
	 * 卡数据
	 */
    @BehaviourDicAnno(code ="@CD",name = "卡数据")
	public static String PAGE_CARD_DATA="PAGE_CARD_DATA";


    /** 应用 */
    /**
     * 应用
     */
    @BehaviourDicAnno(code = "@AP0",  name = "应用")
    public static String PAGE_APP = "PAGE_APP";
    /**
     * 启动页
     */
    @BehaviourDicAnno(code = "@AP1",  name = "启动页")
    public static String PAGE_DALLANEX = "PAGE_DALLANEX";


    /** 帮助 */
    /**
     * 协议页
     */
    @BehaviourDicAnno(code = "@HP0",  name = "协议页")
    public static String PAGE_PROTOCOL = "PAGE_PROTOCOL";

    /**
     * 帮助页1
     */
    @BehaviourDicAnno(code = "@HP1",  name = "帮助页1")
    public static String PAGE_HELP1 = "PAGE_HELP1";

    /**
     * 帮助页2
     */
    @BehaviourDicAnno(code = "@HP2",  name = "帮助页2")
    public static String PAGE_HELP2 = "PAGE_HELP2";

    /**
     * 帮主页3
     */
    @BehaviourDicAnno(code = "@HP3",  name = "帮主页3")
    public static String PAGE_HELP3 = "PAGE_HELP3";

    /**
     * 帮助页4
     */
    @BehaviourDicAnno(code = "@HP4",  name = "帮助页4")
    public static String PAGE_HELP4 = "PAGE_HELP4";

    /**
     * 帮助页5
     */
    @BehaviourDicAnno(code = "@HP5",  name = "帮助页5")
    public static String PAGE_HELP5 = "PAGE_HELP5";


    /** 主页 */
    /**
     * 主页
     */
    @BehaviourDicAnno(code = "@HM0",  name = "主页")
    public static String PAGE_YXB = "PAGE_YXB";


    /** 账户  */
    /**
     * 登录注销页
     */
    @BehaviourDicAnno(code = "@UA0",  name = "登录注销页")
    public static String PAGE_LAND = "PAGE_LAND";
    /**
     * 绑定用户手机号页
     */
    @BehaviourDicAnno(code = "@UA1",  name = "绑定用户手机号页")
    public static String PAGE_BIND = "PAGE_BIND";
    /**
     * 用户信息详情页
     */
    @BehaviourDicAnno(code = "@UA2",  name = "用户信息详情页")
    public static String PAGE_USER_DETAIL = "PAGE_USER_DETAIL";
    /**
     * 用户注册页
     */
    @BehaviourDicAnno(code = "@UA3",  name = "用户注册页")
    public static String PAGE_USER_REGISTER = "PAGE_USER_REGISTER";
    /**
     * 用户登录页
     */
    @BehaviourDicAnno(code = "@UA4",  name = "用户登录页")
    public static String PAGE_USER_LOGIN = "PAGE_USER_LOGIN";
    /**
     * 用户绑定邮箱
     */
    @BehaviourDicAnno(code = "@UA5",  name = "用户绑定邮箱")
    public static String PAGE_BIND_EMAIL = "PAGE_BIND_EMAIL";
    /**
     * 用户绑定手机号
     */
    @BehaviourDicAnno(code = "@UA6",  name = "用户绑定手机号")
    public static String PAGE_BIND_MOBILE = "PAGE_BIND_MOBILE";

    /**
     * 邮箱找回密码
     */
    @BehaviourDicAnno(code = "@UA7" , name = "邮箱找回密码")
    public static String PAGE_FIND_PSW_EMAIL = "PAGE_FIND_PSW_EMAIL";

    /**
     * 邮箱找回密码结果
     */
    @BehaviourDicAnno(code = "@UA8" , name = "邮箱找回密码结果")
    public static String PAGE_FIND_PSW_EMAIL_RESULT = "PAGE_FIND_PSW_EMAIL_RESULT";

    /**
     * 修改昵称
     */
    @BehaviourDicAnno(code = "@UA9" , name = "修改昵称")
    public static String PAGE_FIND_MODIFY_NICK_NAME = "PAGE_FIND_MODIFY_NICK_NAME";

    /** 消息收件箱 */
    /**
     * 我的收件箱主页
     */
    @BehaviourDicAnno(code = "@MB0",  name = "我的收件箱主页")
    public static String PAGE_MESSAGE = "PAGE_MESSAGE";
    /**
     * 内容列表页
     */
    @BehaviourDicAnno(code = "@MB1",  name = "内容列表页")
    public static String PAGE_VIEW_MSG_LIST = "PAGE_VIEW_MSG_LIST";
    /**
     * 内容详细页
     */
    @BehaviourDicAnno(code = "@MB2",  name = "内容详细页")
    public static String PAGE_VIEW_MESSAGE_DETAIL = "PAGE_VIEW_MESSAGE_DETAIL";
    /**
     * 删除页
     */
    @BehaviourDicAnno(code = "@MB3",  name = "删除页")
    public static String PAGE_DELETE_MESSAGE_BY_BANK = "PAGE_DELETE_MESSAGE_BY_BANK";
    /**
     * 推送内容详情web页
     */
    @BehaviourDicAnno(code = "@MB4",  name = "推送内容详情web页")
    public static String PAGE_VIEW_MESSAGE_BY_WEB = "PAGE_VIEW_MESSAGE_BY_WEB";


    /** 常用银行服务 */
    /**
     * 常用银行服务主页
     */
    @BehaviourDicAnno(code = "@BS0", name = "常用银行服务主页")
    public static String PAGE_SHORTCUTS = "PAGE_SHORTCUTS";

    /** 银行网点 */
    /**
     * 银行网点主页
     */
    @BehaviourDicAnno(code = "@NP0", name = "银行网点主页")
    public static String PAGE_SEARCH = "PAGE_SEARCH";
    /**
     * 网点类型页
     */
    @BehaviourDicAnno(code = "@NP1", name = "网点类型页")
    public static String PAGE_SELECT_NET = "PAGE_SELECT_NET";
    /**
     * 网点距离页
     */
    @BehaviourDicAnno(code = "@NP2", name = "网点距离页")
    public static String PAGE_SELECT_RANGE = "PAGE_SELECT_RANGE";
    /**
     * 网点详细页
     */
    @BehaviourDicAnno(code = "@NP4", name = "网点详细页")
    public static String PAGE_VIEW_BANK = "PAGE_VIEW_BANK";
    /**
     * 其他城市页
     */
    @BehaviourDicAnno(code = "@NPA5", name = "其他城市页")
    public static String PAGE_OTHER_CITY = "PAGE_OTHER_CITY";
    /**
     * 城市选择页
     */
    @BehaviourDicAnno(code = "@NPA6", name = "城市选择页")
    public static String PAGE_SELECT_CITY = "PAGE_SELECT_CITY";
    /**
     * 银行选择页
     */
    @BehaviourDicAnno(code = "@NPA7", name = "银行选择页")
    public static String PAGE_SELECT_BANK = "PAGE_SELECT_BANK";




    /** 还款闹钟 */
    /**
     * 还款闹钟主页
     */
    @BehaviourDicAnno(code = "@AL0", name = "还款闹钟主页")
    public static String PAGE_REPAY_CLOCK = "PAGE_REPAY_CLOCK";
    /**
     * 还款闹钟弹框页
     */
    @BehaviourDicAnno(code = "@ALA6", name = "还款闹钟弹框页")
    public static String PAGE_ALARM_ALERT = "PAGE_ALARM_ALERT";
    /**
     * 响铃详细页
     */
    @BehaviourDicAnno(code = "@AL5",  name = "响铃详细页")
    public static String PAGE_ALARM_DETAIL = "PAGE_ALARM_DETAIL";
    /**
     * 响铃列表页
     */
    @BehaviourDicAnno(code = "@AL4",  name = "响铃列表页")
    public static String PAGE_ALARM_LIST = "PAGE_ALARM_LIST";
    /**
     * 闹钟添加页
     */
    @BehaviourDicAnno(code = "@AL1",  name = "闹钟添加页")
    public static String PAGE_LOAD_SET = "PAGE_LOAD_SET";
    /**
     * 短信闹钟提醒页
     */
    @BehaviourDicAnno(code = "@ALA7",  name = "短信闹钟提醒页")
    public static String PAGE_MESSAGE_ALARM = "PAGE_MESSAGE_ALARM";
    /**
     * 还款+短信闹钟列表页
     */
    @BehaviourDicAnno(code = "@ALA8",  name = "还款+短信闹钟列表页")
    public static String PAGE_MULTI_CLOCK="PAGE_MULTI_CLOCK";
    /**
     * 铃声选择页
     */
    @BehaviourDicAnno(code = "@AL3",  name = "铃声选择页")
    public static String PAGE_SELECT_MUSIC = "PAGE_SELECT_MUSIC";
    /**
     * 短信闹钟弹框提醒页
     */
    @BehaviourDicAnno(code = "@ALA9",  name = "短信闹钟弹框提醒页")
    public static String PAGE_SMS_POPUP = "PAGE_SMS_POPUP";
    /**
     * 选择信用卡页
     */
    @BehaviourDicAnno(code = "@AL6",  name = "选择信用卡页")
    public static String PAGE_SELECT_CARD = "PAGE_SELECT_CARD";
    /**
     * 选择其他银行页
     */
    @BehaviourDicAnno(code = "@AL7",  name = "选择其他银行页")
    public static String PAGE_SELECT_OTHER_BANK = "PAGE_SELECT_OTHER_BANK";


    /** 电话银行 */
    /**
     * 列表页
     */
    @BehaviourDicAnno(code = "@TB0",  name = "列表页")
    public static String PAGE_FAVOURITE = "PAGE_FAVOURITE";


    /** 银行网址 */
    /**
     * 银行网址列表页
     */
    @BehaviourDicAnno(code = "@NP1",  name = "银行网址列表页")
    public static String PAGE_ACCESS_WEBVIEW = "PAGE_ACCESS_WEBVIEW";


    /** 设置 */
    /**
     * 设置主页
     */
    @BehaviourDicAnno(code = "@ST0",  name = "设置主页")
    public static String PAGE_SETTING = "PAGE_SETTING";
    /**
     * 分享软件页
     */
    @BehaviourDicAnno(code = "@ST1",  name = "分享软件页")
    public static String PAGE_SHARE_DALLANEX = "PAGE_SHARE_DALLANEX";
    /**
     * 关注官方微博页
     */
    @BehaviourDicAnno(code = "@ST2",  name = "关注官方微博页")
    public static String PAGE_WEIBO = "PAGE_WEIBO";
    /**
     * 意见反馈页
     */
    @BehaviourDicAnno(code = "@ST3",  name = "意见反馈页")
    public static String PAGE_FEEDBACK = "PAGE_FEEDBACK";
    /**
     * 关于银信宝页
     */
    @BehaviourDicAnno(code = "@ST4",  name = "关于银信宝页")
    public static String PAGE_ABOUT = "PAGE_ABOUT";
    /**
     * 登录QQ空间页
     */
    @BehaviourDicAnno(code = "@ST5",  name = "登录QQ空间页")
    public static String PAGE_QQ_SPACE = "PAGE_QQ_SPACE";

    /** 周边优惠 */
    /**
     * 周边优惠主页
     */
    @BehaviourDicAnno(code = "@DC0", name = "周边优惠主页")
    public static String PAGE_PROMOTE_LIST = "PAGE_PROMOTE_LIST";
    /**
     * 优惠信息详细页
     */
    @BehaviourDicAnno(code = "@DC1", name = "优惠信息详细页")
    public static String PAGE_PROMOTE_DETAIL = "PAGE_PROMOTE_DETAIL";
    /**
     * 优惠纠错页
     */
    @BehaviourDicAnno(code = "@DC2", name = "优惠纠错页")
    public static String PAGE_SURROUND_PRO_DEBUG = "PAGE_SURROUND_PRO_DEBUG";

    /**
     * 优惠搜索页
     */
    @BehaviourDicAnno(code = "@DC3", name = "优惠搜索页")
    public static String PAGE_SURROUND_PRO_SEARCH = "PAGE_SURROUND_PRO_SEARCH";

    /**
     * 优惠收藏列表页
     */
    @BehaviourDicAnno(code = "@DC4", name = "优惠收藏列表页")
    public static String PAGE_MY_COLLECT = "PAGE_MY_COLLECT";

    /**
     * 提醒我去页
     */
    @BehaviourDicAnno(code = "@DC6", name = "提醒我去页")
    public static String PAGE_SET_ALARM = "PAGE_SET_ALARM";

    /**
     * 查看商户路线
     */
    @BehaviourDicAnno(code = "@DCA9" , name = "查看商户路线")
    public static String PAGE_SHOW_MAP = "PAGE_SHOW_MAP";

    /**
     * 周边优惠分享
     */
    @BehaviourDicAnno(code = "@DCA10" , name = "周边优惠分享")
    public  static String  PAGE_PROTOTE_SHARE  = "PAGE_PROTOTE_SHARE";

    /**
     * 重新设置闹钟页
     */
    @BehaviourDicAnno(code = "@DCA11" , name = "重新设置闹钟页")
    public  static String  PAGE_RESERT_ALERT = "PAGE_RESERT_ALERT";

    /**
     * 选择关注银行页
     */
    @BehaviourDicAnno(code = "@DCA12" , name = "选择关注银行页")
    public static String PAGE_SELECT_FOCUS = "PAGE_SELECT_FOCUS";

    /**
     * 选择类型页
     */
    @BehaviourDicAnno(code = "@DCA13" , name = "选择类型页")
    public static String PAGE_SELECT_TYPE = "PAGE_SELECT_TYPE";

    /**
     * 选择排序页
     */
    @BehaviourDicAnno(code = "@DCA14" , name = "选择排序页")
    public static String PAGE_SELECT_SORT = "PAGE_SELECT_SORT";

    /**
     * 银行列表页
     */
    @BehaviourDicAnno(code = "@BL",name = " 银行列表页")
    public static String PAGE_BANK_NAVI = "PAGE_BANK_NAVI";

    /**
     * 短信编辑页
     */
    @BehaviourDicAnno(code = "@IMC",name ="短信编辑页")
    public static String PAGE_SEND_SMS = "PAGE_SEND_SMS";

    /**
     *关注银行页
     */
    @BehaviourDicAnno(code = "@SFB",name = "关注银行页")
    public static String PAGE_COMBO_BANK_SET = "PAGE_COMBO_BANK_SET";

    /**
     * 功能导航页
     */
    @BehaviourDicAnno(code = "@FD",name = "功能导航页")
    public  static String PAGE_NAVI = "PAGE_NAVI";

    /**
     * 一般纠错页
     */
    @BehaviourDicAnno(code = "@EC",name = "一般纠错页")
    public static  String PAGE_DEBUG_ACTIVITY = "PAGE_DEBUG_ACTIVITY";

    /**
     * 一般分享页
     */
    @BehaviourDicAnno(code = "@SHA",name = "一般分享页")
    public static String  PAGE_SHARE_MESSAGE = "PAGE_SHARE_MESSAGE";

    /**
     * 关注银行页
     */
    @BehaviourDicAnno(code = "@SFB2",name = "关注银行页")
    public static String  PAGE_FAVOURITE_BANK = "PAGE_FAVOURITE_BANK";

    /**
     * 微信分享页
     */
    @BehaviourDicAnno(code = "@SFB3",name = "微信分享页")
    public static String PAGE_SHARETO_WEIXIN = "PAGE_SHARETO_WEIXIN";

    /**
     * 新浪分享页
     */
    @BehaviourDicAnno(code = "@SFB4",name = "新浪分享页")
    public static String PAGE_SHARETO_SINA = "PAGE_SHARETO_SINA";

    /**
     * QQ好友分享页
     */
    @BehaviourDicAnno(code = "@SFB5",name = "QQ好友分享页")
    public static String PAGE_SHARETO_QQFRIEND = "PAGE_SHARETO_QQFRIEND";

    /**
     * 编辑我的信息
     *
     */
    @BehaviourDicAnno(code = "@MY0",name = "编辑我的信息")
    public static String PAGE_EDIT_MY_INFO = "PAGE_EDIT_MY_INFO";

    /**
     * 我的提醒
     */
    @BehaviourDicAnno(code = "@MY1",name = "我的提醒")
    public static String PAGE_MY_ALERT = "PAGE_MY_ALERT";

    /**
     * SetMyNameActivity
     */
    @BehaviourDicAnno(code = "@MY2",name = "SetMyNameActivity")
    public static  String PAGE_SET_MY_NAME = "PAGE_SET_MY_NAME";

    /**
     * 我的首页
     */
    @BehaviourDicAnno(code = "@MY3",name = "我的首页")
    public static String PAGE_MY = "PAGE_MY";

    /**
     * 基础页
     */
    @BehaviourDicAnno(code = "@SP1",name = "基础页")
    public static String PAGE_BASE = "PAGE_BASE";

    /**
     * 我的卡
     */
    @BehaviourDicAnno(code = "@CM1", name="我的卡")
    public  static String PAGE_MYCARD = "PAGE_MYCARD";

    /**
     * 卡详细
     */
    @BehaviourDicAnno(code = "@CM2", name="卡详细")
    public static String PAGE_CARD_DETAIL = "PAGE_CARD_DETAIL";

    /**
     * 编辑卡
     */
    @BehaviourDicAnno(code = "@CM3", name="编辑卡")
    public static String PAGE_CARD_EDIT = "PAGE_CARD_EDIT";

    /**
     * 输入
     */
    @BehaviourDicAnno(code = "@CM4", name="输入")
    public static String PAGE_CARD_INPUT = "PAGE_CARD_INPUT";

    /**
     * 颜色选择
     */
    @BehaviourDicAnno(code = "@CM5", name="颜色选择")
    public static String PAGE_CARD_COLOR_PICKER = "PAGE_CARD_COLOR_PICKER";

    /**
     * 类型选择
     */
    @BehaviourDicAnno(code = "@CM6", name="类型选择")
    public  static String PAGE_CARD_TYPE_SELECT = "PAGE_CARD_TYPE_SELECT";


    /**
     * 卡合并
     */
    @BehaviourDicAnno(code = "@CMA7", name="卡合并")
    public static String PAGE_CARD_MERGE = "PAGE_CARD_MERGE";

    /**
     * 选择短信归属卡
     */
    @BehaviourDicAnno(code = "@CMN8", name="选择短信归属卡")
    public static String PAGE_SELECT_SMS_CARD = "PAGE_SELECT_SMS_CARD";

    /**
     * 数据扫描
     */
    @BehaviourDicAnno(code = "@MM0", name="数据扫描")
    public static String PAGE_DATA_PROCESS="PAGE_DATA_PROCESS";

    /**
     * 动帐记录
     */
    @BehaviourDicAnno(code = "@MMR1", name="动帐记录")
    public static String PAGE_ACCOUNT_RECORD="PAGE_ACCOUNT_RECORD";

    /**
     * 动帐详单
     */
    @BehaviourDicAnno(code = "@MMR2", name="动帐详单")
    public static String PAGE_ACCOUNT_DETAIL="PAGE_ACCOUNT_DETAIL";

    @BehaviourDicAnno(code = "@MMB1", name="账单记录")
    public static String PAGE_BILL_RECORD="PAGE_BILL_RECORD";

    /**
     * 账单详单
     */
    @BehaviourDicAnno(code = "@MMB2", name="账单详单")
    public static String PAGE_BILL_DETAIL="PAGE_BILL_DETAIL";

    /**
     * 账目处理提醒
     */
    @BehaviourDicAnno(code = "@MM3", name="账目处理提醒")
    public static String PAGE_MYMONEY_NOTIFY="PAGE_MYMONEY_NOTIFY";
    /**
     * 账目总结提醒
     */
    @BehaviourDicAnno(code = "@MM4", name="账目总结提醒")
    public static String PAGE_ESTIMATE_NOTIFY="PAGE_ESTIMATE_NOTIFY";

    /**
     * 数据同步 0
     */
    @BehaviourDicAnno(code = "@DS0", name="数据同步")
    public static String PAGE_DATA_SYNC="PAGE_DATA_SYNC";
  /**
    * 侧边栏
    */
   @BehaviourDicAnno(code = "@LMC",name ="侧边栏" )
   public static String PAGE_LEFT_MSG_CENTER="PAGE_LEFT_MSG_CENTER";


    @BehaviourDicAnno(code = "@ITB", name = "首页头部背景设置页")
    public static String PAGE_INDEX_TOPBG = "PAGE_INDEX_TOPBG";
   /**
    * 短信扫描页
    */
    @BehaviourDicAnno(code = "@PSS", name = "短信扫描页")
    public static String PAGE_SCAN_SMS       = "PAGE_SCAN_SMS";

    /**
     * 个人中心生日页
     */
    @BehaviourDicAnno(code = "@PPCBD", name = "个人中心生日页")
    public static String PAGE_PERSONAL_CENTER_BIETHDAY       = "PAGE_PERSONAL_CENTER_BIETHDAY";

     /**
     * 个人中心性别页
     */
    @BehaviourDicAnno(code = "@PPCG", name = "个人中心性别页")
    public static String PAGE_PERSONAL_CENTER_GENDER      = "PAGE_PERSONAL_CENTER_GENDER";

    /**
     * 个人中心修改昵称页
     */
    @BehaviourDicAnno(code = "@PPCEN", name = "个人中心修改昵称页")
    public static String PAGE_PERSONAL_CENTER_EDIT_NAME     = "PAGE_PERSONAL_CENTER_EDIT_NAME";

    /**
     * 个人中心绑定邮箱页
     */
    @BehaviourDicAnno(code = "@PPBE", name = "个人中心绑定邮箱页")
    public static String PAGE_PERSONAL_CENTER_BIND_EMAIL    = "PAGE_PERSONAL_CENTER_BIND_EMAIL";


    /**
     * 个人中心修改密码页
     */
    @BehaviourDicAnno(code = "@PPCEP", name = "个人中心修改密码页")
    public static String PAGE_PERSONAL_CENTER_EDIT_PWD      = "PAGE_PERSONAL_CENTER_EDIT_PWD";

    /**
     * 个人中心解绑页
     */
    @BehaviourDicAnno(code = "@PPCUB", name = "个人中心解绑页")
    public static String PAGE_PERSONAL_CENTER_UNBIND        = "PAGE_PERSONAL_CENTER_UNBIND";


    // -------------------------按钮名字----------------------------

    /**
     * 体验
     */
    @BehaviourDicAnno(code = "@TRY", name = "体验")
    public static String NAME_TRY                   = "NAME_TRY";

    /**
     * 启动
     */
    @BehaviourDicAnno(code = "@LAUCH", name = "启动")
    public static String NAME_LAUNCH                = "NAME_LAUNCH";
    
    
    /**
     * 激活
     */
    @BehaviourDicAnno(code = "@ACTIVATE", name = "激活")
    public static String NAME_ACTIVATE                = "NAME_ACTIVATE";
    
    /**
     * 进入前台
     */
    @BehaviourDicAnno(code = "进入前台", name = "进入前台")
    public static String NAME_BACK_2_FRONT                = "NAME_BACK_2_FRONT";
    
    
    /**
     * 进入后台
     */
    @BehaviourDicAnno(code = "进入后台", name = "进入后台")
    public static String NAME_FRONT_2_BACK                = "NAME_FRONT_2_BACK";

    /**
     * 协议
     */
    @BehaviourDicAnno(code = "@PROTOCAL", name = "协议")
    public static String NAME_PROTOCAL                = "NAME_PROTOCAL";

    /**
     * 进入银信宝
     */
    @BehaviourDicAnno(code = "@ENTER_YXB", name = "进入银信宝")
    public static String NAME_ENTER_YXB                = "NAME_ENTER_YXB";

    /**
     * 标题删除
     */
    @BehaviourDicAnno(code = "@TITLE_DELETE", name = "标题删除")
    public static String NAME_TITLE_DELETE                = "NAME_TITLE_DELETE";
    
    /**
     * 删除
     */
    @BehaviourDicAnno(code = "@DEL", name = "删除")
    public static String NAME_DELETE                = "NAME_DELETE";

    /**
     * 超链接
     */
    @BehaviourDicAnno(code = "@SUPER_LINK", name = "超链接")
    public static String NAME_LINK                = "NAME_LINK";

    /**
     * 回复
     */
    @BehaviourDicAnno(code = "@REPLY", name = "回复")
    public static String NAME_REPLY                 = "NAME_REPLY";

    /**
     *  我知道了
     */
    @BehaviourDicAnno(code = "@I_KNOW", name = "我知道了")
    public static String NAME_I_KONW               = "NAME_I_KONW";
    
    /**
     * 发送
     */
    @BehaviourDicAnno(code = "@SEND", name = "发送")
    public static String NAME_SEND               = "NAME_SEND";

    /**
     *1.电话银行
     */
    @BehaviourDicAnno(code = "@TEL_BANK", name = "电话银行")
    public static String NAME_TEL_BANK              = "NAME_TEL_BANK";

    /**
     * 1.短信银行
     */
    @BehaviourDicAnno(code = "@SMS_BANK", name = "短信银行")
    public static String NAME_SMS_BANK              = "NAME_SMS_BANK";

    /**
     * 1.银行网址
     */
    @BehaviourDicAnno(code = "@WEB_BANK", name = "银行网址")
    public static String NAME_WEB_BANK               = "NAME_WEB_BANK";

    /**
     * 2.选择银行
     */
    @BehaviourDicAnno(code = "@SELECT_BANK", name = "选择银行 ")
    public static String NAME_SELECT_BANK           = "NAME_SELECT_BANK";


    /**
     * 3.网点类型
     */
    @BehaviourDicAnno(code = "@SELECT_NET_TYPE", name = "网点类型")
    public static String NAME_SELECT_NET_TYPE       = "NAME_SELECT_NET_TYPE";

    /**
     * 4.选择范围
     */
    @BehaviourDicAnno(code = "@SELECT_DISTANCE", name = "选择范围")
    public static String NAME_SELECT_DISTANCE       = "NAME_SELECT_DISTANCE";

    /**
     * 5.列表模式
     */
    @BehaviourDicAnno(code = "@LIST_MODE", name = "列表模式")
    public static String NAME_LIST_MODE             = "NAME_LIST_MODE";

    /**
     * 5.地图模式
     */
    @BehaviourDicAnno(code = "@MAP_MODE", name = "地图模式")
    public static String NAME_MAP_MODE              = "NAME_MAP_MODE";

    /**
     * 6.兴趣点
     */
    @BehaviourDicAnno(code = "@INTEREST_POINT", name = "兴趣点")
    public static String NAME_INTEREST_POINT        = "NAME_INTEREST_POINT";

    /**
     * 7.泡泡
     */
    @BehaviourDicAnno(code = "@BUBBLE", name = "泡泡")
    public static String NAME_BUBBLE                = "NAME_BUBBLE";

    /**
     * 8.步行路线
     */
    @BehaviourDicAnno(code = "@STEP_ROUTE", name = "步行路线")
    public static String NAME_STEP_ROUTE            = "NAME_STEP_ROUTE";

    /**
     * 短信转发
     */
    @BehaviourDicAnno(code = "@SMS_FORWARD", name = "短信转发")
    public static String NAME_SMS_FORWARD           = "NAME_SMS_FORWARD";

    /**
     * 放大
     */
    @BehaviourDicAnno(code = "@LARGER", name = "放大")
    public static String NAME_LARGER                = "NAME_LARGER";

    /**
     * 缩小
     */
    @BehaviourDicAnno(code = "@SMALL", name = "缩小")
    public static String NAME_SMALLER                = "NAME_SMALLER";


    /**
     * 添加
     */
    @BehaviourDicAnno(code = "@ADD", name = "添加")
    public static String NAME_ADD                = "NAME_ADD";

    /**
     * 保存闹钟
     */
    @BehaviourDicAnno(code = "@SAVE_ALARM", name = "保存闹钟")
    public static String NAME_SAVE_ALARM              = "NAME_SAVE_ALARM";


    /**
     * 明天提醒
     */
    @BehaviourDicAnno(code = "@TOMORROW_REMIND", name = "明天提醒")
    public static String NAME_TOMORROW_REMIND               = "NAME_TOMORROW_REMIND";

    /**
     * 稍后提醒
     */
    @BehaviourDicAnno(code = "@LATER_REMIND", name = "稍后提醒")
    public static String NAME_LATER_REMIND               = "NAME_LATER_REMIND";

    /**
     * 结束提醒
     */
    @BehaviourDicAnno(code = "@END_REMIND", name = "结束提醒")
    public static String NAME_END_REMIND               = "NAME_END_REMIND";


    @BehaviourDicAnno(code = "@QUERY_BALANCE", name = "查账单")
    public static String NAME_QUERY_BALANCE             = "NAME_QUERY_BALANCE";

    @BehaviourDicAnno(code = "@QUERY", name = "查询")
    public static String NAME_QUERY                     = "NAME_QUERY";

    @BehaviourDicAnno(code = "@HOME", name = "我要回家")
    public static String NAME_HOME                      = "NAME_HOME";

    /**
     * 打电话
     */
    @BehaviourDicAnno(code = "@CALL", name = "打电话")
    public static String NAME_CALL                      = "NAME_CALL";

    /**
     * 发短信
     */
    @BehaviourDicAnno(code = "@SEND_SMS", name = "发短信")
    public static String NAME_SEND_SMS               = "NAME_SEND_SMS";

    /**
     * 设置
     */
    @BehaviourDicAnno(code = "@SETTING", name = "设置")
    public static String NAME_SETTING                   = "NAME_SETTING";
    
    
    /**
    * 优惠类型
    */
    @BehaviourDicAnno(code = "@DISCOUNT_TYPE", name = "优惠类型")
    public static String NAME_DISCOUNT_TYPE                   = "NAME_DISCOUNT_TYPE";
    
   /**
    * 排序方式
    */
    @BehaviourDicAnno(code = "@SORT_WAY", name = "排序方式")
    public static String NAME_SORT_WAY                   = "NAME_SORT_WAY";

    /**
     * 刷新
     */
    @BehaviourDicAnno(code = "@REFRESH", name = "刷新")
    public static String NAME_REFRESH                   = "NAME_REFRESH";

    /**
     * 搜索
     */
    @BehaviourDicAnno(code = "@SEARCH", name = "搜索")
    public static String NAME_SEARCH                   = "NAME_SEARCH";

    /**
     * 收藏
     */
    @BehaviourDicAnno(code = "@COLLECT", name = "收藏")
    public static String NAME_COLLECT                   = "NAME_COLLECT";
    
    /**
     * 取消收藏
     */
    @BehaviourDicAnno(code = "@CCL", name = "取消收藏")
    public static String NAME_CANCEL_COLLECT                   = "NAME_CANCEL_COLLECT";

    /**
     * 分享
     */
    @BehaviourDicAnno(code = "@SHARE", name = "分享")
    public static String NAME_SHARE                   = "NAME_SHARE";

    /**
     * 纠错
     */
    @BehaviourDicAnno(code = "@CORRECT", name = "纠错")
    public static String NAME_CORRECT                   = "NAME_CORRECT";

    /**
     * 地图定位
     */
    @BehaviourDicAnno(code = "@MAP_LOCATE", name = "地图定位")
    public static String NAME_MAP_LOCATE               = "NAME_MAP_LOCATE";

    /**
     * 提醒我去
     */
    @BehaviourDicAnno(code = "@LET_ME_GO", name = "提醒我去")
    public static String NAME_LET_ME_GO                = "NAME_LET_ME_GO";

    /**
     * 不提醒
     */
    @BehaviourDicAnno(code = "@NOT_REMIND", name = "不提醒")
    public static String NAME_NOT_REMIND                = "NAME_NOT_REMIND";

    /**
     * 查看详细
     */
    @BehaviourDicAnno(code = "@DETAIL", name = "查看详细")
    public static String NAME_DETAIL                    = "NAME_DETAIL";


    /**
     * 更多
     */
    @BehaviourDicAnno(code = "@MORE", name = "更多")
    public static String NAME_MORE                      = "NAME_MORE";


    /**
     * 浏览商家图片
     */
    @BehaviourDicAnno(code = "@BROWSE_PIC", name = "浏览商家图片")
    public static String NAME_BROWSE_PIC                = "NAME_BROWSE_PIC";

    /**
     * 进入
     */
    @BehaviourDicAnno(code = "@ENTER", name = "进入")
    public static String NAME_ENTER                     = "NAME_ENTER";

    
    /**
     * 退出
     */
    @BehaviourDicAnno(code = "@EXIT", name = "退出")
    public static String NAME_EXIT                     = "NAME_EXIT";
    
    /**
     * 菜单项
     */
    @BehaviourDicAnno(code = "@MENU_ITEM", name = "菜单项")
    public static String NAME_MENU_ITEM                     = "NAME_MENU_ITEM";
    
    /**
     * 确定
     */
    @BehaviourDicAnno(code = "@CONFIRM", name = "确定")
    public static String NAME_OK                  = "NAME_OK";
    
    /**
     * 返回
     */
    @BehaviourDicAnno(code = "@BACK", name = "返回")
    public static String NAME_BACK                  = "NAME_BACK";
    
    /**
     * 取消
     */
    @BehaviourDicAnno(code = "@CANCEL", name = "取消")
    public static String NAME_CANCEL                  = "NAME_CANCEL";
    
    /**
     *是
     */
    @BehaviourDicAnno(code = "@YES", name = "是")
    public static String NAME_DIALOG_YES                  = "NAME_DIALOG_YES";

    /**
     *否
     */
    @BehaviourDicAnno(code = "@NO", name = "否")
    public static String NAME_DIALOG_NO                  = "NAME_DIALOG_NO";

    /**
     * 提交
     */
    @BehaviourDicAnno(code = "@SMT", name = "提交")
    public static String     NAME_SUBMIT    = "NAME_SUBMIT";
    
    /**
     * 修改
     */
    @BehaviourDicAnno(code = "@MDY", name = "修改")
    public static String      NAME_MODIFY     = "NAME_MODIFY";
    
    /**
     * 选择所有
     */
    @BehaviourDicAnno(code = "@SAL", name = "选择所有")
    public static String      NAME_SELECT_ALL = "NAME_SELECT_ALL";
    
    /**
     * 不选
     */
    @BehaviourDicAnno(code = "@SLN", name = "不选")
    public static String      NAME_SELECT_NONE = "NAME_SELECT_NONE";
    
    /**
     * 保存
     */
    @BehaviourDicAnno(code = "@SAV", name = "保存")
    public static String      NAME_SAVE = "NAME_SAVE";
    
    
    
    /**
     * 导航
     */
    @BehaviourDicAnno(code = "@NAVI", name = "导航")
    public static String      NAME_NAVI = "NAME_NAVI";
    
    /**
     * 反馈
     */
    @BehaviourDicAnno(code = "@REVERT", name = "反馈")
    public static String      NAME_REVERT = "NAME_REVERT";
    
    /**
     * 通用网页浏览页
     */
    @BehaviourDicAnno(code = "@PCW", name = "通用网页浏览器")
    public static String      PAGE_COM_WEBBROWER = "PAGE_COM_WEBBROWER";


    /**
     * 我的
     */
    @BehaviourDicAnno(code = "@MY", name = "我的")
    public static String      NAME_MY = "NAME_MY";

    /**
     * 接受
     */
    @BehaviourDicAnno(code = "@RECEIVE" , name = "接受")
    public static String NAME_RECEIVE = "NAME_RECEIVE";

    /**
     * 重命名
     */
    @BehaviourDicAnno(code = "@RENAME" , name = "重命名")
    public static String NAME_RENAME = "NAME_RENAME";

    /**
     * 唤醒
     */
    @BehaviourDicAnno(code = "@INVOKE" , name = "唤醒")
    public static String NAME_INVOKE = "NAME_INVOKE";


    /**
     * 闹钟
     */
    @BehaviourDicAnno(code = "@ALM" , name = "闹钟")
    public static String NAME_ALARM = "NAME_ALARM";

    /**
     * 手机充值
     */
    @BehaviourDicAnno(code = "@UCHARGE" , name = "手机充值")
    public  static String NAME_CHARGE = "NAME_CHARGE";

    /**
     * 信用卡还款
     */
    @BehaviourDicAnno(code = "@UCREDITPAY" , name = "信用卡还款")
    public static  String NAME_CREDIT_PAY = "NAME_CREDIT_PAY";
    
    /**
     *买基金
     */
    @BehaviourDicAnno(code = "@BUFFUND" , name = "买基金")
    public  static  String NAME_BUY_FUND = "NAME_BUY_FUND";
    
    /**
     *申请信用卡
     */
    @BehaviourDicAnno(code = "@APPLYVISA" , name = "申请信用卡")
    public static String  NAME_APPLY_VISA = "NAME_APPLY_VISA";
    
    /**
     *个人借贷
     */
    @BehaviourDicAnno(code = "@PERSION_LOAN" , name = "个人借贷")
    public static String NAME_PERSION_LOAN = "NAME_PERSION_LOAN";
    
    /**
     * 清除
     */
    @BehaviourDicAnno(code = "@CLEAN" , name = "清除")
    public static String NAME_CLEAN = "NAME_CLEAN";
    
    /**
     * 获取验证码
     */
    @BehaviourDicAnno(code = "@GETSMSCODE" , name = "获取验证码")
    public static String NAME_GETSMSCODE = "NAME_GETSMSCODE";


    /**
     * 用户详情
     */
    @BehaviourDicAnno(code = "@USERINFO_DETAIL" , name = "用户详情")
    public static String NAME_USERINFO_DETAIL = "NAME_USERINFO_DETAIL";


    /**
     * 新浪登录
     */
    @BehaviourDicAnno(code = "@SINA_LAND" , name = "新浪登录")
    public static String NAME_SINA_LAND = "NAME_SINA_LAND";

    /**
     * QQ登录
     */
    @BehaviourDicAnno(code = "@QQ_LAND" , name = "QQ登录")
    public static String NAME_QQ_LAND = "NAME_QQ_LAND";

    /**
     * 同步数据
     */
    @BehaviourDicAnno(code = "@SYNC_DATA" , name = "同步数据")
    public static String NAME_SYNC_DATA = "NAME_SYNC_DATA";

    /**
     * 用户头像
     */
    @BehaviourDicAnno(code = "@USER_HEADIMG" , name = "用户头像")
    public static String NAME_USER_HEADIMG = "NAME_USER_HEADIMG";

    /**
     * 验证
     */
    @BehaviourDicAnno(code = "@MATCH_USRE_MOBILE" , name = "验证")
    public static String NAME_MATCH_MOBILE = "NAME_MATCH_MOBILE";


    /**
     * 下一步
     */
    @BehaviourDicAnno(code = "@NEXT_STEP" , name = "下一步")
    public static String NAME_NEXT_STEP = "NAME_NEXT_STEP";

    /**
     * 卡背景
     */
    @BehaviourDicAnno(code = "@CARD_BG" , name = "卡背景")
    public static String NAME_CARD_BG = "NAME_CARD_BG";

   /**
    * 信用卡查本期应还
     */
   @BehaviourDicAnno(code = "@VISA_CARD_REPAY", name = "信用卡查本期应还")
   public static String NAME_VISA_CARD_REPAY = "NAME_VISA_CARD_REPAY";

   /**
    * 消费记录明细更改状态
    */
    @BehaviourDicAnno(code = "@RECORD_TYPE_CHANGE", name = "消费记录明细更改状态")
    public static String NAME_RECORD_TYPE_CHANGE = "NAME_RECORD_TYPE_CHANGE";


    /**
     * 卡首页背景
     */
    @BehaviourDicAnno(code = "@INDEX_PAGE_BG" , name = "卡首页背景")
    public static String NAME_INDEX_PAGE_BG = "NAME_INDEX_PAGE_BG";
}
