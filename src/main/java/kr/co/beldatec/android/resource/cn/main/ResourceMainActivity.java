/*
 * Main screen for a selected rescue case: it shows the case number, time, address and report text
 * from the shared RescueVO and offers four actions. Two buttons open other screens directly. The
 * other two open NfcView for a tag read or a tag write and record which one in nfcType. When
 * NfcView returns RESULT_OK, onActivityResult uses nfcType to either open ResourceInfoActivity or
 * ask the presenter to report the tag return to the server.
 */
package kr.co.beldatec.android.resource.cn.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.info.ResourceInfoActivity;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.regist.RegistSearchActivity;
import kr.co.beldatec.android.resource.cn.registration.RegistrationActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class ResourceMainActivity extends MainActivity implements ResourceMainContract.View, View.OnClickListener {

    ResourceMainContract.Presenter presenter;

    /**
     * Set just before NfcView starts and read when it returns, so it must match the action that
     * launched NfcView.
     */
    String nfcType;

    TextView egncrNoTv, reqTimeTv, locationTv, contentTv;

    Button standByBtn, inquiryBtn, registrationBtn, tagReturnBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_main);

        presenter = new ResourceMainPresenter(this, this); // presenter 초기화
        initView(); // view 초기화

        // Kept across a recreation, so a result from NfcView that was open meanwhile is routed too.
        if (savedInstanceState != null) {
            nfcType = savedInstanceState.getString("nfcType");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nfcType", nfcType);
    }

    @Override
    public void initView() {
        egncrNoTv = findViewById(R.id.resource_main_dsr_seq);
        reqTimeTv = findViewById(R.id.resource_main_req_time);
        locationTv = findViewById(R.id.resource_main_location);
        contentTv = findViewById(R.id.resource_main_content);

        standByBtn = findViewById(R.id.resource_main_stand_by_btn);
        inquiryBtn = findViewById(R.id.resource_main_inquiry_btn);
        registrationBtn = findViewById(R.id.resource_main_registration_btn);
        tagReturnBtn = findViewById(R.id.resource_main_tag_return_btn);

        // These texts are filled once, when initView runs from onCreate.
        egncrNoTv.setText(RescueVOManager.getRescueVO().getEgncrNo());
        reqTimeTv.setText(RescueVOManager.getRescueVO().getRegistDt());
        locationTv.setText(RescueVOManager.getRescueVO().getEgncrAdres());
        contentTv.setText(RescueVOManager.getRescueVO().getSttemntCn());

        standByBtn.setOnClickListener(this);
        inquiryBtn.setOnClickListener(this);
        registrationBtn.setOnClickListener(this);
        tagReturnBtn.setOnClickListener(this);
    }

    // nfc 읽기
    @Override
    public void nfcRead(String nfcType) {
        // NfcView receives only "type" set to "read"; the caller's mode stays in the nfcType field
        // for onActivityResult.
        Intent readIntent = new Intent(ResourceMainActivity.this, NfcView.class);
        readIntent.putExtra("type", "read");
        startActivityForResult(readIntent,0);
    }

    // nfc 쓰기
    @Override
    public void nfcWrite(String nfcType, String data) {
        Intent writeIntent = new Intent(ResourceMainActivity.this, NfcView.class);
        writeIntent.putExtra("type", "write");
        // Both NFC requests use request code 0, so their results are told apart only by nfcType.
        writeIntent.putExtra("data", data);
        startActivityForResult(writeIntent,0);
    }

    // 화면 전환
    @Override
    public void moveIntent(Class aClass) {
        Intent intent = new Intent(this, aClass);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resource_main_stand_by_btn: // 대기자원 선택 버튼
                moveIntent(RegistSearchActivity.class);
                break;
            case R.id.resource_main_inquiry_btn: // 요소정보 조회 버튼
                nfcType = "info";
                nfcRead(nfcType);
                break;
            case R.id.resource_main_registration_btn: // 대기자원 등록 버튼
                moveIntent(RegistrationActivity.class);
                break;
            case R.id.resource_main_tag_return_btn: // 자원 태그 반납 버튼
                nfcType = "tagReturn";
                // Fixed payload handed to NfcView as the data to write.
                String data = "T00:9000009;@AA;";
                nfcWrite(nfcType, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled NfcView, does nothing, so no return is sent
        // to the server unless the write finished.
        if (resultCode == RESULT_OK) {
            if (nfcType.equals("info")) {
                moveIntent(ResourceInfoActivity.class);
            } else if( nfcType.equals("tagReturn")) {
                // The server is told about the return only after the tag write reported RESULT_OK.
                presenter.returnThread();
            }
        }
    }
}
