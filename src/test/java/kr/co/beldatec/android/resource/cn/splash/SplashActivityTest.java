package kr.co.beldatec.android.resource.cn.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kr.co.beldatec.android.resource.cn.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** No server listens at the configured address during this test. */
    @Test
    public void startWithoutServerShowsNetworkFailureAndFinishes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) splash.getChildAt(0)).getText().toString());

        String expected = "네트워크 연결에 실패했습니다.\n네트워크 상태를 확인 후 다시 실행해주세요.";
        long deadline = System.currentTimeMillis() + 15000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
