/*
 * Drives the device management screen as the admin against the server's devices array, reading the
 * rows from device_manage_accept_layout. The tests switch between the waiting and approved tabs,
 * page and search the waiting list, and approve, cancel approval and delete through confirmation
 * dialogs. They also reload the list by a pull gesture and check that actions on a device the
 * server no longer has show their failure messages and leave the row in place.
 */
package kr.co.beldatec.android.resource.cn.device;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;

public class DeviceManagementActivityTest extends ServerTestBase {

    DeviceManagementActivity activity;
    LinearLayout rows;

    @Before
    public void openAsAdmin() throws Exception {
        // Signed in before the launch, so the screen opens with the admin's LoginVO already set.
        signIn("admin", "admin1234");
        activity = launch(DeviceManagementActivity.class);
        rows = activity.findViewById(R.id.device_manage_accept_layout);
    }

    private void addWaitingDevices(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each added device belongs to institution 1, is unapproved (trmnlConfmAt N) and is
            // keyed from 100 up, so five devices get keys 100 to 104.
            server.data.getJSONArray("devices").put(new JSONObject().put("trmnlKey", 100 + i).put("trmnlEsntlNo", "extra-" + i)
                    .put("trmnlNm", "추가-" + i).put("smrtInsttId", 1).put("trmnlConfmAt", "N").put("trmnlRequstDt", "2026-12-01 09:00:00.0"));
        }
    }

    private void showTab(int toggle, int expectedRows) throws InterruptedException {
        activity.findViewById(toggle).performClick();
        // Waits on the row count, because the list fills only when the server's reply reaches the
        // main looper.
        waitUntil(() -> rows.getChildCount() == expectedRows);
    }

    private String rowName(int i) {
        return text(rows.getChildAt(i), R.id.device_manage_accept_name_tv);
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tabsSearchAndNextPage() throws Exception {
        // With the one waiting device that the other tests expect, 11 more make 12: a first page
        // of 10, then 2 more after the scroll.
        addWaitingDevices(11);
        showTab(R.id.device_manage_stand_btn, 10);
        // The device added last, 추가-10 with key 110, is the first row, and its request time is
        // shown without the trailing .0.
        assertEquals("추가-10", rowName(0));
        assertEquals("2026-12-01 09:00:00", text(rows.getChildAt(0), R.id.device_manage_date_time_tv));
        scrollToBottom(activity.findViewById(R.id.device_manage_scroll_view));
        waitUntil(() -> rows.getChildCount() == 12);

        showTab(R.id.device_manage_complete_btn, 1);
        assertEquals("관리자-태블릿1", rowName(0));

        activity.findViewById(R.id.device_manage_search_view_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_manage_search_layout).getVisibility());
        // The search runs in the waiting tab, where only one device's name contains 태블릿.
        showTab(R.id.device_manage_stand_btn, 10);
        ((EditText) activity.findViewById(R.id.device_manage_search_et)).setText("태블릿");
        activity.findViewById(R.id.device_manage_search_btn).performClick();
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("홍길동-태블릿2", rowName(0));
    }

    @Test
    public void approveCancelApprovalAndDelete() throws Exception {
        showTab(R.id.device_manage_stand_btn, 1);
        // The single waiting device is the server's element 1, which approval sets to Y and
        // removes from the waiting rows.
        rows.getChildAt(0).findViewById(R.id.device_manage_accept_btn).performClick();
        waitToast("승인이 완료되었습니다.");
        assertEquals(0, rows.getChildCount());
        assertEquals("Y", server.data.getJSONArray("devices").getJSONObject(1).getString("trmnlConfmAt"));

        showTab(R.id.device_manage_complete_btn, 2);
        // Cancelling the first approved row sets element 1 back to N, so that row is the device
        // just approved.
        rows.getChildAt(0).findViewById(R.id.device_manage_complete_cancle_btn).performClick();
        confirm();
        waitToast("승인이 취소되었습니다.");
        assertEquals("N", server.data.getJSONArray("devices").getJSONObject(1).getString("trmnlConfmAt"));

        showTab(R.id.device_manage_stand_btn, 1);
        rows.getChildAt(0).findViewById(R.id.device_manage_cancle_btn).performClick();
        confirm();
        waitToast("단말기 정보가 삭제되었습니다.");
        assertEquals(1, server.data.getJSONArray("devices").length());
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        showTab(R.id.device_manage_stand_btn, 1);
        addWaitingDevices(1);
        ScrollView scrollView = activity.findViewById(R.id.device_manage_scroll_view);
        scrollToBottom(scrollView);
        // Scrolled back to the top after scrollToBottom has laid the screen out, so the drag
        // starts at the top of the list.
        scrollView.scrollTo(0, 0);
        View refresh = activity.findViewById(R.id.device_manage_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // Each step is an action and a y value: down at 10, moves to 150 and 300, and up at 300,
        // all at x 100.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], 100, step[1], 0));
        }
        waitUntil(() -> rows.getChildCount() == 2);
    }

    @Test
    public void failedUpdateAndDeleteShowTheirMessages() throws Exception {
        showTab(R.id.device_manage_stand_btn, 1);
        // The row stays on screen while its device is gone from the server, so both the approval
        // and the delete fail.
        server.data.getJSONArray("devices").remove(1);
        rows.getChildAt(0).findViewById(R.id.device_manage_accept_btn).performClick();
        waitToast("단말기 승인 요청이 실패했습니다.\n다시 시도해주세요.");
        rows.getChildAt(0).findViewById(R.id.device_manage_cancle_btn).performClick();
        confirm();
        waitToast("단말기 정보 삭제에 실패했습니다.\n다시 시도해주세요.");
        assertEquals(1, rows.getChildCount());
    }
}
