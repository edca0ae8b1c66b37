/*
 * Drives the resource screens end to end under Robolectric against the in-process server, whose
 * JSON state in server.data each test seeds or reads back. The flows covered are registering a
 * resource, starting stand-by at a spot, searching resources page by page, and changing or
 * un-returning an input from the inquiry screen. NFC taps use stub tags, and their id bytes reach
 * the server as upper-case hex strings. The current tag is set through NfcVOManager before a
 * screen is launched. The screens fill in asynchronously, so each step waits on toasts, spinner
 * counts or view visibility before checking.
 */
package kr.co.beldatec.android.resource.cn.standby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.beldatec.android.resource.cn.NfcTestBase;
import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.inquiry.InquiryViewActivity;
import kr.co.beldatec.android.resource.cn.main.ResourceMainActivity;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.registration.RegistrationActivity;
import kr.co.beldatec.android.resource.cn.standby.search.StandBySearchActivity;
import stubnfc.NfcTag;

public class StandByTest extends NfcTestBase {

    static final byte[] CARD = {0x0A, 0x0B, 0x0C, 0x0D};
    static final byte[] SPOT = {0x53, 0x02};

    /**
     * Every test runs signed in as admin with rescue E2026000012 chosen. standByInput files its
     * input under the same rescue number, which the server's input lookups filter on.
     */
    @Before
    public void openRescue() throws Exception {
        signIn("admin", "admin1234");
        chooseRescue("E2026000012");
    }


    @Test
    public void registrationChecksItsFieldsThenSavesAndGoesOnToStandBy() throws Exception {
        ResourceMainActivity main = launch(ResourceMainActivity.class);
        main.findViewById(R.id.resource_main_registration_btn).performClick();
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, waitStarted(main)).setup();
        RegistrationActivity activity = controller.get();
        Spinner equipment = activity.findViewById(R.id.registration_eqpmn_sp);
        // The equipment spinner fills only after a server reply, so waiting for its nine entries
        // keeps the later setSelection(8) in range.
        waitUntil(() -> equipment.getCount() == 9);

        // Saving with empty fields is refused one field at a time: the name is checked before the
        // fire station, so each click reports only the first missing field.
        activity.findViewById(R.id.registration_btn).performClick();
        waitToast("성명을 입력하세요.");
        ((EditText) activity.findViewById(R.id.registration_name_tv)).setText("정대원");
        activity.findViewById(R.id.registration_btn).performClick();
        waitToast("소속 소방서를 선택하세요.");

        ((Spinner) activity.findViewById(R.id.registration_fire_sp)).setSelection(1);
        equipment.setSelection(8);
        // Picking the last equipment entry, position 8, reveals the free-text field, and its text
        // is what gets stored as resrceEqpmnEtcCn.
        waitUntil(() -> activity.findViewById(R.id.registration_eqpmn_etc_layout).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.registration_eqpmn_etc_et)).setText("들것");
        activity.findViewById(R.id.registration_btn).performClick();
        // The save waits for a tag tap; the id bytes 0x0F, 0x01 reach the server as the string
        // "0F01".
        tap(activity, new NfcTag(new byte[]{0x0F, 0x01}));
        waitToast("자원이 등록되었습니다.");
        assertStarted(StandByActivity.class, waitStarted(activity));
        // Index 2 is the row this registration appended. Its fields are stored as strings, so
        // spinner position 8 arrives as code "RE00000008".
        JSONObject saved = server.data.getJSONArray("resources").getJSONObject(2);
        assertEquals("0F01", saved.getString("resrceNfcTagId"));
        assertEquals("1", saved.getString("smrtInsttId"));
        assertEquals("RE00000008", saved.getString("resrceEqpmnCode"));
        assertEquals("들것", saved.getString("resrceEqpmnEtcCn"));

        // A second save with the same tag must be refused, because the server rejects a
        // registration whose tag id is already in resources.
        activity.findViewById(R.id.registration_btn).performClick();
        tapAcrossRecreation(controller, new NfcTag(new byte[]{0x0F, 0x01}));
        waitToast("이미 등록된 NFC 칩입니다..\n다른 NFC 칩을 사용하세요.");
    }

    @Test
    public void unknownAndStoppedResourcesCloseTheScreen() throws Exception {
        // Each case pairs a tag id with the toast the stand-by screen must show before it
        // finishes: one tag never registered, and one resource that is no longer in use.
        String[][] cases = {{"FFFF", "등록된 자원이 아닙니다.\n자원 등록을 해주세요."}, {"0A0B0C0E", "사용이 중지된 자원입니다.\n다른 자원을 사용하세요."}};
        for (String[] c : cases) {
            // The id is set before each launch so that each screen opens on that case's resource.
            NfcVOManager.getNfcVO().setTagId(c[0]);
            StandByActivity activity = launch(StandByActivity.class);
            waitToast(c[1]);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void standByWritesTheSpotTagAndSavesOnce() throws Exception {
        NfcVOManager.getNfcVO().setTagId("0A0B0C0D");
        StandByActivity activity = launch(StandByActivity.class);
        Spinner equipment = activity.findViewById(R.id.resource_info_real_eqpmn_sp);
        waitUntil(() -> equipment.getCount() == 9);
        View root = activity.getWindow().getDecorView();
        assertEquals("박구조", text(root, R.id.resource_info_name_tv));
        assertEquals("의료 / 한국병원", text(root, R.id.resource_info_aff_tv));

        equipment.setSelection(8);
        waitUntil(() -> activity.findViewById(R.id.resource_info_real_eqpmn_etc_layout).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.resource_info_real_eqpmn_etc_et)).setText("발전기");
        activity.findViewById(R.id.stand_by_btn).performClick();
        NfcTag spot = new NfcTag(SPOT);
        tap(activity, spot);
        waitToast("자원 대기 시작");
        assertEquals("T00:2000001010101" + "28;@AA;", text(spot));
        JSONObject input = server.data.getJSONArray("inputs").getJSONObject(0);
        // SPOT's bytes 0x53, 0x02 give the spot id "5302". The saved equipment is the one chosen
        // on screen, not the one registered for the resource.
        assertEquals("5302", input.getString("spotNfcTagId"));
        assertEquals("RE00000008", input.getString("resrceEqpmnCode"));
        assertEquals("발전기", input.getString("resrceEqpmnEtcCn"));

        // Opening the same resource again and pressing stand-by must stop at the already-waiting
        // toast. The inputs list still holding one entry shows that no second input was saved.
        NfcVOManager.getNfcVO().setTagId("0A0B0C0D");
        StandByActivity again = launch(StandByActivity.class);
        waitUntil(() -> ((Spinner) again.findViewById(R.id.resource_info_real_eqpmn_sp)).getCount() == 9);
        again.findViewById(R.id.stand_by_btn).performClick();
        waitToast("이미 대기중인 자원입니다.\n다른 자원을 선택하세요.");
        assertEquals(1, server.data.getJSONArray("inputs").length());
    }

    @Test
    public void searchPagesAndOpensStandByForThePickedResource() throws Exception {
        // Adds eleven resources named 대원0 to 대원10 with register times 09:00:10 to 09:00:20, so
        // higher numbers are newer; number 5 is marked as not in use.
        for (int i = 0; i < 11; i++) {
            server.data.getJSONArray("resources").put(new JSONObject().put("resrceManageNo", "30000" + i).put("resrceNfcTagId", "B0" + i)
                    .put("emplyrNm", "대원" + i).put("resrceEqpmnCode", "RE00000002").put("useAt", i == 5 ? "N" : "Y").put("registDt", "2026-12-10 09:00:" + (10 + i)));
        }
        StandBySearchActivity activity = launch(StandBySearchActivity.class);
        LinearLayout rows = activity.findViewById(R.id.search_result_layout);
        ((EditText) activity.findViewById(R.id.search_data_et)).setText("대원");
        activity.findViewById(R.id.search_ok_btn).performClick();
        // The server sorts by register time, newest first, and returns ten rows per page. The
        // first page is 대원10 down to 대원1, and leaving out 대원5 gives nine rows.
        waitUntil(() -> rows.getChildCount() == 9);
        assertEquals("대원10", text(rows.getChildAt(0), R.id.search_name_tv));
        assertEquals("펌프차", text(rows.getChildAt(0), R.id.search_eqpmn_tv));

        // The row not in use is left out, but the next page still starts after it.
        scrollToBottom(activity.findViewById(R.id.search_scroll_view));
        waitUntil(() -> rows.getChildCount() > 9);
        // The second page, starting at index 10, holds only 대원0, which brings the total to ten
        // rows.
        assertEquals(10, rows.getChildCount());

        // Row 9 is 대원0, so its tag id B00 becomes the current tag before the stand-by screen
        // opens.
        rows.getChildAt(9).findViewById(R.id.search_select_btn).performClick();
        assertEquals("B00", NfcVOManager.getNfcVO().getTagId());
        assertStarted(StandByActivity.class, waitStarted(activity));
    }

    /**
     * Puts a stand-by input for resource tag 0A0B0C0D at spot 5302 straight into the server and
     * makes 5302 the current tag; the returned argument becomes nfcTagReturnAt. The same object
     * stays in the server's list, so any change the server makes shows through the returned
     * reference.
     */
    private JSONObject standByInput(String returned) throws Exception {
        JSONObject input = new JSONObject().put("inptManageNo", "3").put("egncrNo", "E2026000012").put("spotNfcTagId", "5302")
                .put("resrceNfcTagId", "0A0B0C0D").put("resrceManageNo", "2000001").put("resrceInsttSeCode", "RS00000002")
                .put("resrceInsttCode", "RI00000001").put("resrceEqpmnCode", "RE00000001").put("nfcTagReturnAt", returned).put("registTime", "2026-12-12 09:00:00");
        server.data.getJSONArray("inputs").put(input);
        NfcVOManager.getNfcVO().setTagId("5302");
        return input;
    }

    @Test
    public void inquiryChangesTheRealEquipment() throws Exception {
        JSONObject input = standByInput("N");
        ActivityController<InquiryViewActivity> controller = Robolectric.buildActivity(InquiryViewActivity.class).setup();
        InquiryViewActivity activity = controller.get();
        Spinner equipment = activity.findViewById(R.id.resource_info_real_eqpmn_sp);
        // The screen has loaded once the real-equipment spinner shows the input's RE00000001 at
        // position 1.
        waitUntil(() -> equipment.getSelectedItemPosition() == 1);
        assertEquals("2026-12-12 09:00:00", text(activity.getWindow().getDecorView(), R.id.resource_info_start_time_tv));

        equipment.setSelection(4);
        // The change button shows only after the selection moves away from the loaded equipment,
        // so it is awaited before the click.
        waitUntil(() -> activity.findViewById(R.id.inquiry_mod_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.inquiry_mod_btn).performClick();
        NfcTag spot = new NfcTag(SPOT);
        tapAcrossRecreation(controller, spot);
        assertEquals("T00:2000001010101" + "24;@AA;", text(spot));
        waitToast("투입장비 수정 완료");
        // Reading the object the server holds proves that the update reached the server's state,
        // not just the screen.
        assertEquals("RE00000004", input.getString("resrceEqpmnCode"));
    }

    @Test
    public void inquiryCancelsAReturn() throws Exception {
        JSONObject input = standByInput("Y");
        InquiryViewActivity activity = launch(InquiryViewActivity.class);
        // With nfcTagReturnAt set to "Y", the screen offers the return button. Tapping the spot
        // tag after pressing it sets the flag back to "N".
        waitUntil(() -> activity.findViewById(R.id.inquiry_tag_return_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.inquiry_tag_return_btn).performClick();
        tap(activity, new NfcTag(SPOT));
        waitToast("자원 태그 반납 취소 완료");
        assertEquals("N", input.getString("nfcTagReturnAt"));
    }
}
