/*
 * Screen for registering a new institution contact or editing an existing one, chosen by the
 * intent's "type" extra. In "regist" mode it asks the presenter for institution type codes and
 * fills a spinner when dataSet receives them. In "mod" mode it takes an InsttVO from the intent
 * and shows its type and name as fixed labels. onClick checks the contact person and phone for
 * both buttons, then either checks type and name and registers, or sends the edited object for
 * modification.
 */
package kr.co.beldatec.android.resource.cn.instt;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class InsttContactActivity extends MainActivity implements InsttContactContract.View,View.OnClickListener{

    InsttContactContract.Presenter presenter;

    TextView insttSeTv,insttNmTv;
    Spinner insttSeSp;
    Button registBtn, modBtn;
    EditText insttNmEt, personEt, telEt;

    /**
     * In register mode this is a new empty object; in modify mode it is the object from the
     * intent. onClick fills in its fields before sending it.
     */
    InsttVO insttVO;

    ArrayAdapter<String> insttSeAdapter;

    /**
     * Display names for the spinner, with a placeholder at index 0. Spinner position p therefore
     * maps to insttSeList index p-1.
     */
    ArrayList insttSeCodeNameList;
    ArrayList<CodeVO> insttSeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_instt_contact_info);

        presenter = new InsttContactPresenter(this);

        initView();
    }

    @Override
    public void initView(){
        insttNmEt = findViewById(R.id.instt_contact_instt_nm_et);
        personEt = findViewById(R.id.instt_contact_person_et);
        telEt = findViewById(R.id.instt_contact_tel_et);

        insttSeTv = findViewById(R.id.instt_contact_instt_se_tv);
        insttNmTv = findViewById(R.id.instt_contact_instt_nm_tv);

        insttSeSp = findViewById(R.id.instt_contact_instt_se_sp);

        registBtn = findViewById(R.id.instt_contact_regist_btn);
        modBtn = findViewById(R.id.instt_contact_mod_btn);

        registBtn.setOnClickListener(this);
        modBtn.setOnClickListener(this);

        if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("regist")){
            // A non-null group makes the presenter mark the reply "single", which is the only case
            // dataSet acts on.
            presenter.codeThread("resrceInsttSeCode",null);

            insttVO = new InsttVO();

            insttSeCodeNameList = new ArrayList();
            // The placeholder lets the spinner show an entry before the codes arrive.
            insttSeCodeNameList.add("선택하세요.");

            insttSeList = new ArrayList<>();

            // The adapter wraps this same list object, so setCodeNameList changes it in place and
            // notifyDataSetChanged refreshes the spinner.
            insttSeAdapter = new ArrayAdapter(this, R.layout.item_spinner_view, R.id.resource_spinner_tv, insttSeCodeNameList);
            insttSeSp.setAdapter(insttSeAdapter);

            registBtn.setVisibility(View.VISIBLE);
        }else if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("mod")){
            insttVO = (InsttVO)getIntent().getSerializableExtra("insttVO");

            insttSeTv.setText(insttVO.getResrceInsttSeNm());
            insttNmTv.setText(insttVO.getResrceInsttNm());

            personEt.setText(insttVO.getContactPerson());
            // Stored numbers are hyphenated, so hyphens are stripped here to match the digits-only
            // check in onClick; for example "02-123-4567" becomes "021234567".
            telEt.setText(insttVO.getContactTel().replaceAll("-",""));

            insttSeSp.setVisibility(View.GONE);
            insttNmEt.setVisibility(View.GONE);
            insttSeTv.setVisibility(View.VISIBLE);
            insttNmTv.setVisibility(View.VISIBLE);

            modBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataSet(String selectType, ArrayList<CodeVO> dataList){
        if(selectType!=null && selectType.equals("single")){
            // Only the first item's group is checked, so an empty list would throw here.
            if(dataList.get(0).getCodeGroup().equals("RESRCE_INSTT_SE_CODE")) {
                setCodeNameList(insttSeList, insttSeCodeNameList, dataList,""+dataList.get(0).getCodeGroup());

                insttSeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view){
        String person = personEt.getText().toString().trim();

        // Rejects a name of zero or one character after trimming.
        if(person.equals("") || person.length()<=1){
            toastShow("연락관은 두 글자 이상으로 등록해주세요.");
            return;
        }

        insttVO.setContactPerson(person);

        String tel = telEt.getText().toString().trim();

        // The whole string must be 2–3, then 3–4, then 4 digits, which allows 9 to 11 digits; for
        // example "01012345678" passes and "010-1234-5678" fails.
        if(!Pattern.matches("(\\d{2,3})(\\d{3,4})(\\d{4})", tel)){
            toastShow("연락처 형식이 올바르지 않습니다.\n연락처를 확인하세요.");
            return;
        }

        // Adds hyphens; "01012345678" becomes "010-1234-5678" and "0212345678" becomes
        // "02-1234-5678", because "02" is tried first as the prefix.
        insttVO.setContactTel(tel.replaceAll("(02|\\d{3})(\\d{3,4})(\\d{4})", "$1-$2-$3"));

        switch (view.getId()){
            case R.id.instt_contact_regist_btn:
                // Position 0 is the placeholder, so nothing has been chosen yet.
                if(insttSeSp.getSelectedItemPosition()==0){
                    toastShow("기관 구분을 선택해주세요.");
                    return;
                }

                // Subtracts one because insttSeList has no placeholder entry, unlike the name
                // list.
                insttVO.setResrceInsttSeCode(insttSeList.get(insttSeSp.getSelectedItemPosition()-1).getCode());

                String instt = insttNmEt.getText().toString().trim();

                if(instt.equals("") || instt.length()<=1){
                    toastShow("기관명은 두 글자 이상으로 등록해주세요.");
                    return;
                }

                insttVO.setResrceInsttNm(instt);

                presenter.registInsttContact(insttVO);
                break;
            case R.id.instt_contact_mod_btn:
                // In modify mode only the person and phone are checked and changed; type and name
                // stay as they came in the intent.
                presenter.modInsttContact(insttVO);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds two parallel lists in place: codes of the given group, and their names after a
     * fresh placeholder, so names index i+1 pairs with codes index i. With a null group every item
     * is kept; a null dataList leaves only the placeholder.
     */
    private void setCodeNameList(ArrayList<CodeVO> codeList, ArrayList nameList, ArrayList<CodeVO> dataList,String grpCode){
        codeList.clear();
        nameList.clear();

        nameList.add("선택하세요.");

        if(dataList!=null){
            for(int i=0; i<dataList.size(); i++){
                if(grpCode!=null){
                    if(grpCode.equals(dataList.get(i).getCodeGroup())){
                        if(grpCode.equals("RESRCE_INSTT_SE_CODE") && (dataList.get(i).getCode().equals("RS00000001"))){
                            // this institution type is left out of the selectable list
                        }else {
                            codeList.add(dataList.get(i));
                            nameList.add(dataList.get(i).getCodeNm());
                        }
                    }
                }else{
                    codeList.add(dataList.get(i));
                    nameList.add(dataList.get(i).getCodeNm());
                }
            }
        }
    }
}
