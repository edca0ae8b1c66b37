/*
 * Drives the login screen against the test server. Each case types an id and password into the
 * screen's fields, clicks the login button, then checks which screen the app starts, the extras it
 * passes or the toast it shows. The login helper launches a fresh LoginActivity on every call. So
 * a case that logs in several times starts from a new screen each time, while setDeviceId between
 * calls changes which device the server sees.
 */
package kr.co.beldatec.android.resource.cn.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;
import kr.co.beldatec.android.resource.cn.device.regist.DeviceRegistActivity;
import kr.co.beldatec.android.resource.cn.rescue.RescueSelectActivity;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Returns the intent the activity starts after the click, as waitStarted gives it, so callers
     * can check both the target class and its extras.
     */
    private Intent login(String id, String password) throws InterruptedException {
        LoginActivity activity = launch(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_id)).setText(id);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return waitStarted(activity);
    }

    @Test
    public void loginOnAnApprovedDeviceOpensTheRescueList() throws Exception {
        // A successful login must also leave the id under "id" in the private "isLogin"
        // preferences; a new LoginActivity is launched only as a context to read them.
        assertStarted(RescueSelectActivity.class, login("user1", "user1234"));
        assertEquals("user1", launch(LoginActivity.class).getSharedPreferences("isLogin", Context.MODE_PRIVATE).getString("id", ""));
    }

    @Test
    public void unknownIdAndWrongPasswordAreRefused() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        // Both credential pairs reuse one activity, one with an unknown id and one with a wrong
        // password; resetting the toast shadow before each click keeps the first refusal from
        // satisfying the second wait.
        for (String[] credentials : new String[][]{{"nobody", "user1234"}, {"user1", "wrong"}}) {
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.login_id)).setText(credentials[0]);
            ((EditText) activity.findViewById(R.id.login_password)).setText(credentials[1]);
            activity.findViewById(R.id.login_btn).performClick();
            waitToast("아이디 또는 비밀번호를 확인하세요.");
        }
    }

    @Test
    public void deviceCheckRoutesByDeviceStateAndAuthority() throws Exception {
        // With the device set to the waiting one, the admin is still sent to device management,
        // while a plain user is sent to device registration with the waiting device's state, count
        // and name.
        setDeviceId("device-waiting");
        assertStarted(DeviceManagementActivity.class, login("admin", "admin1234"));

        Intent waiting = login("user1", "user1234");
        assertStarted(DeviceRegistActivity.class, waiting);
        assertEquals("N", waiting.getStringExtra("state"));
        assertEquals(1, waiting.getIntExtra("count", 0));
        assertEquals("홍길동-태블릿2", waiting.getStringExtra("trmnlNm"));

        // For a device the server does not know, the count extra must be 0; the default of -1
        // proves the extra is really present, and the user's fire station name is passed along.
        setDeviceId("device-unknown");
        Intent unknown = login("user1", "user1234");
        assertStarted(DeviceRegistActivity.class, unknown);
        assertEquals(0, unknown.getIntExtra("count", -1));
        assertEquals("중앙소방서", unknown.getStringExtra("smrtInsttName"));
    }
}
