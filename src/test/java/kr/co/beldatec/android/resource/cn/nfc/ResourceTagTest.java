/*
 * Covers resource tags end to end against the test server and simulated NFC tags. On an
 * institution's counts screen, registering an equipment slot writes a tag and adds an input. The
 * info screen, reached through the main screen's inquiry button and a tag tap, shows the input and
 * lets its equipment be changed or its return cancelled. The main screen's return button takes
 * tags back. Every case starts signed in as admin with rescue E2026000012 chosen. Helpers add an
 * input row straight into the server data and build the counts-screen intent for one institution.
 */
package kr.co.beldatec.android.resource.cn.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.beldatec.android.resource.cn.NfcTestBase;
import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.info.ResourceInfoActivity;
import kr.co.beldatec.android.resource.cn.main.ResourceMainActivity;
import kr.co.beldatec.android.resource.cn.regist.RegistInfoActivity;
import stubnfc.NfcTag;

public class ResourceTagTest extends NfcTestBase {

    /**
     * Id bytes of the spot tag; as hex they read "5301", the spotNfcTagId the input rows carry.
     */
    static final byte[] SPOT = {0x53, 0x01};

    @Before
    public void openRescue() throws Exception {
        signIn("admin", "admin1234");
        chooseRescue("E2026000012");
    }


    /** An input of 한국병원 at the spot tag, as a registration leaves it. */
    private JSONObject input(String egncrNo, String returned) throws Exception {
        // The row ties the spot tag to resource 1000007 of institution RI00000001 with equipment
        // RE00000001, rescue egncrNo and return flag "Y" or "N"; appending it puts it among the
        // inputs the test server holds.
        JSONObject input = new JSONObject().put("inptManageNo", "7").put("egncrNo", egncrNo).put("spotNfcTagId", "5301").put("resrceManageNo", "1000007")
                .put("resrceInsttSeCode", "RS00000002").put("resrceInsttCode", "RI00000001").put("resrceEqpmnCode", "RE00000001")
                .put("nfcTagReturnAt", returned).put("registTime", "2026-12-12 09:00:00");
        server.data.getJSONArray("inputs").put(input);
        return input;
    }

    /** The counts screen of 한국병원, as the institution list opens it. */
    private static Intent registInfo() {
        // Only the institution code and name are set, which is all the counts screen is given
        // here.
        InsttVO instt = new InsttVO();
        instt.setResrceInsttCode("RI00000001");
        instt.setResrceInsttNm("한국병원");
        return new Intent(RuntimeEnvironment.getApplication(), RegistInfoActivity.class).putExtra("insttVO", instt);
    }

    @Test
    public void registeringAnEquipmentSlotWritesTheTagAndCountsIt() throws Exception {
        // A controller is used instead of launch so the screen can be paused while the NFC screen
        // is on top and resumed afterwards, after which the updated count is awaited.
        ActivityController<RegistInfoActivity> controller = Robolectric.buildActivity(RegistInfoActivity.class, registInfo()).setup();
        RegistInfoActivity activity = controller.get();
        // The total must read 0 before any tap, which shows the first load finished.
        waitUntil(() -> "0".equals(text(activity.getWindow().getDecorView(), R.id.regist_info_total_cnt_tv)));

        NfcTag tag = new NfcTag(SPOT);
        activity.findViewById(R.id.regist_info_eqpmn1_btn).performClick();
        controller.pause();
        // Clicking the first equipment slot opens the NFC screen with write data "01000021;@AA;";
        // after the write the tag holds that text behind the prefix "T00:1000001".
        assertEquals("01000021;@AA;", tap(activity, tag).getIntent().getStringExtra("data"));
        waitToast("자원 태그가 등록되었습니다.");
        assertEquals("T00:1000001" + "01000021;@AA;", text(tag));
        controller.resume();
        waitUntil(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.regist_info_eqpmn1_tv)));

        // A second registration with the same tag is refused as already registered, and the server
        // still holds a single input.
        activity.findViewById(R.id.regist_info_eqpmn1_btn).performClick();
        tap(activity, tag);
        waitToast("이미 등록된 태그입니다.\n자원 정보 확인 또는 다른 태그를 사용하세요.");
        assertEquals(1, server.data.getJSONArray("inputs").length());
    }

    @Test
    public void slotTapAfterAFailedLoadStartsNoWrite() throws Exception {
        // With the server stopped the load fails, and clicking a slot afterwards must start no NFC
        // screen.
        server.stop();
        server = null;
        RegistInfoActivity activity = launch(RegistInfoActivity.class, registInfo());
        waitToast("서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요.");
        activity.findViewById(R.id.regist_info_eqpmn1_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Reaches the info screen as a user would: the inquiry button, a tag tap through
     * tapAcrossRecreation on the main screen's controller, then the started intent builds the info
     * activity.
     */
    private ActivityController<ResourceInfoActivity> openInfo(NfcTag tag) throws Exception {
        ActivityController<ResourceMainActivity> controller = Robolectric.buildActivity(ResourceMainActivity.class).setup();
        controller.get().findViewById(R.id.resource_main_inquiry_btn).performClick();
        ResourceMainActivity main = tapAcrossRecreation(controller, tag);
        Intent info = waitStarted(main);
        assertStarted(ResourceInfoActivity.class, info);
        return Robolectric.buildActivity(ResourceInfoActivity.class, info).setup();
    }

    @Test
    public void resourceInfoShowsTheInputAndSavesOtherEquipment() throws Exception {
        JSONObject input = input("E2026000012", "N");
        NfcTag tag = new NfcTag(SPOT);
        // Tag text for resource 1000007 with the first equipment code, matching the input row the
        // helper added.
        tag.setMessage(message("T00:100000701000021;@AA;"));
        ActivityController<ResourceInfoActivity> controller = openInfo(tag);
        ResourceInfoActivity info = controller.get();
        View root = info.getWindow().getDecorView();
        waitUntil(() -> "1000007".equals(text(root, R.id.resource_info_manage_no_tv)));
        assertEquals("의료 / 한국병원", text(root, R.id.resource_info_instt_tv));
        assertEquals("구급차", text(root, R.id.resource_info_eqpmn_tv));

        Spinner equipment = info.findViewById(R.id.resource_info_eqpmn_sp);
        // Position 3 of the equipment spinner stands for RE00000003; the test waits for the modify
        // button to show before using it.
        equipment.setSelection(3);
        waitUntil(() -> info.findViewById(R.id.resource_info_mod_btn).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.resource_info_mod_btn).performClick();
        tapAcrossRecreation(controller, tag);
        waitToast("투입장비 수정 완료");
        // The rewrite keeps the resource number and changes only the end, 01000021 to 01000023,
        // while the input's code becomes RE00000003.
        assertEquals("T00:100000701000023;@AA;", text(tag));
        assertEquals("RE00000003", input.getString("resrceEqpmnCode"));
    }

    @Test
    public void returnedInputCancelsItsReturn() throws Exception {
        // An input flagged as returned ("Y") shows the return button; tapping the tag through it
        // cancels the return and sets the flag back to "N".
        JSONObject input = input("E2026000012", "Y");
        NfcTag tag = new NfcTag(SPOT);
        ResourceInfoActivity info = openInfo(tag).get();
        waitUntil(() -> info.findViewById(R.id.resource_info_tag_return_btn).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.resource_info_tag_return_btn).performClick();
        tap(info, tag);
        waitToast("자원 태그 반납 취소 완료");
        assertEquals("N", input.getString("nfcTagReturnAt"));
    }

    @Test
    public void tagWithoutInputOrOfAnotherRescueIsRefused() throws Exception {
        // No input is on the spot tag yet, so the info screen shows the not-in-use toast and
        // finishes.
        ResourceInfoActivity info = openInfo(new NfcTag(SPOT)).get();
        waitToast("투입 중인 자원이 아닙니다.\n자원 투입을 해주세요.");
        assertTrue(info.isFinishing());

        input("E2026000012", "N");
        ResourceInfoActivity other = openInfo(new NfcTag(SPOT)).get();
        Spinner equipment = other.findViewById(R.id.resource_info_eqpmn_sp);
        // Waits until the loaded equipment is selected at position 1 before the rescue is
        // switched.
        waitUntil(() -> equipment.getSelectedItemPosition() == 1);
        // The input belongs to E2026000012, so after switching to E2026000011 the modify tap must
        // refuse the tag as not the right resource tag.
        chooseRescue("E2026000011");
        equipment.setSelection(2);
        waitUntil(() -> other.findViewById(R.id.resource_info_mod_btn).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.resource_info_mod_btn).performClick();
        tap(other, new NfcTag(SPOT));
        waitToast("해당 자원 태그가 아닙니다.\n해당 자원 태그를 사용하세요.");
    }

    @Test
    public void tagReturnFromTheMainScreen() throws Exception {
        input("E2026000012", "N");
        ResourceMainActivity main = launch(ResourceMainActivity.class);
        NfcTag tag = new NfcTag(SPOT);
        // The first tap returns the tag and the second finds it already returned; both times the
        // tag must hold "T00:9000009;@AA;".
        String[] replies = {"자원 태그 반납 완료", "이미 반납되었습니다."};
        for (String reply : replies) {
            main.findViewById(R.id.resource_main_tag_return_btn).performClick();
            tap(main, tag);
            waitToast(reply);
            assertEquals("T00:9000009;@AA;", text(tag));
        }
        main.findViewById(R.id.resource_main_tag_return_btn).performClick();
        // A tag whose id matches no input is refused as not a waiting resource tag.
        tap(main, new NfcTag(new byte[]{0x77}));
        waitToast("대기중인 자원 태그가 아닙니다.\n다른 태그를 사용하세요.");
    }
}
