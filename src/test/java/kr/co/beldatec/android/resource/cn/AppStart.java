/*
 * Runs the app from its splash screen against a ResourceServer and follows each activity that the
 * current screen starts. Before the launch it sets up the device: NFC present and on, storage
 * permission granted and a signing certificate on the package. It then advances the main looper
 * for a fixed span, switching to each newly started screen. At the end it prints the last screen's
 * visible text and the latest toast.
 */
package kr.co.beldatec.android.resource.cn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import kr.co.beldatec.android.resource.cn.splash.SplashActivity;
import kr.co.beldatec.android.resource.cn.util.Url;
import stubserver.ResourceServer;

/**
 * Robolectric as the app's host: starts the server stand-in, starts SplashActivity as the launcher
 * would, follows the screens it starts while it runs, and prints what the last screen shows. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The port comes from the app's own URL, so the app's requests reach this server.
        ResourceServer server = ResourceServer.start(new URL(Url.MAIN_URL).getPort());
        // A device with NFC on, and the installed package: its permission granted and its signing
        // certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // setup takes the activity through create, start and resume, and makes it visible, as a
        // launch does.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 100 rounds of 100 ms move the looper clock on by 10 seconds, so delayed posts run. The
        // 50 ms real sleep in each round gives the app's worker threads time to reply.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Each started screen is built from its own intent, so the intent's extras reach
                // it.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        print(screen.getWindow().getDecorView());
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints each non-empty text, skipping any view that isn't
     * VISIBLE along with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
