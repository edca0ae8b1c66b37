/*
 * Registration screen that collects a name, a remark and a set of coded choices, ties them to an
 * NFC tag and hands them to the presenter to save. Spinner contents load in a chain: onCreate asks
 * for fire stations, that reply asks for institution-type codes, and that reply asks once for
 * equipment codes. Picking an institution type asks for five dependent code groups, which fill and
 * enable the lower spinners. A click validates the form into vo and starts NfcView to read a tag;
 * onActivityResult adds the tag id and saves. Each spinner's position 0 is a placeholder, so a
 * code sits at position minus one in its CodeVO list.
 */
package kr.co.beldatec.android.resource.cn.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class RegistrationActivity extends MainActivity implements RegistrationContract.View, View.OnClickListener, AdapterView.OnItemSelectedListener {

    RegistrationContract.Presenter presenter;

    EditText manageNoEt, nameEt, remarkEt, eqpmnEtcEt;
    Spinner fireSp, seAffSp, affSp, deptSp, clssSp, ofcpsSp, dtySp, eqpmnSp;
    Button registrationBtn;

    /**
     * Each CodeVO list runs parallel to its name list, offset by one: name index 0 is the
     * placeholder, so name i matches CodeVO i-1.
     */
    ArrayList<CodeVO> fireList, seAffList, affList, deptList, clssList, ofcpsList, dtyList, eqpmnList;
    ArrayList<String> fireCodeNameList, seAffCodeNameList, affCodeNameList, deptCodeNameList, clssCodeNameList, ofcpsCodeNameList, dtyCodeNameList, eqpmnCodeNameList;

    ArrayAdapter<String> fireAdapter, seAffAdapter, affAdapter, deptAdapter, clssAdapter, ofcpsAdapter, dtyAdapter, eqpmnAdapter;
    LinearLayout eqpmnEtcLayout;

    /**
     * Set once the equipment code request is sent, so later institution-type replies do not
     * request it again.
     */
    Boolean eqpmnFlag;
    /**
     * Form data built by the last click, held until the NFC result arrives so the tag id can be
     * added before saving.
     */
    ResourceVO vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // The activity is passed both as the view and as the Context that the model hands to the
        // insert thread.
        presenter = new RegistrationPresenter(this, this);
        initView();

        // Kept across a recreation, so a tag read that NfcView finishes meanwhile is saved too.
        if (savedInstanceState != null) {
            vo = (ResourceVO) savedInstanceState.getSerializable("vo");
        }

        // Both arguments null make the presenter use the "fire" request type, which starts the
        // load chain in dataSet.
        presenter.codeThread(null,null);
        // Setting this after the request is enough: the reply comes through a main-thread Handler,
        // so dataSet cannot run before onCreate returns.
        eqpmnFlag = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("vo", vo);
    }

    @Override
    public void initView() {
        manageNoEt = (EditText) findViewById(R.id.registration_manage_no_et);
        nameEt = (EditText) findViewById(R.id.registration_name_tv);
        remarkEt = (EditText) findViewById(R.id.registration_remark_tv);
        eqpmnEtcEt = (EditText) findViewById(R.id.registration_eqpmn_etc_et);
        fireSp = (Spinner) findViewById(R.id.registration_fire_sp);
        seAffSp = (Spinner) findViewById(R.id.registration_se_aff_sp);
        affSp = (Spinner) findViewById(R.id.registration_aff_sp);
        deptSp = (Spinner) findViewById(R.id.registration_dept_sp);
        clssSp = (Spinner) findViewById(R.id.registration_clss_sp);
        ofcpsSp = (Spinner) findViewById(R.id.registration_ofcps_sp);
        dtySp = (Spinner) findViewById(R.id.registration_dty_sp);
        eqpmnSp = (Spinner) findViewById(R.id.registration_eqpmn_sp);
        registrationBtn = (Button) findViewById(R.id.registration_btn);
        eqpmnEtcLayout = (LinearLayout) findViewById(R.id.registration_eqpmn_etc_layout);

        registrationBtn.setOnClickListener(this);

        // Each name list starts with only the placeholder so the spinners show a prompt before
        // codes arrive. setCodeNameList later rebuilds these same lists in place, and the adapters
        // see the change because they hold them.
        fireCodeNameList = new ArrayList<>(); fireCodeNameList.add("선택하세요.");
        seAffCodeNameList = new ArrayList<>(); seAffCodeNameList.add("선택하세요.");
        affCodeNameList= new ArrayList<>(); affCodeNameList.add("선택하세요");
        deptCodeNameList = new ArrayList<>(); deptCodeNameList.add("선택하세요");
        clssCodeNameList = new ArrayList<>(); clssCodeNameList.add("선택하세요");
        ofcpsCodeNameList = new ArrayList<>(); ofcpsCodeNameList.add("선택하세요");
        dtyCodeNameList = new ArrayList<>(); dtyCodeNameList.add("선택하세요");
        eqpmnCodeNameList = new ArrayList<>(); eqpmnCodeNameList.add("선택하세요");

        fireAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, fireCodeNameList);
        seAffAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, seAffCodeNameList);
        affAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, affCodeNameList);
        deptAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, deptCodeNameList);
        clssAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, clssCodeNameList);
        ofcpsAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, ofcpsCodeNameList);
        dtyAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, dtyCodeNameList);
        eqpmnAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, eqpmnCodeNameList);

        fireList = new ArrayList<>();
        seAffList = new ArrayList<>();
        affList = new ArrayList<>();
        deptList = new ArrayList<>();
        clssList = new ArrayList<>();
        ofcpsList = new ArrayList<>();
        dtyList = new ArrayList<>();
        eqpmnList = new ArrayList<>();

        fireSp.setAdapter(fireAdapter);
        seAffSp.setAdapter(seAffAdapter);
        affSp.setAdapter(affAdapter);
        deptSp.setAdapter(deptAdapter);
        clssSp.setAdapter(clssAdapter);
        ofcpsSp.setAdapter(ofcpsAdapter);
        dtySp.setAdapter(dtyAdapter);
        eqpmnSp.setAdapter(eqpmnAdapter);

        // The five lower spinners stay disabled until an institution type is picked and dataSet
        // fills them.
        affSp.setEnabled(false);
        deptSp.setEnabled(false);
        clssSp.setEnabled(false);
        ofcpsSp.setEnabled(false);
        dtySp.setEnabled(false);

        // fireSp gets no listener, because nothing depends on its choice until the click.
        seAffSp.setOnItemSelectedListener(this);
        affSp.setOnItemSelectedListener(this);
        deptSp.setOnItemSelectedListener(this);
        clssSp.setOnItemSelectedListener(this);
        ofcpsSp.setOnItemSelectedListener(this);
        dtySp.setOnItemSelectedListener(this);
        eqpmnSp.setOnItemSelectedListener(this);
    }

    @Override
    public void nfcRead(String nfcType) {
        Intent intent = new Intent(this, NfcView.class);
        intent.putExtra("type", "read");
        intent.putExtra("nfcType", nfcType);
        startActivityForResult(intent,0);
    }

    @Override
    public void moveIntent(Class c) {
        startActivity(new Intent(this, c));
        finish();
    }

    @Override
    public void dataSet(String selectType, ArrayList<CodeVO> codeList) {
        // selectType is the request type the presenter derived from the request's arguments.
        if (selectType.equals("single")) {
           // For single requests, the code group of the first entry decides which spinner the
           // reply belongs to.
           if (codeList.get(0).getCodeGroup().equals("RESRCE_INSTT_SE_CODE")) {
                setCodeNameList(seAffList, seAffCodeNameList, codeList, codeList.get(0).getCodeGroup() + "");
                seAffAdapter.notifyDataSetChanged();
                if (!eqpmnFlag) {
                    presenter.codeThread("resrceEqpmnCode", null);
                    eqpmnFlag = true;
                }
            }
            else if (codeList.get(0).getCodeGroup().equals("RESRCE_EQPMN_CODE")) {
                setCodeNameList(eqpmnList, eqpmnCodeNameList, codeList, codeList.get(0).getCodeGroup() + "");
                eqpmnAdapter.notifyDataSetChanged();
            }

        } else if(selectType.equals("upper")){
            // One upper reply carries several code groups, and each setCodeNameList call keeps
            // only its own group. For example, entries tagged RESRCE_DEPT_CODE land in deptList.
            setCodeNameList(affList, affCodeNameList, codeList, "RESRCE_INSTT_CODE");
            affAdapter.notifyDataSetChanged();
            affSp.setEnabled(true);
            setCodeNameList(deptList, deptCodeNameList, codeList, "RESRCE_DEPT_CODE");
            deptAdapter.notifyDataSetChanged();
            deptSp.setEnabled(true);
            setCodeNameList(clssList, clssCodeNameList, codeList, "RESRCE_CLSS_CODE");
            clssAdapter.notifyDataSetChanged();
            clssSp.setEnabled(true);
            setCodeNameList(ofcpsList, ofcpsCodeNameList, codeList, "RESRCE_OFCPS_CODE");
            ofcpsAdapter.notifyDataSetChanged();
            ofcpsSp.setEnabled(true);
            setCodeNameList(dtyList, dtyCodeNameList, codeList, "RESRCE_DTY_CODE");
            dtyAdapter.notifyDataSetChanged();
            dtySp.setEnabled(true);

        } else if (selectType.equals("fire")) {
            // A null group copies every entry. This reply then starts the institution-type
            // request.
            setCodeNameList(fireList, fireCodeNameList, codeList, null);
            fireAdapter.notifyDataSetChanged();
            presenter.codeThread("resrceInsttSeCode", null);
        }
    }

    @Override
    public void onClick(View view) {
        // A new vo is built on each click, so fields from an earlier attempt never carry over.
        vo = new ResourceVO();
        if (nameEt.getText().toString() == null || nameEt.getText().toString().equals("")) {
            toastShow("성명을 입력하세요.");
        } else {
            vo.setEmplyrNm(nameEt.getText().toString() + "");

            // Name and fire station are the only required fields; the rest may stay on the
            // placeholder.
            if (fireSp.getSelectedItemPosition() == 0) {
                toastShow("소속 소방서를 선택하세요.");
            } else {
                // Position minus one skips the placeholder: for example, position 3 maps to
                // fireList.get(2).
                vo.setSmrtInsttId(fireList.get(fireSp.getSelectedItemPosition() - 1).getCode());

                // An optional spinner left on the placeholder stores an empty string instead of a
                // code.
                if (seAffSp.getSelectedItemPosition() != 0) {
                    vo.setResrceInsttSeCode(seAffList.get(seAffSp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceInsttSeCode(""); }
                if (affSp.getSelectedItemPosition() != 0) {
                    vo.setResrceInsttCode(affList.get(affSp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceInsttCode(""); }
                if (deptSp.getSelectedItemPosition() != 0) {
                    vo.setResrceDeptCode(deptList.get(deptSp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceDeptCode(""); }
                if (clssSp.getSelectedItemPosition() != 0) {
                    vo.setResrceClssCode(clssList.get(clssSp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceClssCode(""); }
                if (ofcpsSp.getSelectedItemPosition() != 0) {
                    vo.setResrceOfcpsCode(ofcpsList.get(ofcpsSp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceOfcpsCode(""); }
                if (dtySp.getSelectedItemPosition() != 0) {
                    vo.setResrceDtyCode(dtyList.get(dtySp.getSelectedItemPosition() - 1).getCode());
                } else { vo.setResrceDtyCode(""); }


                // Cleared first so the extra text is sent only when position 8 of the equipment
                // spinner is chosen.
                vo.setResrceEqpmnEtcCn("");
                if (eqpmnSp.getSelectedItemPosition() != 0) {
                    vo.setResrceEqpmnCode(eqpmnList.get(eqpmnSp.getSelectedItemPosition() - 1).getCode());
                    if (eqpmnSp.getSelectedItemPosition() == 8) {
                        vo.setResrceEqpmnEtcCn(eqpmnEtcEt.getText().toString() + "");
                    }
                } else { vo.setResrceEqpmnCode(""); }

                vo.setRmCn(remarkEt.getText().toString() + "");

                // Reads the user key of the current login from LoginVOManager.
                vo.setRegistUserKey(LoginVOManager.getLoginVO().getUserKey());
                // Saving waits for the tag read; onActivityResult continues from here.
                nfcRead("registration");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the institution-type and equipment spinners cause changes here; events from the
        // other spinners match neither id.
        if (adapterView.getId() == seAffSp.getId()) {
            if (i != 0) {
                // Requests the dependent groups for the chosen code; the reply refills and
                // re-enables the lower spinners.
                presenter.codeThread(null, seAffList.get(i - 1).getCode());
                // The resets run now, before the reply arrives, so no earlier lower choice
                // remains.
                affSp.setSelection(0);
                deptSp.setSelection(0);
                clssSp.setSelection(0);
                ofcpsSp.setSelection(0);
                dtySp.setSelection(0);
            } else {
                // On the placeholder, the lower spinners are reset and disabled, so onClick sends
                // empty strings for them.
                affSp.setSelection(0);
                deptSp.setSelection(0);
                clssSp.setSelection(0);
                ofcpsSp.setSelection(0);
                dtySp.setSelection(0);
                affSp.setEnabled(false);
                deptSp.setEnabled(false);
                clssSp.setEnabled(false);
                ofcpsSp.setEnabled(false);
                dtySp.setEnabled(false);
            }
        }
        if (adapterView.getId() == eqpmnSp.getId()) {
            // Position 8 shows the extra text field; any other position hides it and clears its
            // text.
            if (i == 8) {
                eqpmnEtcLayout.setVisibility(View.VISIBLE);
            } else {
                eqpmnEtcLayout.setVisibility(View.GONE);
                eqpmnEtcEt.setText("");
            }
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Any other result leaves vo unsaved, and the next click builds
        // a new one.
        if (resultCode == -1) {
            // The tag id comes from NfcVOManager, not from the result Intent.
            vo.setResrceNfcTagId(NfcVOManager.getNfcVO().getTagId());

            presenter.saveThread(vo);
        }
    }

    /**
     * Rebuilds both lists in place so the adapters holding them pick up the change after
     * notifyDataSetChanged. The name list always begins with the placeholder, which keeps the
     * position-minus-one mapping. A null sourceList leaves only the placeholder. With a codeGroup,
     * only entries of that group are kept, and in the RESRCE_INSTT_SE_CODE group the entry with
     * code RS00000001 is left out. With null, every entry is copied.
     */
    private void setCodeNameList(ArrayList<CodeVO> targetList, ArrayList<String> targetNameList, ArrayList<CodeVO> sourceList, String codeGroup){
        targetList.clear(); targetNameList.clear();
        targetNameList.add("선택하세요.");
        if (sourceList != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                if (codeGroup != null) {
                    if (codeGroup.equals(sourceList.get(i).getCodeGroup()) && !(codeGroup.equals("RESRCE_INSTT_SE_CODE") && sourceList.get(i).getCode().equals("RS00000001"))) {
                        targetList.add(sourceList.get(i));
                        targetNameList.add(sourceList.get(i).getCodeNm());
                    }
                } else {
                    targetList.add(sourceList.get(i));
                    targetNameList.add(sourceList.get(i).getCodeNm());
                }
            }
        }
    }
}
