/*
 * Gives each test a new ResourceServer on the port taken from Url.MAIN_URL, empties the shared
 * login, rescue and NFC holders and sets the device id. waitUntil pumps the main looper, where
 * handler replies land, until a condition holds. signIn and chooseRescue fill the holders the
 * screens read, and launch, waitStarted and assertStarted open screens and check which one was
 * started next. scrollToBottom fakes the layout and scroll events that a paging list needs.
 */
package kr.co.beldatec.android.resource.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.thread.LoginThread;
import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.Url;
import stubserver.ResourceServer;

/**
 * Runs each test against a fresh server stand-in at the address the build sets, with the app's
 * shared holders emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * Protected and non-final, so a test may stop the server and set this to null; stopServer then
     * skips it.
     */
    protected ResourceServer server;

    @Before
    public void startServer() throws Exception {
        server = ResourceServer.start(new URL(Url.MAIN_URL).getPort());
        // Cleared so that each test starts with no login, rescue or tag, whatever ran before it.
        LoginVOManager.setLoginVO(null);
        RescueVOManager.setRescueVO(null);
        NfcVOManager.setNfcVO(null);
        // Each test starts from this id; setDeviceId replaces it for tests that need another
        // device.
        setDeviceId("device-approved");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static void setDeviceId(String id) {
        // Stored as the secure ANDROID_ID setting, the value that Settings.Secure returns to the
        // app for that key.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Runs the main looper, where the app's threads post their replies, until the condition holds;
     * its clock moves on with the wait, so delayed posts run too.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 20000 ms limit of wall time, after which the test fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Each round moves the looper clock on by 10 ms and sleeps 5 ms of real time so the
            // background threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // A last idle runs whatever the reply that met the condition posted in its turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that the activity started next, waiting for it. */
    protected static Intent waitStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the intent out, since a lambda can only capture
        // effectively final locals. Each call also takes the intent off the shadow's queue.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void assertStarted(Class<?> expected, Intent started) {
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible, so its
     * onCreate work, such as a first fetch, has already begun.
     */
    protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> c) {
        return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** Logs in through the app's LoginThread, as LoginPresenter does. */
    protected static void signIn(String id, String password) throws InterruptedException {
        // The thread is given the main looper, so its reply lands where waitUntil pumps.
        LoginVOManager.getLoginVO().setUserId(id);
        LoginVOManager.getLoginVO().setUserPassword(password);
        Object[] reply = new Object[1];
        new LoginThread(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        }, Url.LOGIN_SELECT_JSON, RuntimeEnvironment.getApplication()).start();
        waitUntil(() -> reply[0] != null);
        // Any reply other than the string success fails the test.
        assertEquals("success", reply[0]);
    }

    /** Makes a rescue the current one, as RescueSelectActivity does. */
    protected static void chooseRescue(String egncrNo) {
        // Only the rescue number is set; every other field stays null.
        RescueVO rescue = new RescueVO();
        rescue.setEgncrNo(egncrNo);
        RescueVOManager.setRescueVO(rescue);
    }

    /** Lays the screen out, scrolls to the bottom of the list and lets the scroll listeners run. */
    protected static void scrollToBottom(ScrollView scrollView) throws InterruptedException {
        View root = scrollView.getRootView();
        // A fixed 480 by 800 layout gives the scroll view real heights to compare.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Dispatching first at the top and then at the bottom suits RescueSelectActivity's
        // listener, which asks for a page only on reaching the bottom after being away from it.
        scrollView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // ScrollView clamps this to its largest scroll, so afterwards the child's bottom equals
        // the view's height plus scrollY.
        scrollView.scrollTo(0, ((ViewGroup) scrollView).getChildAt(0).getHeight());
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // 200 ms of looper time lets the work posted by the listeners run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
