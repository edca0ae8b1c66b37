/*
 * Tests the institution list, registration and edit screens against the test server, signed in as
 * admin with rescue E2026000012 chosen. The list loads ten rows a page, can be re-sorted and
 * searched by name, and offers a register button when a search finds nothing. Registration checks
 * its fields one by one, each failure with its own toast, before it saves a new institution with
 * the next free call protocol. Editing saves the contact and reports an institution that is no
 * longer on the server.
 */
package kr.co.beldatec.android.resource.cn.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;
import kr.co.beldatec.android.resource.cn.instt.InsttContactActivity;

public class InstitutionTest extends ServerTestBase {

    @Before
    public void openRescue() throws Exception {
        signIn("admin", "admin1234");
        chooseRescue("E2026000012");
    }

    /**
     * The RecyclerView's first child is expected to be the ViewGroup holding the rows, so counts
     * and names are read from it.
     */
    private static ViewGroup rows(RegistSearchActivity activity) {
        return (ViewGroup) ((RecyclerView) activity.findViewById(R.id.regist_search_lv)).getChildAt(0);
    }

    private static String name(ViewGroup rows, int i) {
        return text(rows.getChildAt(i), R.id.item_regist_search_instt_tv);
    }

    private static void fill(InsttContactActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void searchSortAndNextPage() throws Exception {
        // Adds 11 institutions registered on days 1 to 11 with protocols 11 to 21; with the two
        // already on the server that makes 13, so one page shows 10 and scrolling loads the last
        // 3.
        for (int i = 1; i <= 11; i++) {
            server.data.getJSONArray("institutions").put(new JSONObject().put("resrceInsttCode", String.format("RI%08d", 10 + i))
                    .put("resrceInsttSeCode", "RS00000004").put("resrceInsttNm", "봉사단" + i).put("insttPrtcl", String.format("%02d", 10 + i))
                    .put("contactPerson", "담당").put("contactTel", "010-0000-0000").put("registDt", String.format("2026-12-%02d 09:00:00", i)));
        }
        RegistSearchActivity activity = launch(RegistSearchActivity.class);
        ViewGroup rows = rows(activity);
        waitUntil(() -> rows.getChildCount() == 10);
        // 봉사단11, registered last, heads the first page in the default order.
        assertEquals("봉사단11", name(rows, 0));

        scrollToBottom(activity.findViewById(R.id.regist_search_lv));
        waitUntil(() -> rows.getChildCount() == 13);

        // The sort button reloads a first page of 10 in another order, led by 서부경찰서 and then 한국병원.
        activity.findViewById(R.id.regist_sort_btn).performClick();
        waitUntil(() -> rows.getChildCount() == 10 && name(rows, 0).equals("서부경찰서"));
        assertEquals("한국병원", name(rows, 1));

        ((EditText) activity.findViewById(R.id.regist_search_instt_et)).setText("한국");
        // Searching "한국" leaves one row, whose contact reads "person (phone)".
        activity.findViewById(R.id.regist_search_btn).performClick();
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("김의사 (010-1111-2222)", text(rows.getChildAt(0), R.id.item_regist_search_contact_tv));

        ((EditText) activity.findViewById(R.id.regist_search_instt_et)).setText("없는기관");
        activity.findViewById(R.id.regist_search_btn).performClick();
        // A search with no match shows the register button, which opens the contact screen with
        // type "regist".
        waitUntil(() -> activity.findViewById(R.id.regist_search_instt_regist_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.regist_search_instt_regist_btn).performClick();
        Intent regist = waitStarted(activity);
        assertStarted(InsttContactActivity.class, regist);
        assertEquals("regist", regist.getStringExtra("type"));
    }

    @Test
    public void registerChecksEachFieldThenSaves() throws Exception {
        // The intent names the app package and asks for register mode.
        Intent intent = new Intent().setClassName("kr.co.beldatec.android.resource.cn", InsttContactActivity.class.getName()).putExtra("type", "regist");
        InsttContactActivity activity = launch(InsttContactActivity.class, intent);
        Spinner types = activity.findViewById(R.id.instt_contact_instt_se_sp);
        // Waits for the four institution-type entries before filling any field.
        waitUntil(() -> types.getCount() == 4);

        // Each step fills all four fields and expects one toast, in the order the checks run:
        // contact person length, phone format, type chosen (0 means none), name length, duplicate
        // name, then a save; the last step uses a landline number.
        String[][] steps = {
                {"", "01012345678", "0", "새기관", "연락관은 두 글자 이상으로 등록해주세요."},
                {"박담당", "12345", "0", "새기관", "연락처 형식이 올바르지 않습니다.\n연락처를 확인하세요."},
                {"박담당", "01012345678", "0", "새기관", "기관 구분을 선택해주세요."},
                {"박담당", "01012345678", "3", "새", "기관명은 두 글자 이상으로 등록해주세요."},
                {"박담당", "01012345678", "3", "한국병원", "기관명이 중복되었습니다.\n다시 시도해주세요."},
                {"박담당", "0212345678", "3", "새기관", "기관 등록이 완료되었습니다."}};
        for (String[] step : steps) {
            fill(activity, R.id.instt_contact_person_et, step[0]);
            fill(activity, R.id.instt_contact_tel_et, step[1]);
            types.setSelection(Integer.parseInt(step[2]));
            fill(activity, R.id.instt_contact_instt_nm_et, step[3]);
            activity.findViewById(R.id.instt_contact_regist_btn).performClick();
            waitToast(step[4]);
        }
        // After the save the screen finishes; the new row, third on the server, holds type
        // RS00000004 for spinner position 3, the phone with dashes as 02-1234-5678, and protocol
        // 03.
        assertTrue(activity.isFinishing());
        JSONObject saved = server.data.getJSONArray("institutions").getJSONObject(2);
        assertEquals("RS00000004", saved.getString("resrceInsttSeCode"));
        assertEquals("02-1234-5678", saved.getString("contactTel"));
        assertEquals("03", saved.getString("insttPrtcl"));
    }

    @Test
    public void noProtocolLeftIsReported() throws Exception {
        // With protocols 03 through 99 also taken, an otherwise valid registration must be refused
        // because no protocol is left.
        for (int i = 3; i <= 99; i++) {
            server.data.getJSONArray("institutions").put(new JSONObject().put("resrceInsttCode", String.format("RI%08d", i))
                    .put("resrceInsttSeCode", "RS00000004").put("resrceInsttNm", "기관" + i).put("insttPrtcl", String.format("%02d", i)));
        }
        Intent intent = new Intent().setClassName("kr.co.beldatec.android.resource.cn", InsttContactActivity.class.getName()).putExtra("type", "regist");
        InsttContactActivity activity = launch(InsttContactActivity.class, intent);
        Spinner types = activity.findViewById(R.id.instt_contact_instt_se_sp);
        waitUntil(() -> types.getCount() == 4);
        fill(activity, R.id.instt_contact_person_et, "박담당");
        fill(activity, R.id.instt_contact_tel_et, "01012345678");
        types.setSelection(1);
        fill(activity, R.id.instt_contact_instt_nm_et, "새기관");
        activity.findViewById(R.id.instt_contact_regist_btn).performClick();
        waitToast("남은 기관 호출 프로토콜이 없습니다.\n관리자에게 문의하세요.");
    }

    @Test
    public void editTheContactAndOpenTheCounts() throws Exception {
        // One returned input of 한국병원 with equipment RE00000001: its row shows an input count of 1,
        // and the counts screen shows 1 in total, in the first slot and among returns.
        server.data.getJSONArray("inputs").put(new JSONObject().put("inptManageNo", "1").put("egncrNo", "E2026000012").put("spotNfcTagId", "AA")
                .put("resrceInsttCode", "RI00000001").put("resrceEqpmnCode", "RE00000001").put("nfcTagReturnAt", "Y"));
        RegistSearchActivity search = launch(RegistSearchActivity.class);
        ViewGroup rows = rows(search);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("1", text(rows.getChildAt(1), R.id.item_regist_search_input_count_tv));

        // Clicking the row opens the counts screen, which the test launches from the started
        // intent.
        rows.getChildAt(1).performClick();
        RegistInfoActivity info = launch(RegistInfoActivity.class, waitStarted(search));
        waitUntil(() -> "1".equals(text(info.getWindow().getDecorView(), R.id.regist_info_total_cnt_tv)));
        assertEquals("1", text(info.getWindow().getDecorView(), R.id.regist_info_eqpmn1_tv));
        assertEquals("1", text(info.getWindow().getDecorView(), R.id.regist_info_eqpmn1_tv_return));

        // The row's modify button opens the contact screen in edit mode, with the institution name
        // shown as fixed text.
        rows.getChildAt(1).findViewById(R.id.item_regist_search_mod_btn).performClick();
        InsttContactActivity edit = launch(InsttContactActivity.class, waitStarted(search));
        assertEquals("한국병원", text(edit.getWindow().getDecorView(), R.id.instt_contact_instt_nm_tv));
        fill(edit, R.id.instt_contact_person_et, "최담당");
        edit.findViewById(R.id.instt_contact_mod_btn).performClick();
        waitToast("기관정보 수정이 완료되었습니다.");
        // Only the person changed; the stored phone keeps its dashed form.
        assertEquals("최담당", server.data.getJSONArray("institutions").getJSONObject(0).getString("contactPerson"));
        assertEquals("010-1111-2222", server.data.getJSONArray("institutions").getJSONObject(0).getString("contactTel"));

        // The institution is removed from the server before a second edit, so the save must report
        // that it cannot be found.
        server.data.getJSONArray("institutions").remove(0);
        edit = launch(InsttContactActivity.class, edit.getIntent());
        edit.findViewById(R.id.instt_contact_mod_btn).performClick();
        waitToast("해당 기관을 찾을 수가 없습니다.\n기관을 확인해주세요.");

    }
}
