/*
 * Shows one resource's registered details, lets the user pick its actual equipment from a
 * server-supplied code list, and writes a tag string over NFC before saving the resource to
 * standby. onCreate binds the views, then asks the presenter to load the resource; the presenter
 * calls back dataSet, which requests the equipment codes that arrive in codeSet. Pressing the
 * button runs a duplicate check whose success calls tagDataSet, which launches NfcView. A
 * RESULT_OK return from NfcView triggers the save. resourceVO is the shared record that each step
 * fills and hands back to the presenter.
 */
package kr.co.beldatec.android.resource.cn.standby;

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

public class StandByActivity extends MainActivity implements StandByContract.View, View.OnClickListener, AdapterView.OnItemSelectedListener{
    StandByContract.Presenter presenter;

    TextView manageTv;
    TextView nameTv;
    TextView affTv;
    TextView deptTv;
    TextView clssTv;
    TextView ofcpsDtyTv;
    TextView remarkTv;
    TextView eqpmnTv;
    Spinner realEqpmnSp;
    EditText realEqpmnEtcEt;
    LinearLayout realEqpmnEtcLayout;
    Button standByBtn;

    /**
     * Record loaded by dataSet; tagDataSet writes the chosen equipment into it and the click and
     * result handlers pass it to the presenter, so it must be set before the button is used.
     */
    ResourceVO resourceVO;
    ArrayAdapter<String> realEqpmnAdapter;
    /**
     * Code objects in server order; spinner position p (p ≥ 1) maps to index p − 1, because
     * position 0 of the name list is the prompt.
     */
    private ArrayList<CodeVO> realEqpmnList;
    /**
     * Backing list of the adapter; codeSet clears and refills it in place so the adapter shows the
     * new entries after notifyDataSetChanged.
     */
    ArrayList<String> realEqpmnCodeNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resource_info_view);
        presenter = new StandByPresenter(this, this);
        // Views are bound before the load starts so dataSet can fill them when the response
        // arrives.
        initView();
        presenter.initThread();
    }

    @Override
    public void initView() {
        manageTv = (TextView)findViewById(R.id.resource_info_manage_tv);
        nameTv = (TextView)findViewById(R.id.resource_info_name_tv);
        affTv = (TextView)findViewById(R.id.resource_info_aff_tv);
        deptTv = (TextView)findViewById(R.id.resource_info_dept_tv);
        clssTv = (TextView)findViewById(R.id.resource_info_clss_tv);
        ofcpsDtyTv = (TextView)findViewById(R.id.resource_info_ofcps_dty_tv);
        eqpmnTv = (TextView)findViewById(R.id.resource_info_eqpmn_tv);
        remarkTv = (TextView)findViewById(R.id.resource_info_remark_tv);
        realEqpmnEtcEt = (EditText)findViewById(R.id.resource_info_real_eqpmn_etc_et);
        realEqpmnEtcLayout = (LinearLayout)findViewById(R.id.resource_info_real_eqpmn_etc_layout);
        // The free-text row stays hidden until spinner position 8 is selected in onItemSelected.
        realEqpmnEtcLayout.setVisibility(View.INVISIBLE);
        realEqpmnSp = (Spinner)findViewById(R.id.resource_info_real_eqpmn_sp);
        realEqpmnSp.setOnItemSelectedListener(this);
        standByBtn = (Button)findViewById(R.id.stand_by_btn);
        standByBtn.setVisibility(View.VISIBLE);
        standByBtn.setOnClickListener(this);
        realEqpmnCodeNameList = new ArrayList<>();
        // Until codeSet runs, the spinner holds only this prompt at position 0, which tagDataSet
        // treats as keeping the registered equipment.
        realEqpmnCodeNameList.add("선택하세요");
        realEqpmnAdapter  = new ArrayAdapter<String>(this,  R.layout.item_spinner_view, R.id.resource_spinner_tv, realEqpmnCodeNameList);

        realEqpmnSp.setAdapter(realEqpmnAdapter);
    }

    @Override
    public void dataSet(ResourceVO resourceVO) {
        this.resourceVO = resourceVO;
        if(resourceVO != null) {
            String eqpmnEtc = "";
            // The "" + prefix turns any value into text; a null value is shown as the text "null".
            manageTv.setText(""+resourceVO.getResrceManageNo());
            nameTv.setText(""+resourceVO.getEmplyrNm());
            affTv.setText(resourceVO.getResrceInsttSeNm() + " / " + resourceVO.getResrceInsttNm());
            deptTv.setText(""+resourceVO.getResrceDeptNm());
            clssTv.setText(""+resourceVO.getResrceClssNm());
            ofcpsDtyTv.setText(resourceVO.getResrceOfcpsNm() + " / " + resourceVO.getResrceDtyNm());
            // Only for the code RE00000008 is the free-text detail appended, e.g. name "X" with
            // detail "Y" shows "X (Y)".
            if(resourceVO.getResrceEqpmnCode().equals("RE00000008")) {
                eqpmnEtc = " (" + resourceVO.getResrceEqpmnEtcCn() + ")";
            }
            eqpmnTv.setText(resourceVO.getResrceEqpmnNm() + eqpmnEtc);
            remarkTv.setText(""+resourceVO.getRmCn());
            // The code list is requested only after a resource was loaded; its reply fills the
            // spinner through codeSet.
            presenter.codeThread("resrceEqpmnCode");
        }
        else {
            // A null record, sent by the presenter for a stopped or unregistered resource, closes
            // the screen.
            finish();
        }
    }

    @Override
    public void codeSet(final ArrayList<CodeVO> codeList) {
        // A fresh list replaces any earlier one so spinner positions stay aligned with list index
        // plus one.
        realEqpmnList = new ArrayList<>();
        realEqpmnList.addAll(codeList);
        realEqpmnCodeNameList.clear();
        realEqpmnCodeNameList.add("선택하세요.");
        if(codeList != null) {
            for (int i = 0; i < codeList.size(); i++) {
                realEqpmnCodeNameList.add(codeList.get(i).getCodeNm());
            }
        }
        realEqpmnAdapter.notifyDataSetChanged();
    }

    @Override
    public void nfcWrite(String data, String result) {
        // Opens NfcView in write mode; the first argument goes to the "nfcType" extra and the
        // second, the tag text, to "data". onActivityResult does not check request code 0.
        Intent intent = new Intent(this, NfcView.class);
        intent.putExtra("type", "write");
        intent.putExtra("data", result);
        intent.putExtra("nfcType", data);
        startActivityForResult(intent, 0);
    }

    @Override
    public void tagDataSet() {
        String tagData = "";
        // At position 0 (the prompt), the registered equipment code, text and protocol are copied
        // into the real-equipment fields instead.
        if(realEqpmnSp.getSelectedItemPosition() != 0) {
            // Subtracting one skips the prompt, e.g. position 3 reads realEqpmnList index 2.
            resourceVO.setRealResrceEqpmnCode(realEqpmnList.get(realEqpmnSp.getSelectedItemPosition() - 1).getCode());
            resourceVO.setRealEqpmnPrtcl(realEqpmnList.get(realEqpmnSp.getSelectedItemPosition() - 1).getCodePrtcl());
            // Position 8 (list index 7) is the only choice whose free text is stored; any other
            // clears it, matching when onItemSelected shows the text field.
            if(realEqpmnSp.getSelectedItemPosition() == 8) {
                resourceVO.setRealResrceEqpmnEtcCn("" + realEqpmnEtcEt.getText().toString());
            }
            else {
                resourceVO.setRealResrceEqpmnEtcCn("");
            }
        }
        else {
            resourceVO.setRealResrceEqpmnCode(resourceVO.getResrceEqpmnCode());
            resourceVO.setRealResrceEqpmnEtcCn(resourceVO.getResrceEqpmnEtcCn());
            resourceVO.setRealEqpmnPrtcl(resourceVO.getEqpmnPrtcl());
        }
        resourceVO.setNfcTagReturnAt("N");
        // The tag text is "T00:", the management number, then five protocol parts with zeros for
        // empty ones (two for institution, department and class, one for institution section and
        // equipment), then ";@AA;". E.g. number 5001, institution "AB", empty department, class
        // "CD", empty section, equipment "7" gives "T00:5001AB00CD07;@AA;".
        tagData = "T00:";
        tagData += resourceVO.getResrceManageNo();
        if(!resourceVO.getInsttPrtcl().equals("")) {
            tagData += resourceVO.getInsttPrtcl();
        }
        else {
            tagData += "00";
        }
        if(!resourceVO.getDeptPrtcl().equals("")) {
            tagData += resourceVO.getDeptPrtcl();
        }
        else {
            tagData += "00";
        }
        if(!resourceVO.getClssPrtcl().equals("")) {
            tagData += resourceVO.getClssPrtcl();
        }
        else {
            tagData += "00";
        }
        if(!resourceVO.getInsttSePrtcl().equals("")) {
            tagData += resourceVO.getInsttSePrtcl();
        }
        else {
            tagData += "0";
        }
        if(!resourceVO.getRealEqpmnPrtcl().equals("")) {
            tagData += resourceVO.getRealEqpmnPrtcl();
        }
        else {
            tagData += "0";
        }
        tagData += ";@AA;";
        nfcWrite("tag", tagData);
    }

    /**
     * The standby button is the only click source; the save is not started here but after the
     * duplicate check succeeds and the NFC write returns RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        //저장전 중복체크
        presenter.duplicationCheckThread(resourceVO);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId() == realEqpmnSp.getId()) {
            // Position 8 reveals the free-text row; any other position hides it and empties its
            // text so stale input is not stored.
            if(position == 8) {
                realEqpmnEtcLayout.setVisibility(View.VISIBLE);
            }
            else {
                realEqpmnEtcLayout.setVisibility(View.INVISIBLE);
                realEqpmnEtcEt.setText("");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from NfcView starts the save with the record filled in tagDataSet; any other
        // result leaves nothing saved.
        if(resultCode == RESULT_OK) {
            presenter.saveThread(resourceVO);
        }
    }
}
