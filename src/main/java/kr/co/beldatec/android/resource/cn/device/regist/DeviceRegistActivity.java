/*
 * Shows whether this handset is registered as a terminal and, if it is not, lets the logged-in
 * user request registration. initView reads the intent extras and shows either an
 * unapproved-device notice or a registration form. The register button builds a terminal name and
 * passes it, with the Android ID, to the presenter, which reports back through the View contract.
 * When the presenter calls deviceLogin, the user id is saved, the app moves on to rescue
 * selection, and both this screen and the login screen close.
 */
package kr.co.beldatec.android.resource.cn.device.regist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.login.LoginActivity;
import kr.co.beldatec.android.resource.cn.rescue.RescueSelectActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class DeviceRegistActivity extends MainActivity implements DeviceRegistContract.View, View.OnClickListener {

    LinearLayout deviceRegistOkLayout, deviceRegistRegistLayout, deviceRegistNameLayout;
    TextView deviceRegistStateTv, deviceRegistWardTv, deviceRegistUserTv;
    EditText deviceRegistNameEt;
    Button deviceRegistBtn, deviceRegistCancleBtn, deviceRegistOkBtn;

    DeviceRegistContract.Presenter presenter;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_regist);

        // The activity serves both as the view and as the Context that the model's thread
        // receives.
        presenter = new DeviceRegistPresenter(this, this);

        initView();
    }

    @Override
    public void initView() {
        deviceRegistStateTv = (TextView) findViewById(R.id.device_regist_state_tv);
        deviceRegistWardTv = (TextView) findViewById(R.id.device_regist_ward_tv);
        deviceRegistUserTv = (TextView) findViewById(R.id.device_regist_user_tv);
        deviceRegistNameEt = (EditText) findViewById(R.id.device_regist_name_et);

        deviceRegistBtn = (Button) findViewById(R.id.device_regist_regist_btn);
        deviceRegistCancleBtn = (Button) findViewById(R.id.device_regist_cancle_btn);
        deviceRegistOkBtn = (Button) findViewById(R.id.device_regist_ok_btn);

        deviceRegistBtn.setOnClickListener(this);
        deviceRegistCancleBtn.setOnClickListener(this);
        deviceRegistOkBtn.setOnClickListener(this);

        deviceRegistOkLayout = (LinearLayout) findViewById(R.id.device_regist_ok_layout);
        deviceRegistRegistLayout = (LinearLayout) findViewById(R.id.device_regist_regist_layout);
        deviceRegistNameLayout = (LinearLayout) findViewById(R.id.device_regist_name_layout);

        // An existing device needs both a non-null state and a non-zero count. With any state
        // other than N, the layouts keep the visibility set in the XML.
        if(getIntent().getStringExtra("state") != null && getIntent().getIntExtra("count", 0) != 0){
            //디바이스 존재
            if(getIntent().getStringExtra("state").equals("N")){
                deviceRegistStateTv.setText("승인되지 않은 단말기입니다.\n관리자에게 문의하세요.");

                deviceRegistOkLayout.setVisibility(View.VISIBLE);
                deviceRegistRegistLayout.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the name row's space in the layout.
                deviceRegistNameLayout.setVisibility(View.INVISIBLE);

                deviceRegistUserTv.setText(getIntent().getStringExtra("trmnlNm"));
            }
        }else{
            //디바이스 존재 안
            deviceRegistStateTv.setText("등록되지 않은 단말기입니다.\n등록 후 이용해주세요.");

            deviceRegistRegistLayout.setVisibility(View.VISIBLE);
            deviceRegistOkLayout.setVisibility(View.GONE);
            deviceRegistNameLayout.setVisibility(View.VISIBLE);
            // For a new device the user row shows the logged-in user's name, which is the same
            // name later prefixed to the terminal name.
            deviceRegistUserTv.setText(LoginVOManager.getLoginVO().getUserNm());
        }

        // Set after either branch, so the institution name is shown in every case.
        deviceRegistWardTv.setText(getIntent().getStringExtra("smrtInsttName"));
    }

    @Override
    public void deviceLogin() {
        prefs = getSharedPreferences("isLogin", MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putString("id", LoginVOManager.getLoginVO().getUserId());
        // commit writes synchronously, so the id is stored before the next activity starts.
        prefsEdit.commit();

        startActivity(new Intent(this, RescueSelectActivity.class));
        finish();
        // Closes the login screen through its static reference, so back navigation does not return
        // to it.
        LoginActivity.activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.device_regist_regist_btn:
                //디바이스 등록 요청
                String trmnlNm = deviceRegistNameEt.getText().toString();

                if(!trmnlNm.equals("")){
                    // The user's name is prefixed with a hyphen. For example, user name userA and
                    // input tab1 give userA-tab1.
                    trmnlNm = LoginVOManager.getLoginVO().getUserNm() + "-" + trmnlNm;
                    // The Android ID is sent as the terminal's unique number, so the server
                    // identifies this device by it.
                    presenter.deviceRegister(
                            trmnlNm,
                            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                }else{
                    toastShow("단말기 명을 입력해주세요.");
                }
                break;

            // OK and cancel both just close the screen; neither one contacts the server.
            case R.id.device_regist_ok_btn:
            case R.id.device_regist_cancle_btn:
                finish();
                break;
        }
    }
}
