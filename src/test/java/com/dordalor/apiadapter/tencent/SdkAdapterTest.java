/*
 * Robolectric tests of SdkAdapter's init, exit and result-reporting methods and of the YSDK
 * listeners init registers, observed through Host's notifiers, YSDKApi and Robolectric's dialog
 * shadows.
 */
package com.dordalor.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.os.Looper;

import com.dordalor.Platform;
import com.dordalor.notifier.ExitNotifier;
import com.dordalor.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkAdapterTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void initReportsSuccessAndReadsTheTestServerLine() {
        // Starting from false lets the last assert show that init switched debug mode on from its
        // config.
        AppConfig.getInstance().setDebugMode(false);
        SdkAdapter.getInstance().init(host.activity);
        assertEquals(List.of("init onSuccess"), host.calls);
        assertTrue(SdkAdapter.getInstance().isInited());
        assertSame(host.activity, SdkAdapter.getInstance().getActivity());
        assertTrue(AppConfig.getInstance().isDebugMode());
    }

    @Test
    public void initRegistersTheYsdkCallbacks() {
        SdkAdapter.getInstance().init(host.activity);
        // A login after init reaches YsdkCallback, which stores WX's platform value.
        YSDKApi.login(ePlatform.WX, "player2");
        assertEquals(ePlatform.WX.val(), SdkAdapter.platform);

        YSDKApi.antiAddictNotice("健康游戏提示", "今日游戏时间已用完");
        // The listener posts its dialog to the UI thread; idle runs that post.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("健康游戏提示", shadowOf(notice).getTitle());
        assertEquals("今日游戏时间已用完", shadowOf(notice).getMessage());

        // reportCrash returns the report text, whose end shows no extra message and zero bytes of
        // extra data.
        assertTrue(YSDKApi.reportCrash(new IllegalStateException()).endsWith("extMessage=null\nextData=0 bytes"));
    }

    @Test
    public void initFailsWithoutActivityOrConfig() {
        // A null activity and one without readable assets both give the same failure text.
        SdkAdapter.getInstance().init(null);
        SdkAdapter.getInstance().init(Robolectric.buildActivity(NoAssetsActivity.class).get());
        assertEquals(List.of("init onFailed context is null", "init onFailed context is null"), host.calls);
    }

    @Test
    public void exitAndTheResultCallsReachTheNotifiers() {
        SdkAdapter adapter = SdkAdapter.getInstance();
        // exit reports success at once, before the direct result calls below.
        adapter.exit(host.activity);
        adapter.initSuccessed();
        adapter.initFailed(new IllegalStateException("no network"));
        // A null message is reported as an empty string, hence the "init onFailed " entry.
        adapter.initFailed((String) null);
        adapter.exitSuccessed();
        // Failures take either an exception, reported by its message, or a plain string.
        adapter.exitFailed(new IllegalStateException("busy"));
        adapter.exitFailed("later");
        assertEquals(List.of("exit onSuccess", "init onSuccess", "init onFailed no network", "init onFailed ",
                "exit onSuccess", "exit onFailed busy", "exit onFailed later"), host.calls);
    }

    @Test
    public void exitSurvivesANotifierThatThrows() {
        // Throws on success; the test passes only if exit does not let it escape.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                throw new IllegalStateException("host closed");
            }

            public void onFailed(String message, String trace) {
            }
        });
        SdkAdapter.getInstance().exit(host.activity);
    }

    /** An activity whose assets can't be read. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // With no assets, init reports the same failure as for a null activity.
            return null;
        }
    }
}
