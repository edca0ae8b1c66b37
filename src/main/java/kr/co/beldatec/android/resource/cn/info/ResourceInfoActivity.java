/*
 * Displays a resource loaded by the presenter and lets the user change its equipment type from a
 * code list. It writes tag data to an NFC tag through NfcView before the server is told. Loading
 * is chained: onCreate requests the equipment code group, codeSet fills the spinner and then asks
 * for the resource, and dataSet maps the resource's code onto a spinner position. The modify and
 * return buttons build the tag string with tagDataSet and open NfcView. Only a RESULT_OK back from
 * it, read together with the remembered nfcType, triggers the update or return call.
 */
package kr.co.beldatec.android.resource.cn.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class ResourceInfoActivity extends MainActivity implements ResourceInfoContract.View, View.OnClickListener, AdapterView.OnItemSelectedListener {

    TextView manageNoTv, insttTv, eqpmnTv, registTimeTv, commandTimeTv;
    Spinner eqpmnSp;
    Button completeBtn, modBtn, tagReturnBtn;

    ResourceInfoContract.Presenter presenter;

    /**
     * Spinner labels. Index 0 is a placeholder, so spinner position p matches eqpmnList index p -
     * 1.
     */
    ArrayList eqpmnCodeNameList;
    ArrayAdapter<String> eqpmnAdapter;
    ArrayList<CodeVO> eqpmnList;

    /**
     * Set by dataSet and changed by tagDataSet; onActivityResult sends it to the presenter.
     */
    ResourceVO resourceVO;
    String nfcType;

    /**
     * Stays false until dataSet finds a resource that has not been returned. Until then
     * onItemSelected ignores selections, and it keeps ignoring them for returned tags.
     */
    boolean selectedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resource_info);

        presenter = new ResourceInfoPresenter(this);

        initView();

        // Kept across a recreation, so a result from NfcView that was open meanwhile is saved too.
        if (savedInstanceState != null) {
            nfcType = savedInstanceState.getString("nfcType");
            resourceVO = (ResourceVO) savedInstanceState.getSerializable("resourceVO");
        }

        //장비정보 공통코드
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
        manageNoTv = (TextView) findViewById(R.id.resource_info_manage_no_tv);
        insttTv = (TextView) findViewById(R.id.resource_info_instt_tv);
        eqpmnTv = (TextView) findViewById(R.id.resource_info_eqpmn_tv);
        registTimeTv = (TextView) findViewById(R.id.resource_info_regist_time_tv);
        commandTimeTv = (TextView) findViewById(R.id.resource_info_command_time_tv);

        eqpmnSp = (Spinner) findViewById(R.id.resource_info_eqpmn_sp);

        completeBtn = (Button) findViewById(R.id.resource_info_complete_btn);
        modBtn = (Button) findViewById(R.id.resource_info_mod_btn);
        tagReturnBtn = (Button) findViewById(R.id.resource_info_tag_return_btn);

        completeBtn.setOnClickListener(this);
        modBtn.setOnClickListener(this);
        tagReturnBtn.setOnClickListener(this);

        eqpmnCodeNameList = new ArrayList();
        // Placeholder shown before the code list arrives; codeSet replaces it.
        eqpmnCodeNameList.add("선택하세요");

        eqpmnAdapter = new ArrayAdapter(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, eqpmnCodeNameList);
        eqpmnSp.setAdapter(eqpmnAdapter);
        eqpmnSp.setOnItemSelectedListener(this);

        completeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resource_info_complete_btn:
                //닫기
                finish();
                break;

            case R.id.resource_info_mod_btn:
                //장비정보 수정 시
                nfcType = "tagUpdate";
                // tagDataSet also copies the spinner choice into resourceVO, so the later update
                // sends the new code.
                nfcWrite(nfcType, tagDataSet());
                break;

            case R.id.resource_info_tag_return_btn:
                //반납 시
                nfcType = "tagReturn";
                nfcWrite(nfcType, tagDataSet());
                break;
        }
    }

    @Override
    public void dataSet(ResourceVO resourceVO) {
        // Without a management number the resource has not been deployed, so the screen shows a
        // toast and closes.
        if(resourceVO.getResrceManageNo() != null){
            //관리번호 있음
            this.resourceVO = resourceVO;

            manageNoTv.setText(resourceVO.getResrceManageNo() + "");
            insttTv.setText(resourceVO.getResrceInsttSeNm() + " / " + resourceVO.getResrceInsttNm());
            eqpmnTv.setText(resourceVO.getResrceEqpmnNm() + "");

            // Positions are offset by one for the placeholder, and if several codes match, the
            // last one wins. eqpmnList has to be set before this runs; codeSet sets it before
            // calling initThread.
            for(int i = 0; i < eqpmnList.size(); i++){
                if(eqpmnList.get(i).getCode().equals(resourceVO.getResrceEqpmnCode())){
                    eqpmnSp.setSelection(i + 1);
                }
            }

            registTimeTv.setText(resourceVO.getRegistTime() + "");
            commandTimeTv.setText(resourceVO.getCmmndTime() + "");

            // A returned tag locks the spinner and swaps the close button for the return button.
            if(resourceVO.getNfcTagReturnAt() != null && resourceVO.getNfcTagReturnAt().equals("Y")){
                eqpmnSp.setEnabled(false);
                completeBtn.setVisibility(View.GONE);
                tagReturnBtn.setVisibility(View.VISIBLE);
                toastShow("반납이 완료된 태그입니다.");
            }else{
                selectedFlag = true;
            }
        }else{
            //관리번호 없음
            toastShow("투입 중인 자원이 아닙니다.\n자원 투입을 해주세요.");
            finish();
        }
    }

    @Override
    public void codeSet(ArrayList<CodeVO> codeList) {
        // Copied into a new list, so later changes to the caller's list do not shift the spinner
        // mapping.
        this.eqpmnList = new ArrayList();
        this.eqpmnList.addAll(codeList);

        eqpmnCodeNameList.clear();
        eqpmnCodeNameList.add("선택하세요.");

        if(eqpmnList != null){
            for(int i = 0; i < eqpmnList.size(); i++){
                eqpmnCodeNameList.add(eqpmnList.get(i).getCodeNm());
            }
        }

        eqpmnAdapter.notifyDataSetChanged();
        // Requested only now, because dataSet needs eqpmnList to select the stored code.
        presenter.initThread();
    }

    @Override
    public void nfcWrite(String tagType, String tagData) {
        Intent nfcIntent = new Intent(this, NfcView.class);
        nfcIntent.putExtra("type", tagType);
        nfcIntent.putExtra("data", tagData);
        // Request code 0 is not checked in onActivityResult; the outcome is told apart by nfcType.
        startActivityForResult(nfcIntent, 0);
    }

    @Override
    public String tagDataSet() {
        // Position 0 is the placeholder and clears both the code and the protocol.
        if(eqpmnSp.getSelectedItemPosition() != 0){
            resourceVO.setResrceEqpmnCode(eqpmnList.get(eqpmnSp.getSelectedItemPosition() - 1).getCode());
            resourceVO.setEqpmnPrtcl(eqpmnList.get(eqpmnSp.getSelectedItemPosition() - 1).getCodePrtcl());
        }else{
            resourceVO.setResrceEqpmnCode("");
            resourceVO.setEqpmnPrtcl("");
        }

        // The layout is T00:, then the management number, the institution protocol or 00, then
        // 0000, the institution-section protocol or 0, the equipment protocol or 0, and finally
        // ;@AA;. For example, number 123, institution protocol 05, an empty section protocol and
        // equipment protocol 3 give T00:12305000003;@AA;.
        String tagData = "";
        tagData += "T";
        tagData += "00:";
        tagData += resourceVO.getResrceManageNo();

        if(resourceVO.getInsttPrtcl() != null && !resourceVO.getInsttPrtcl().equals("")){
            tagData += resourceVO.getInsttPrtcl();
        }else{
            tagData += "00";
        }

        tagData += "0000";

        if(resourceVO.getInsttSePrtcl() != null && !resourceVO.getInsttSePrtcl().equals("")){
            tagData += resourceVO.getInsttSePrtcl();
        }else{
            tagData += "0";
        }

        if(resourceVO.getEqpmnPrtcl() != null && !resourceVO.getEqpmnPrtcl().equals("")){
            tagData += resourceVO.getEqpmnPrtcl();
        }else{
            tagData += "0";
        }

        tagData += ";";
        tagData += "@AA";
        tagData += ";";

        return tagData;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(selectedFlag){
            if(parent.getId() == eqpmnSp.getId()){
                //장비정보 선택 변경 시

                if(eqpmnSp.getSelectedItemPosition() != 0){
                    //변경 시 수정 버튼 노출
                    if(resourceVO.getResrceEqpmnCode() == null || !resourceVO.getResrceEqpmnCode().equals(eqpmnList.get(eqpmnSp.getSelectedItemPosition() - 1).getCode())){
                        // A chosen code that differs from the stored one, or any code when none is
                        // stored, replaces close with modify. For example, stored A and chosen B
                        // shows modify.
                        completeBtn.setVisibility(View.GONE);
                        modBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Choosing the placeholder counts as a change only when a non-empty code is
                    // stored. Once modify is shown, nothing here hides it again.
                    if(resourceVO.getResrceEqpmnCode() != null && !resourceVO.getResrceEqpmnCode().equals("")){
                        completeBtn.setVisibility(View.GONE);
                        modBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled write, leaves the server untouched. nfcType
        // chooses between the update and the return.
        if(resultCode == RESULT_OK){
            //장비정보 변경 시
            if(nfcType.equals("tagUpdate")){
                presenter.updateThread(resourceVO);
            }else if(nfcType.equals("tagReturn")){
                //반납 완료 시
                presenter.returnThread(resourceVO);
            }
        }
    }
}
