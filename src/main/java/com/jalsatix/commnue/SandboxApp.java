/*
 * Application class that sets up multidex, storage, maps and location, push and messaging,
 * monitoring, payments, WeChat and an image selector at process start, and exposes shared handles.
 * attachBaseContext installs multidex first, onCreate then initializes the libraries in order, and
 * onConfigurationChanged reapplies the stored language. The static context and locationService
 * stay null until onCreate assigns them.
 */
package com.jalsatix.commnue;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.fileServer.storage.FileServerPreferences;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.LanguageUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.NBSAppAgent;
import com.pingplusplus.libone.PingppOne;
import com.jalsatix.commnue.controllers.InstanceController;
import com.jalsatix.commnue.modules.chat.event.NotificationClickEventReceiver;
import com.jalsatix.commnue.modules.chat.service.LocationService;
import com.jalsatix.commnue.utils.AppUtils;
import com.jalsatix.commnue.utils.StorageUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

public class SandboxApp extends BstXMPPApp {
    public static Context context;
    /**
     * Shared Gson that pretty-prints and leaves characters such as < > & unescaped in its output.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private IWXAPI weChatAPI;
    public static LocationService locationService;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String TINGYUN_APP_ID = "YOUR_TINGYUN_APP_ID";

    /**
     * Casts the base class's mInstance to this type; a ClassCastException follows if it holds
     * another class.
     */
    public static synchronized SandboxApp getInstance() {
        return (SandboxApp) mInstance;
    }

    public static String CHECK_ACCOUNT_MD5 = "";
    public static boolean isStart = false;
    public static boolean isNeedUpdateTip = false;
    public static boolean isUserImageChange = false;
    public static boolean isGuestDialog = true;
    /**
     * Last WeChat response stored via setWeChatObject; null until one is set.
     */
    public BaseResp weChatObject = null;
    public LanguageType currLanguageType;
    public BstXMPPPreferences bstXMPPPreferences;

    @Override
    public void onCreate() {
        InstanceController.assertInstance();
        super.onCreate();
        MobclickAgent.setDebugMode(false);
        initUnCatchEx();
        // Assigned after the crash handler is set up and before StorageUtil.init, which receives
        // it.
        context = getApplicationContext();
        StorageUtil.init(context, null);
        //Baidu Map
        SDKInitializer.initialize(this);
        // Coordinates are set to BD09LL before the location service is built.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        locationService = new LocationService(getApplicationContext());
        //Notification
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(false);
        // notification flag bits (value 7)
        JMessageClient.setNotificationFlag(7);
        //click notification event
        new NotificationClickEventReceiver(getApplicationContext());

        // Assigns the inherited fileServerPreferences field with the file server's preference
        // singleton.
        fileServerPreferences = FileServerPreferences.getInstance(this);
        //tingyun init
        NBSAppAgent.setLicenseKey(TINGYUN_APP_ID).withLocationServiceEnabled(true).start(getApplicationContext());

        // Payment library settings are static: one enabled channel, foreign cards allowed, JSON
        // content type and the publishable key.
        PingppOne.enableChannels(new String[]{"cnp"});
        PingppOne.SUPPORT_FOREIGN_CARD = true;
        PingppOne.CONTENT_TYPE = "application/json";
        PingppOne.PUBLISHABLE_KEY = "YOUR_PINGPP_KEY";
        // Creates the WeChat API with signature checking on and registers the same app ID;
        // getWeChatAPI returns null before this runs.
        weChatAPI = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        weChatAPI.registerApp(WECHAT_APP_ID);

        // save app version name
        BstXMPPPreferences.getInstance(this).setAppVersion(AppUtils.getAppCanonicalVersionName());

        // init selector image library
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String s, ImageView imageView) {
                // Loads with the application context so image requests are not bound to a single
                // activity's lifecycle.
                Glide.with(SandboxApp.this.getApplicationContext()).load(s).into(imageView);
            }
        });
    }


    private void initUnCatchEx() {
        // crash handler that kills the process, only for channels ending in "dev"
        if ("xiaomi".endsWith("dev"))
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // With a non-null throwable the trace is printed, the thread waits half a
                    // second, then the process is killed; a null throwable returns without action.
                    if (e != null) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            Log.e(TAG, "error : ", e1);
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes kept in secondary dex files can load during the rest of
        // startup.
        MultiDex.install(this);
    }

    public IWXAPI getWeChatAPI() {
        return weChatAPI;
    }

    public BaseResp getWeChatObject() {
        return weChatObject;
    }

    public void setWeChatObject(BaseResp object) {
        this.weChatObject = object;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rereads the stored language and applies it to the application context after every
        // configuration change, such as a system locale switch.
        bstXMPPPreferences = BstXMPPPreferences.getInstance(this);
        currLanguageType = bstXMPPPreferences.getLanguageType();
        LanguageUtil.changeLanguage(getApplicationContext(), currLanguageType);
    }
}
