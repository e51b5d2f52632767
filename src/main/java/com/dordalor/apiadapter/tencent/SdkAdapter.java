/*
 * Initializes YSDK for the game activity and relays init and exit results to the Platform
 * notifiers. init registers the YSDK listeners and then reads ysdkconf.ini from assets. If the
 * test-URL line is found there, AppConfig is switched into debug mode. Only after that does init
 * mark the adapter as initialized, keep the activity, set up sharing and report success. The
 * initSuccessed, initFailed, exitSuccessed and exitFailed helpers let other callbacks report
 * outcomes. The class is also the Bugly listener, and it returns no extra crash data. One instance
 * is held by AdapterHolder.
 */
package com.dordalor.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.dordalor.Platform;
import com.dordalor.apiadapter.ISdkAdapter;
import com.dordalor.apiadapter.tencent.callback.YsdkAntiAddictListener;
import com.dordalor.apiadapter.tencent.callback.YsdkCallback;
import com.dordalor.apiadapter.tencent.share.ShareModule;
import com.dordalor.ex.ExCollector;
import com.dordalor.ex.ExNode;
import com.dordalor.ex.ExUtils;
import com.dordalor.utility.AppConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter, BuglyListener {

    private static final String TAG = ActivityAdapter.TAG;
    public static int platform = ePlatform.None.val();
    /**
     * Set only when init gets past the config read, so a missing or unreadable ysdkconf.ini leaves
     * it false.
     */
    private boolean isInited;
    Activity mActivity;
    AlertDialog updateDialog;
    ShareModule mShareModule;

    public void init(final Activity activity) {
        Log.d(TAG, "init");
        // A null activity is reported as an init failure before any YSDK call is made.
        if (activity == null) {
            Log.e(TAG, "init error, context is null");
            if (Platform.getInstance().getInitNotifier() != null) {
                Platform.getInstance().getInitNotifier().onFailed("context is null", "");
            }
            return;
        }

        Log.d(TAG, "setSourceApplication");
        YSDKApi.init(true);
        YSDKApi.onCreate(activity);
        YSDKApi.handleIntent(activity.getIntent());
        // The holder's singleton is registered, not necessarily this object, so crash callbacks
        // always reach the shared instance.
        YSDKApi.setBuglyListener(getInstance());
        // New listeners bound to this activity are created on every init call.
        YSDKApi.setUserListener(new YsdkCallback(activity));
        YSDKApi.setAntiAddictListener(new YsdkAntiAddictListener(activity));
        YSDKApi.setAntiRegisterWindowCloseListener(new YsdkAntiAddictListener(activity));
        YSDKApi.setAntiAddictLogEnable(true);

        try {
            InputStream is = activity.getAssets().open("ysdkconf.ini");

            InputStreamReader is_r = new InputStreamReader(is);

            BufferedReader reader = new BufferedReader(is_r);

            String line = null;

            // Lines starting with ";" are skipped. Only a whole line equal to the test URL,
            // ignoring case, turns on debug mode, and reading then stops at that line.
            while ((line = reader.readLine()) != null) {// 读取行
                if (line.startsWith(";"))// 注释
                    continue;
                if ("YSDK_URL=https://ysdktest.qq.com".equalsIgnoreCase(line)) {
                    Log.d(TAG, "init setDebugMode true");
                    AppConfig.getInstance().setDebugMode(true);
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.e(TAG, "init Exception");
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.INIT);
            if (Platform.getInstance().getInitNotifier() != null) {
                Platform.getInstance().getInitNotifier().onFailed("context is null", "");
            }
            return;
        }

        isInited = true;
        mActivity = activity;

        // ShareModule is set up only when an init notifier is registered, and before success is
        // reported.
        if (Platform.getInstance().getInitNotifier() != null) {
            Log.d(TAG, "init successed");
            mShareModule = new ShareModule();
            mShareModule.init(activity);
            Platform.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void checkUpdate(Activity activity) {
    }

    /**
     * Exit reports success at once. An exception thrown by the notifier is caught, logged and sent
     * to ExCollector instead of propagating.
     */
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        try {
            if (Platform.getInstance().getExitNotifier() != null) {
                Log.d(TAG, "exit successed");
                Platform.getInstance().getExitNotifier().onSuccess();
            }

        } catch (Exception e) {
            Log.e(TAG, "exit Exception");
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.EXIT);
        }
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    public String getSdkSubVersion() {
        return "69";
    }

    public String getChannelSdkVersion() {
        return "2.2.3";
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returning false means no exit confirmation dialog is shown through this adapter.
     */
    public boolean isShowExitDialog() {
        return false;
    }

    public boolean isInited() {
        Log.d(TAG, "=>isInited = " + isInited);
        return isInited;
    }

    /**
     * Both Bugly callbacks return null, so no extra data or message is attached to crash reports.
     */
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    public String OnCrashExtMessageNotify() {
        return null;
    }

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (Platform.getInstance().getInitNotifier() != null) {
            Platform.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void initFailed(Throwable ex) {
        Log.e(TAG, "init failed");
        printThrowableInfo(ex);
        if (Platform.getInstance().getInitNotifier() != null) {
            // Unlike the String overload, this passes getMessage() through unchanged, so the
            // notifier may receive null.
            Platform.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void initFailed(String message) {
        Log.e(TAG, "init failed:" + message);
        if (Platform.getInstance().getInitNotifier() != null) {
            // A null message is turned into "", so the notifier never receives null from this
            // overload.
            Platform.getInstance().getInitNotifier().onFailed(message == null ? "" : message, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable ex) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(ex);
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String message) {
        Log.e(TAG, "exit failed :" + message);
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onFailed(message == null ? "" : message, "");
        }
    }

    /**
     * The stack trace is written into a StringWriter, so the whole trace goes out as one log entry
     * between the begin and end markers.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(TAG, "====printThrowableInfo begin====");
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        e.printStackTrace(pw);
        Log.e(TAG, w.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

}
