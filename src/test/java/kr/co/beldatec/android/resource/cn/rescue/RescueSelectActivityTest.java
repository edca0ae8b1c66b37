/*
 * Tests the rescue list and what it opens. It loads ten rows a page with the total count shown,
 * and scrolling loads the rest. An admin sees a button for devices waiting for approval that opens
 * device management, while a user does not. Choosing a row stores that rescue and opens the main
 * screen, whose stand-by button leads to the institution search.
 */
package kr.co.beldatec.android.resource.cn.rescue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;
import kr.co.beldatec.android.resource.cn.main.ResourceMainActivity;
import kr.co.beldatec.android.resource.cn.regist.RegistSearchActivity;

public class RescueSelectActivityTest extends ServerTestBase {


    @Test
    public void openRescuesPageAndOpenTheChosenOne() throws Exception {
        signIn("admin", "admin1234");
        RescueSelectActivity activity = launch(RescueSelectActivity.class);
        LinearLayout rows = activity.findViewById(R.id.rescue_select_list_layout);
        // The server holds 11 rescues, E2026000012 first, so the first page shows 10 rows and the
        // counter reads 11.
        waitUntil(() -> rows.getChildCount() == 10);
        assertEquals("11", text(activity.getWindow().getDecorView(), R.id.rescue_select_cnt_tv));
        assertEquals("E2026000012", text(rows.getChildAt(0), R.id.rescue_item_egncr_no_tv));

        // Scrolling to the bottom loads the eleventh row.
        scrollToBottom(activity.findViewById(R.id.rescue_select_scroll_view));
        waitUntil(() -> rows.getChildCount() == 11);

        View button = activity.findViewById(R.id.rescue_select_device_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The button text carries the number of waiting devices, one here.
        assertEquals("승인 대기 단말기 1", ((TextView) button).getText().toString());
        button.performClick();
        assertStarted(DeviceManagementActivity.class, waitStarted(activity));

        // The second row is E2026000011; choosing it sets RescueVOManager before the main screen
        // opens, and that screen shows its number and location.
        rows.getChildAt(1).performClick();
        Intent main = waitStarted(activity);
        assertStarted(ResourceMainActivity.class, main);
        assertEquals("E2026000011", RescueVOManager.getRescueVO().getEgncrNo());
        ResourceMainActivity mainScreen = launch(ResourceMainActivity.class, main);
        assertEquals("E2026000011", text(mainScreen.getWindow().getDecorView(), R.id.resource_main_dsr_seq));
        assertEquals("시장로 2", text(mainScreen.getWindow().getDecorView(), R.id.resource_main_location));
        mainScreen.findViewById(R.id.resource_main_stand_by_btn).performClick();
        assertStarted(RegistSearchActivity.class, waitStarted(mainScreen));
    }

    @Test
    public void usersDoNotSeeTheWaitingDevices() throws Exception {
        signIn("user1", "user1234");
        RescueSelectActivity activity = launch(RescueSelectActivity.class);
        LinearLayout rows = activity.findViewById(R.id.rescue_select_list_layout);
        waitUntil(() -> rows.getChildCount() == 10);
        // For a user the device button is GONE, not just invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.rescue_select_device_btn).getVisibility());
    }
}
