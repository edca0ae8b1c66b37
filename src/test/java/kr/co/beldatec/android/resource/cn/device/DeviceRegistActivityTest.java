/*
 * Requests device registration under different users and device ids and checks the server's
 * devices array. An empty name adds nothing, and a user's request is stored unapproved under the
 * user's name while a repeat is refused. An admin's request is approved and opens the rescue list.
 */
package kr.co.beldatec.android.resource.cn.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.device.regist.DeviceRegistActivity;
import kr.co.beldatec.android.resource.cn.login.LoginActivity;
import kr.co.beldatec.android.resource.cn.rescue.RescueSelectActivity;

public class DeviceRegistActivityTest extends ServerTestBase {

    /**
     * Types the name and presses register; the caller waits for the reply.
     */
    private DeviceRegistActivity request(String name) {
        DeviceRegistActivity activity = launch(DeviceRegistActivity.class);
        ((EditText) activity.findViewById(R.id.device_regist_name_et)).setText(name);
        activity.findViewById(R.id.device_regist_regist_btn).performClick();
        return activity;
    }

    private int devices() throws Exception {
        return server.data.getJSONArray("devices").length();
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        signIn("user1", "user1234");
        request("");
        waitToast("단말기 명을 입력해주세요.");
        assertEquals(2, devices());
    }

    @Test
    public void userRequestWaitsForApprovalAndASecondOneAnswersAlready() throws Exception {
        signIn("user1", "user1234");
        // A device id that the server's two devices don't use, so the request adds a third device
        // at index 2.
        setDeviceId("device-new");
        DeviceRegistActivity activity = request("tab");
        waitToast("디바이스 등록 신청하였습니다.");
        assertTrue(activity.isFinishing());
        JSONObject device = server.data.getJSONArray("devices").getJSONObject(2);
        // The stored name is the user's name, 홍길동, joined to the typed name by a dash.
        assertEquals("홍길동-tab", device.getString("trmnlNm"));
        assertEquals("N", device.getString("trmnlConfmAt"));

        // The same device id again: the server answers that the request was already made, and the
        // count stays at 3.
        request("tab");
        waitToast("이미 디바이스 등록 신청하였습니다.");
        assertEquals(3, devices());
    }

    @Test
    public void adminRequestIsApprovedAndOpensTheRescueList() throws Exception {
        launch(LoginActivity.class);
        signIn("admin", "admin1234");
        setDeviceId("device-admin");
        assertStarted(RescueSelectActivity.class, waitStarted(request("tab")));
        assertEquals("Y", server.data.getJSONArray("devices").getJSONObject(2).getString("trmnlConfmAt"));
    }
}
