/*
 * Covers the splash start sequence against the test server. With storage permission granted and a
 * fixed package signature, a start registers the app signature or checks it against the stored
 * one, compares versions, and then either downloads an update and opens the installer or goes on
 * to login. A missing server, a denied permission or a stored signature that does not match each
 * ends the start with a toast.
 */
package kr.co.beldatec.android.resource.cn.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.login.LoginActivity;

public class SplashActivityTest extends ServerTestBase {

    @Before
    public void installApp() {
        // Each case starts with the storage permission granted and a fixed signature on the app's
        // package info, so two starts present the same signature.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    @Test
    public void startWithoutServerShowsNetworkFailureAndFinishes() throws Exception {
        server.stop();
        server = null;
        SplashActivity activity = launch(SplashActivity.class);
        // The first child of the splash layout must show the app name.
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) splash.getChildAt(0)).getText().toString());

        // Without a server the start shows the network-failure toast and finishes rather than
        // going on.
        waitToast("네트워크 연결에 실패했습니다.\n네트워크 상태를 확인 후 다시 실행해주세요.");
        waitUntil(activity::isFinishing);
    }

    @Test
    public void firstStartRegistersTheSignatureAndTheNextStartIsVerified() throws Exception {
        // The first start stores one signature of type MRM_RELEASE; the second start must pass the
        // check without adding a row or changing the stored value.
        assertStarted(LoginActivity.class, waitStarted(launch(SplashActivity.class)));
        JSONObject stored = server.data.getJSONArray("signatures").getJSONObject(0);
        assertEquals("MRM_RELEASE", stored.getString("appSgntTy"));

        assertStarted(LoginActivity.class, waitStarted(launch(SplashActivity.class)));
        assertEquals(1, server.data.getJSONArray("signatures").length());
        assertEquals(stored.getString("appSgntValue"), server.data.getJSONArray("signatures").getJSONObject(0).getString("appSgntValue"));
    }

    @Test
    public void newerVersionDownloadsItsFileAndOpensTheInstaller() throws Exception {
        // A server version of 1.2.0 must count as newer, so the start ends in an ACTION_VIEW
        // install intent for an APK through the app's own provider authority, whose bytes equal
        // the stub upload file.
        server.data.getJSONObject("app").put("appVerNm", "1.2.0");
        Intent install = waitStarted(launch(SplashActivity.class));

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("kr.co.beldatec.android.resource.cn.provider", install.getData().getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/upload/resource.apk").toPath()), in.readAllBytes());
        }
        // Kept in the app's own storage, out of other apps' reach.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "resourceCN/resource.apk").exists());
    }

    @Test
    public void failedDownloadShowsTheErrorAndGoesOnToLogin() throws Exception {
        // With this file name the download fails; the error toast appears, yet the start still
        // goes on to login.
        server.data.getJSONObject("app").put("appVerNm", "1.2.0").put("appFileNm", "resource-1.2.0.apk");
        assertStarted(LoginActivity.class, waitStarted(launch(SplashActivity.class)));
        assertTrue(ShadowToast.showedToast("서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요."));
    }

    @Test
    public void permissionDeniedForGoodEndsTheStart() throws Exception {
        // With the permission denied the splash requests it, and only that one permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity activity = launch(SplashActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The denial is delivered directly, as the system dialog would, and must end with the
        // permission toast and finishing.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitToast("권한을 승인하세요.\n권한 승인 후 앱을 사용할 수 있습니다.");
        waitUntil(activity::isFinishing);
    }

    @Test
    public void storedSignatureThatDoesNotMatchEndsInTheUntrustedMessage() throws Exception {
        // A stored MRM_RELEASE signature whose value does not match the app's makes the start show
        // the untrusted-app toast, record one entry under "untrusted", finish and start nothing.
        server.data.getJSONArray("signatures").put(new JSONObject().put("appSgntTy", "MRM_RELEASE")
                .put("appSgntValue", "c29tZW9uZSBlbHNl").put("salt", "AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8="));
        SplashActivity activity = launch(SplashActivity.class);

        waitToast("신뢰할 수 없는 앱입니다.\n관리자에게 문의해주세요.");
        assertEquals(1, server.data.getJSONArray("untrusted").length());
        waitUntil(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
