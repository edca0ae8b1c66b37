/*
 * Signs in and picks a rescue while the server runs, then stops the server. It opens the login,
 * rescue list, device management and registration search screens in turn and expects each to toast
 * NETWORK.
 */
package kr.co.beldatec.android.resource.cn;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;
import kr.co.beldatec.android.resource.cn.login.LoginActivity;
import kr.co.beldatec.android.resource.cn.regist.RegistSearchActivity;
import kr.co.beldatec.android.resource.cn.rescue.RescueSelectActivity;

/** With the server gone, each screen shows the thread's connection message. */
public class ConnectionFailureTest extends ServerTestBase {

    static final String NETWORK = "서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요.";

    @Test
    public void eachScreenReportsALostServer() throws Exception {
        signIn("admin", "admin1234");
        chooseRescue("E2026000012");
        server.stop();
        // Set to null so that stopServer in the base class does not stop the server a second time.
        server = null;

        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_id)).setText("admin");
        // Only an id is typed; the password field stays empty.
        login.findViewById(R.id.login_btn).performClick();
        waitToast(NETWORK);

        launch(RescueSelectActivity.class);
        waitToast(NETWORK);
        // Clearing the toast makes the next wait need a fresh one, because every screen shows the
        // same text.
        ShadowToast.reset();

        launch(DeviceManagementActivity.class).findViewById(R.id.device_manage_stand_btn).performClick();
        waitToast(NETWORK);
        ShadowToast.reset();

        launch(RegistSearchActivity.class);
        waitToast(NETWORK);
    }
}
