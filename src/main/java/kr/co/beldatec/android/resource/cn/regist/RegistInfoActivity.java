/*
 * Shows a grid of 17 resource slots for one institution passed in as "insttVO": one normal slot
 * and 16 equipment slots, each with input and return counts. Tapping a slot starts an NFC tag
 * write. On every resume it sets the title and asks RegistInfoPresenter to load rows, which arrive
 * through dataSet; that method fills the counters and stores the list. A slot tap builds a payload
 * from the matching rows and launches NfcView for a result. A RESULT_OK return shows a toast, and
 * the resume that follows reloads the rows.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class RegistInfoActivity extends MainActivity implements RegistInfoContract.View, View.OnClickListener {

    RegistInfoContract.Presenter presenter;

    TextView titleTv;
    /**
     * arrBtn, arrTv and returnTv share one index: 0 is the normal slot and 1 to 16 are the
     * numbered equipment slots, so each array has 17 entries.
     */
    TextView[] arrTv, returnTv;
    TextView totalCntTv, totalCntTvReturn, normalTv, eqpmn1Tv, eqpmn2Tv, eqpmn3Tv, eqpmn4Tv, eqpmn5Tv, eqpmn6Tv, eqpmn7Tv, eqpmn8Tv, eqpmn9Tv, eqpmn10Tv, eqpmn11Tv, eqpmn12Tv, eqpmn13Tv, eqpmn14Tv, eqpmn15Tv, eqpmn16Tv;
    TextView normalTvRetrun, eqpmn1TvRetrun, eqpmn2TvRetrun, eqpmn3TvRetrun, eqpmn4TvRetrun, eqpmn5TvRetrun, eqpmn6TvRetrun, eqpmn7TvRetrun, eqpmn8TvRetrun, eqpmn9TvRetrun, eqpmn10TvRetrun, eqpmn11TvRetrun, eqpmn12TvRetrun, eqpmn13TvRetrun, eqpmn14TvRetrun, eqpmn15TvRetrun, eqpmn16TvRetrun;
    ViewGroup[] arrBtn;

    ViewGroup normalBtn, eqpmn1Btn, eqpmn2Btn, eqpmn3Btn, eqpmn4Btn, eqpmn5Btn, eqpmn6Btn, eqpmn7Btn, eqpmn8Btn, eqpmn9Btn, eqpmn10Btn, eqpmn11Btn, eqpmn12Btn, eqpmn13Btn, eqpmn14Btn, eqpmn15Btn, eqpmn16Btn;

    Button completeBtn;

    // Empty until dataSet, so a tap before the data arrives or after a failed load writes nothing.
    ArrayList<ResourceVO> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist_info);

        presenter = new RegistInfoPresenter(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, including the return from NfcView, so the counts reload after each
        // write attempt. The launching intent must carry an InsttVO under "insttVO".
        InsttVO insttVO = (InsttVO) getIntent().getSerializableExtra("insttVO");

        // Prefixing "" turns a null name into the text "null" instead of throwing.
        titleTv.setText("" + insttVO.getResrceInsttNm());

        presenter.initThread(insttVO);
    }

    @Override
    public void initView() {

        titleTv = findViewById(R.id.regist_info_title_tv);
        totalCntTv = findViewById(R.id.regist_info_total_cnt_tv);
        totalCntTvReturn = findViewById(R.id.regist_info_total_cnt_tv_retrun);

        titleTv.setSelected(true);

        normalBtn = findViewById(R.id.regist_info_normal_btn);
        eqpmn1Btn = findViewById(R.id.regist_info_eqpmn1_btn);
        eqpmn2Btn = findViewById(R.id.regist_info_eqpmn2_btn);
        eqpmn3Btn = findViewById(R.id.regist_info_eqpmn3_btn);
        eqpmn4Btn = findViewById(R.id.regist_info_eqpmn4_btn);
        eqpmn5Btn = findViewById(R.id.regist_info_eqpmn5_btn);
        eqpmn6Btn = findViewById(R.id.regist_info_eqpmn6_btn);
        eqpmn7Btn = findViewById(R.id.regist_info_eqpmn7_btn);
        eqpmn8Btn = findViewById(R.id.regist_info_eqpmn8_btn);
        eqpmn9Btn = findViewById(R.id.regist_info_eqpmn9_btn);
        eqpmn10Btn = findViewById(R.id.regist_info_eqpmn10_btn);
        eqpmn11Btn = findViewById(R.id.regist_info_eqpmn11_btn);
        eqpmn12Btn = findViewById(R.id.regist_info_eqpmn12_btn);
        eqpmn13Btn = findViewById(R.id.regist_info_eqpmn13_btn);
        eqpmn14Btn = findViewById(R.id.regist_info_eqpmn14_btn);
        eqpmn15Btn = findViewById(R.id.regist_info_eqpmn15_btn);
        eqpmn16Btn = findViewById(R.id.regist_info_eqpmn16_btn);

        completeBtn = findViewById(R.id.regist_info_complete_btn);

        normalTv = findViewById(R.id.regist_info_normal_tv);
        eqpmn1Tv = findViewById(R.id.regist_info_eqpmn1_tv);
        eqpmn2Tv = findViewById(R.id.regist_info_eqpmn2_tv);
        eqpmn3Tv = findViewById(R.id.regist_info_eqpmn3_tv);
        eqpmn4Tv = findViewById(R.id.regist_info_eqpmn4_tv);
        eqpmn5Tv = findViewById(R.id.regist_info_eqpmn5_tv);
        eqpmn6Tv = findViewById(R.id.regist_info_eqpmn6_tv);
        eqpmn7Tv = findViewById(R.id.regist_info_eqpmn7_tv);
        eqpmn8Tv = findViewById(R.id.regist_info_eqpmn8_tv);
        eqpmn9Tv = findViewById(R.id.regist_info_eqpmn9_tv);
        eqpmn10Tv = findViewById(R.id.regist_info_eqpmn10_tv);
        eqpmn11Tv = findViewById(R.id.regist_info_eqpmn11_tv);
        eqpmn12Tv = findViewById(R.id.regist_info_eqpmn12_tv);
        eqpmn13Tv = findViewById(R.id.regist_info_eqpmn13_tv);
        eqpmn14Tv = findViewById(R.id.regist_info_eqpmn14_tv);
        eqpmn15Tv = findViewById(R.id.regist_info_eqpmn15_tv);
        eqpmn16Tv = findViewById(R.id.regist_info_eqpmn16_tv);

        normalTvRetrun = findViewById(R.id.regist_info_normal_tv_return);
        eqpmn1TvRetrun = findViewById(R.id.regist_info_eqpmn1_tv_return);
        eqpmn2TvRetrun = findViewById(R.id.regist_info_eqpmn2_tv_return);
        eqpmn3TvRetrun = findViewById(R.id.regist_info_eqpmn3_tv_return);
        eqpmn4TvRetrun = findViewById(R.id.regist_info_eqpmn4_tv_return);
        eqpmn5TvRetrun = findViewById(R.id.regist_info_eqpmn5_tv_return);
        eqpmn6TvRetrun = findViewById(R.id.regist_info_eqpmn6_tv_return);
        eqpmn7TvRetrun = findViewById(R.id.regist_info_eqpmn7_tv_return);
        eqpmn8TvRetrun = findViewById(R.id.regist_info_eqpmn8_tv_return);
        eqpmn9TvRetrun = findViewById(R.id.regist_info_eqpmn9_tv_return);
        eqpmn10TvRetrun = findViewById(R.id.regist_info_eqpmn10_tv_return);
        eqpmn11TvRetrun = findViewById(R.id.regist_info_eqpmn11_tv_return);
        eqpmn12TvRetrun = findViewById(R.id.regist_info_eqpmn12_tv_return);
        eqpmn13TvRetrun = findViewById(R.id.regist_info_eqpmn13_tv_return);
        eqpmn14TvRetrun = findViewById(R.id.regist_info_eqpmn14_tv_return);
        eqpmn15TvRetrun = findViewById(R.id.regist_info_eqpmn15_tv_return);
        eqpmn16TvRetrun = findViewById(R.id.regist_info_eqpmn16_tv_return);

        // This order fixes the slot numbers onClick compares against; moving an entry changes
        // which rows a button writes.
        arrBtn = new ViewGroup[]{normalBtn, eqpmn1Btn, eqpmn2Btn, eqpmn3Btn, eqpmn4Btn, eqpmn5Btn, eqpmn6Btn, eqpmn7Btn, eqpmn8Btn, eqpmn9Btn, eqpmn10Btn, eqpmn11Btn, eqpmn12Btn, eqpmn13Btn, eqpmn14Btn, eqpmn15Btn, eqpmn16Btn};



        // All 17 slot buttons share this activity's onClick, which tells them apart by view id.
        for (int i = 0; i < arrBtn.length; i++) {
            arrBtn[i].setOnClickListener(this);
        }

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activityFinish();
            }
        });

        arrTv = new TextView[]{normalTv, eqpmn1Tv, eqpmn2Tv, eqpmn3Tv, eqpmn4Tv, eqpmn5Tv, eqpmn6Tv, eqpmn7Tv, eqpmn8Tv, eqpmn9Tv, eqpmn10Tv, eqpmn11Tv, eqpmn12Tv, eqpmn13Tv, eqpmn14Tv, eqpmn15Tv, eqpmn16Tv};
        returnTv = new TextView[]{normalTvRetrun, eqpmn1TvRetrun, eqpmn2TvRetrun, eqpmn3TvRetrun, eqpmn4TvRetrun, eqpmn5TvRetrun, eqpmn6TvRetrun, eqpmn7TvRetrun, eqpmn8TvRetrun, eqpmn9TvRetrun, eqpmn10TvRetrun, eqpmn11TvRetrun, eqpmn12TvRetrun, eqpmn13TvRetrun, eqpmn14TvRetrun, eqpmn15TvRetrun, eqpmn16TvRetrun};
    }

    @Override
    public void onClick(View view) {
        // Finds the tapped button's index i, then scans the whole list for rows whose code maps to
        // slot i. Each matching row launches its own NfcView, so two rows for one slot start two
        // writes.
        for (int i = 0; i < arrBtn.length; i++) {
            if (arrBtn[i].getId() == view.getId()) {
                for (int j = 0; j < list.size(); j++) {

                    String eqpmn = list.get(j).getResrceEqpmnCode();
                    // Slot number comes from the last two digits of the code, for example "EQ07"
                    // gives 7; a null or empty code, or one past the last slot, gives 0, the normal
                    // slot, as in dataSet. A code shorter than two characters or with non-digits at
                    // the end throws.
                    int slot = Integer.parseInt(eqpmn != null && !eqpmn.equals("") ? eqpmn.substring(eqpmn.length()-2) : "0");
                    if (slot >= arrBtn.length) {
                        slot = 0;
                    }

                    if (i == slot) {

                        // The payload is getInsttPrtcl (or "00"), then "0000", then
                        // getInsttSePrtcl (or "0"), then getEqpmnPrtcl (or "0"), then ";@AA;". For
                        // values "12", "3" and "4" it is "12000034;@AA;". With all three empty it
                        // is "00000000;@AA;".
                        String data = "";

                        if (list.get(j) != null && !list.get(j).getInsttPrtcl().equals("")) {

                            data += list.get(j).getInsttPrtcl();
                        } else {
                            data += "00";
                        }

                        data += "0000";

                        if (list.get(j) != null && !list.get(j).getInsttSePrtcl().equals("")) {
                            data += list.get(j).getInsttSePrtcl();
                        } else {
                            data += "0";
                        }

                        if (list.get(j) != null && !list.get(j).getEqpmnPrtcl().equals("")) {
                            data += list.get(j).getEqpmnPrtcl();
                        } else {
                            data += "0";
                        }

                        data += ";@AA;";

                        nfcWrite(data, list.get(j));
                    }
                }
            }
        }
    }

    @Override
    public void dataSet(ArrayList<ResourceVO> listVO) {

        // Replaces the list onClick reads, so taps from now on use these rows.
        this.list = listVO;

        // Totals add every row's counts, whatever slot the row lands in. For example, rows with
        // input counts 3 and 5 give a total of 8.
        int total = 0;
        int totalRetrun = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getInputCnt();
            totalRetrun += list.get(i).getReturnCnt();

            String eqpmn = list.get(i).getResrceEqpmnCode();
            // Switches on the code's last two characters; a null or empty code becomes "0" and
            // falls to default. Only the views of slots that have a row are written. A slot with
            // no row keeps its earlier text, and when two rows share a slot the later row's counts
            // are shown.
            switch (eqpmn != null && !eqpmn.equals("") ? eqpmn.substring(eqpmn.length()-2) : "0") {
                case "01":
                    eqpmn1Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn1TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "02":
                    eqpmn2Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn2TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "03":
                    eqpmn3Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn3TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "04":
                    eqpmn4Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn4TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "05":
                    eqpmn5Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn5TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "06":
                    eqpmn6Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn6TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "07":
                    eqpmn7Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn7TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "08":
                    eqpmn8Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn8TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "09":
                    eqpmn9Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn9TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "10":
                    eqpmn10Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn10TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "11":
                    eqpmn11Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn11TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "12":
                    eqpmn12Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn12TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "13":
                    eqpmn13Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn13TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "14":
                    eqpmn14Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn14TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "15":
                    eqpmn15Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn15TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;

                case "16":
                    eqpmn16Tv.setText(String.valueOf(list.get(i).getInputCnt()));
                    eqpmn16TvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    break;


                // Default is the normal slot: codes ending in "00", in "17" or above, in
                // non-digits, or missing. It also sets the row's getEqpmnPrtcl value to "0", so
                // the payload onClick builds for these rows has "0" in that position.
                default:
                    normalTv.setText(String.valueOf(list.get(i).getInputCnt()));
                    normalTvRetrun.setText(String.valueOf(list.get(i).getReturnCnt()));
                    list.get(i).setEqpmnPrtcl("0");
                    break;
            }
        }

        totalCntTv.setText(String.valueOf(total));
        totalCntTvReturn.setText(String.valueOf(totalRetrun));
    }

    @Override
    public void nfcWrite(String data, ResourceVO resourceVO) {
        // The extras carry the payload and the row to NfcView. Request code 0 is not checked when
        // the result comes back.
        Intent intent = new Intent(RegistInfoActivity.this, NfcView.class);
        intent.putExtra("type", "registWrite");
        intent.putExtra("data", data);
        intent.putExtra("resourceVO", resourceVO);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK counts, including the one from NfcView's non-chip button. RESULT_CANCELED
        // from its finish button shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            toastShow("자원 태그가 등록되었습니다.");
        }
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void moveIntent(Class moveClass) {
    }
}
