/*
 * Shows the details of a waiting resource and lets the user change its field equipment or undo a
 * tag return, writing new data to an NFC tag before saving it. Loading runs in a fixed order:
 * onCreate asks the presenter for the equipment codes, codeSet fills the spinner and only then
 * requests the resource, and dataSet preselects the stored equipment, which needs realEqpmnList
 * already filled. A button click builds the tag text in tagDataSet, which also copies the
 * selection into resourceVO, and then opens NfcView. When that returns RESULT_OK, onActivityResult
 * sends resourceVO to the presenter as an update or a return, chosen by nfcType.
 */
package kr.co.beldatec.android.resource.cn.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class InquiryViewActivity extends MainActivity implements InquiryViewContract.View, View.OnClickListener, AdapterView.OnItemSelectedListener{

    InquiryViewContract.Presenter presenter;
    TextView manageTv, nameTv, affTv, deptTv, clssTv, ofcpsDtyTv, eqpmnTv, remarkTv, startTimeTv, orderTimeTv;
    Button inquiryBtn, inquiryModBtn, inquiryTagReturnBtn;
    LinearLayout eqpmnLayout, realEqpmnLayout, timeLayout, realEqpmnEtcLayout;
    EditText realEqpmnEtcEt;
    TextView eqpmnTitleTv;
    Spinner realEqpmnSp;
    ArrayList<String> realEqpmnCodeNameList;
    ArrayAdapter<String> realEqpmnAdapter;
    /**
     * Stays false until dataSet has set up a tag that is not returned. Until then onItemSelected
     * ignores selections made before resourceVO exists, and for a returned tag it ignores them for
     * the whole screen.
     */
    private boolean selectedFlag = false;
    /**
     * Equipment codes in spinner order, shifted by one: spinner position p maps to index p - 1,
     * because position 0 is the placeholder.
     */
    private ArrayList<CodeVO> realEqpmnList;

    ResourceVO resourceVO;
    private String nfcType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resource_info_view);
        presenter = new InquiryViewPresenter(this, this);

        initView();

        // Kept across a recreation, so a result from NfcView that was open meanwhile is saved too.
        if (savedInstanceState != null) {
            nfcType = savedInstanceState.getString("nfcType");
            resourceVO = (ResourceVO) savedInstanceState.getSerializable("resourceVO");
        }

        // Only the code list is requested here; the resource itself is requested from codeSet once
        // the spinner entries exist.
        presenter.codeThread("resrceEqpmnCode");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nfcType", nfcType);
        outState.putSerializable("resourceVO", resourceVO);
    }

    @Override
    public void initView() {

        manageTv = findViewById(R.id.resource_info_manage_tv);
        nameTv = findViewById(R.id.resource_info_name_tv);
        affTv = findViewById(R.id.resource_info_aff_tv);
        deptTv = findViewById(R.id.resource_info_dept_tv);
        clssTv = findViewById(R.id.resource_info_clss_tv);
        ofcpsDtyTv = findViewById(R.id.resource_info_ofcps_dty_tv);
        eqpmnTv = findViewById(R.id.resource_info_eqpmn_tv);
        remarkTv = findViewById(R.id.resource_info_remark_tv);
        startTimeTv = findViewById(R.id.resource_info_start_time_tv);
        orderTimeTv = findViewById(R.id.resource_info_order_time_tv);
        inquiryBtn = findViewById(R.id.inquiry_btn);
        inquiryModBtn = findViewById(R.id.inquiry_mod_btn);
        inquiryTagReturnBtn = findViewById(R.id.inquiry_tag_return_btn);

        eqpmnLayout = findViewById(R.id.resource_info_eqpmn_layout);
        realEqpmnLayout = findViewById(R.id.resource_info_real_eqpmn_layout);
        realEqpmnEtcLayout = findViewById(R.id.resource_info_real_eqpmn_etc_layout);
        realEqpmnEtcEt = findViewById(R.id.resource_info_real_eqpmn_etc_et);
        realEqpmnSp = findViewById(R.id.resource_info_real_eqpmn_sp);
        realEqpmnSp.setOnItemSelectedListener(this);
        timeLayout = findViewById(R.id.resource_info_time_layout);

        eqpmnLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the free-text field's space reserved while it is
        // hidden.
        realEqpmnEtcLayout.setVisibility(View.INVISIBLE);

        inquiryBtn.setVisibility(View.VISIBLE);
        inquiryBtn.setOnClickListener(this);

        timeLayout.setVisibility(View.VISIBLE);

        inquiryModBtn.setOnClickListener(this);
        inquiryTagReturnBtn.setOnClickListener(this);

        realEqpmnCodeNameList = new ArrayList<>();
        // Until codeSet runs, the spinner shows only this placeholder; the adapter's backing list
        // is edited in place later and refreshed with notifyDataSetChanged.
        realEqpmnCodeNameList.add("선택하세요");
        realEqpmnAdapter = new ArrayAdapter<>(InquiryViewActivity.this, R.layout.item_spinner_view, R.id.resource_spinner_tv, realEqpmnCodeNameList);
        realEqpmnSp.setAdapter(realEqpmnAdapter);

    }

    //초기 자원 & 현장 장비 정보를 세팅한다.
    @Override
    public void dataSet(ResourceVO resourceVO) {

        // A missing management number means the resource is not waiting, so the screen shows a
        // notice and closes instead of filling the views.
        if(resourceVO.getResrceManageNo() != null) {

            this.resourceVO = resourceVO;

            manageTv.setText(resourceVO.getResrceManageNo()+"");
            nameTv.setText(resourceVO.getEmplyrNm()+"");
            affTv.setText(resourceVO.getResrceInsttSeNm() + " / " + resourceVO.getResrceInsttNm());
            deptTv.setText(resourceVO.getResrceDeptNm()+"");
            clssTv.setText(resourceVO.getResrceClssNm()+"");
            ofcpsDtyTv.setText(resourceVO.getResrceOfcpsNm() + " / " + resourceVO.getResrceDtyNm());
            // Matches the stored field-equipment code against each listed code and selects
            // position i + 1, so a match at list index 2 selects spinner position 3. A null stored
            // code matches nothing and leaves the placeholder selected. The free-text field is
            // shown only for code RE00000008 with non-empty saved text.
            for(int i = 0 ; i < realEqpmnList.size() ; i++  ) {
                if(realEqpmnList.get(i).getCode().equals(resourceVO.getRealResrceEqpmnCode())) {
                    realEqpmnSp.setSelection(i+1);
                    if(resourceVO.getRealResrceEqpmnCode().equals("RE00000008")) {
                        if(!resourceVO.getRealResrceEqpmnEtcCn().equals("")) {
                            realEqpmnEtcLayout.setVisibility(View.VISIBLE);
                            realEqpmnEtcEt.setText(resourceVO.getRealResrceEqpmnEtcCn() + "");
                        }
                    }
                }
            }
            remarkTv.setText(resourceVO.getRmCn()+"");
            startTimeTv.setText(resourceVO.getStandByTime()+"");
            orderTimeTv.setText(resourceVO.getCmmndTime()+"");

            // A tag marked "Y" is already returned: the spinner is locked, the close button gives
            // way to the return button, and selectedFlag stays false. A null or any other value
            // turns spinner handling on.
            if(resourceVO.getNfcTagReturnAt() != null) {
                if(resourceVO.getNfcTagReturnAt().equals("Y")) {
                    realEqpmnSp.setEnabled(false);
                    inquiryBtn.setVisibility(View.GONE);
                    inquiryTagReturnBtn.setVisibility(View.VISIBLE);
                    toastShow("반납이 완료된 태그입니다.");
                } else {
                    selectedFlag = true;
                }
            } else {
                selectedFlag = true;
            }

        } else {
            toastShow("대기 중인 자원이 아닙니다.\n자원 대기를 해주세요.");
            finish();
        }

    }

    //현장 장비 코드 목록을 스피너에 세팅한 뒤 자원 정보를 조회한다.
    @Override
    public void codeSet(ArrayList<CodeVO> codeVOArrayList) {

        // The codes go into a new list, so later changes to the caller's list can't shift the
        // spinner mapping.
        realEqpmnList = new ArrayList<>();
        realEqpmnList.addAll(codeVOArrayList);

        realEqpmnCodeNameList.clear();
        realEqpmnCodeNameList.add("선택하세요.");

        if(codeVOArrayList != null) {
            for (int i = 0; i < codeVOArrayList.size(); i++) {
                realEqpmnCodeNameList.add(codeVOArrayList.get(i).getCodeNm());
            }
        }

        realEqpmnAdapter.notifyDataSetChanged();
        // Requested last so that dataSet, which reads realEqpmnList, finds the codes already
        // loaded.
        presenter.initThread();

    }

    @Override
    public void nfcWrite(String type, String dataSet) {

        Intent intent = new Intent(InquiryViewActivity.this, NfcView.class);
        intent.putExtra("type", "write");
        intent.putExtra("data", dataSet);
        intent.putExtra("nfcType", type);
        // resourceVO must already be set by dataSet, or this line throws a NullPointerException.
        // Request code 0 is not checked in onActivityResult, which handles only this launch.
        intent.putExtra("inptManageNo", resourceVO.getInptManageNo());
        startActivityForResult(intent, 0);

    }

    //nfc 태그에 저장 할 정보들을 세팅한다.
    @Override
    public String tagDataSet() {

        String nfcDataString = "";

        // Position 0 clears all three equipment fields. Otherwise the code and protocol come from
        // list index position - 1, and free text is kept only at position 8.
        if(realEqpmnSp.getSelectedItemPosition() != 0) {
            resourceVO.setRealResrceEqpmnCode(realEqpmnList.get(realEqpmnSp.getSelectedItemPosition() - 1).getCode());
            resourceVO.setRealEqpmnPrtcl(realEqpmnList.get(realEqpmnSp.getSelectedItemPosition() - 1).getCodePrtcl());
            if(realEqpmnSp.getSelectedItemPosition() == 8) {
                resourceVO.setRealResrceEqpmnEtcCn(realEqpmnEtcEt.getText().toString()+"");
            } else {
                resourceVO.setRealResrceEqpmnEtcCn("");
            }
        } else {
            resourceVO.setRealResrceEqpmnCode("");
            resourceVO.setRealResrceEqpmnEtcCn("");
            resourceVO.setRealEqpmnPrtcl("");
        }
        // The equipment update sends the input's equipment as resrceEqpmnCode.
        resourceVO.setResrceEqpmnCode(resourceVO.getRealResrceEqpmnCode());

        // Builds the tag text as "T00:" plus the management number, then the institution,
        // department and class protocols with "00" for each empty one, then the
        // institution-section and equipment protocols with "0" for each empty one, closed by
        // ";@AA;". For example, number 123 with protocols 01, empty, 05, empty and 3 gives
        // T00:12301000503;@AA;. Every protocol getter must return non-null, since equals is called
        // on it.
        nfcDataString += "T00:"+resourceVO.getResrceManageNo();
        if(!resourceVO.getInsttPrtcl().equals("")) {
            nfcDataString += resourceVO.getInsttPrtcl();
        } else {
            nfcDataString += "00";
        }
        if(!resourceVO.getDeptPrtcl().equals("")) {
            nfcDataString += resourceVO.getDeptPrtcl();
        } else {
            nfcDataString += "00";
        }
        if(!resourceVO.getClssPrtcl().equals("")) {
            nfcDataString += resourceVO.getClssPrtcl();
        } else {
            nfcDataString += "00";
        }
        if(!resourceVO.getInsttSePrtcl().equals("")) {
            nfcDataString += resourceVO.getInsttSePrtcl();
        } else {
            nfcDataString += "0";
        }
        if(!resourceVO.getRealEqpmnPrtcl().equals("")) {
            nfcDataString += resourceVO.getRealEqpmnPrtcl();
        } else {
            nfcDataString += "0";
        }
        nfcDataString += ";@AA;";

        return nfcDataString;
    }

    //btn클릭
    @Override
    public void onClick(View view) {
        // The close button only finishes; the two tag buttons differ only in the nfcType they
        // record, which decides the server call made after the write.
        switch (view.getId()) {
            case R.id.inquiry_btn :
                finish();
                break;
            case R.id.inquiry_mod_btn :
                nfcType = "tagUpdate";
                nfcWrite(nfcType, tagDataSet());
                break;
            case R.id.inquiry_tag_return_btn :
                nfcType = "tagReturn";
                nfcWrite(nfcType, tagDataSet());
                break;

            default:
                break;
        }
    }

    //spinner 선택 리스너
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        //초기 접근시 자원장비코드에 대한 정보를 얻기 전에는 실현 장비 코드값 대비체크 하지않게 함.
        if(selectedFlag) {

            if (adapterView.getId() == realEqpmnSp.getId()) {
                // Position 8 is the free-text choice; moving off it hides the field and erases any
                // typed text.
                if (i == 8) {
                    realEqpmnEtcLayout.setVisibility(View.VISIBLE);
                } else {
                    realEqpmnEtcLayout.setVisibility(View.INVISIBLE);
                    realEqpmnEtcEt.setText("");
                }

                // Choosing a code different from the stored one swaps the close button for the
                // modify button. Reselecting the stored code or the placeholder leaves the buttons
                // as they are.
                if (realEqpmnSp.getSelectedItemPosition() != 0 && !resourceVO.getRealResrceEqpmnCode().equals(realEqpmnList.get(realEqpmnSp.getSelectedItemPosition() - 1).getCode())) {
                    inquiryBtn.setVisibility(View.GONE);
                    inquiryModBtn.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // nfc 기록이 완료되었을 때 데이터를 전송한다.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any other result, such as backing out of NfcView, sends nothing, so the server is
        // updated only after the tag was written.
        if(resultCode == RESULT_OK) {
            // nfcType is set before every tag write started from this screen, and kept across a
            // recreation, so it is not null here.
            if (nfcType.equals("tagUpdate")) {
                presenter.updateThread(resourceVO);
            } else if (nfcType.equals("tagReturn")) {
                presenter.returnThread(resourceVO);
            }
        }

    }
}
