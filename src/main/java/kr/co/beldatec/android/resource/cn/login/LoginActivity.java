/*
 * Login screen that fills the ID field from the "isLogin" preferences and shows the app version.
 * On a button tap it passes the typed ID and password to LoginPresenter, then carries out whatever
 * the presenter decides. The presenter calls back into deviceInfoGet for the device ID, into login
 * to save the ID and open RescueSelectActivity, or into moveIntent to open another screen. The
 * static activity field is set to this instance on every creation.
 */
package kr.co.beldatec.android.resource.cn.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.rescue.RescueSelectActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

public class LoginActivity extends MainActivity implements LoginContract.View, View.OnClickListener {

    LoginContract.Presenter presenter;
    EditText loginId, loginPassword;
    Button loginBtn;
    TextView appVerNm;
    SharedPreferences prefs;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        presenter = new LoginPresenter(this, this); // presenter 초기화
        initView(); // view 초기화
        LoginActivity.activity = this;
    }

    @Override
    public void initView() {
        loginId = findViewById(R.id.login_id); // 사번 입력창
        loginPassword = findViewById(R.id.login_password); // 비밀번호 입력창
        loginBtn = findViewById(R.id.login_btn); // 로그인 버튼
        appVerNm = findViewById(R.id.app_version_name);
        // 버튼 listener
        loginBtn.setOnClickListener(this);
        // 저장된 id 설정
        prefs = getSharedPreferences("isLogin", MODE_PRIVATE);
        // Restores the ID that login() saved under "id"; if none was saved, the field gets the
        // default empty text.
        loginId.setText(prefs.getString("id",""));
        PackageInfo pi = null;
        try {
            // Reads this app's own package info so its versionName can be shown under the form,
            // e.g. versionName 1.2 is displayed as "ver 1.2".
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            toastShow("버전정보가 없습니다.\n앱을 다시 설치해주세요.");
        }
        String version = pi.versionName;
        appVerNm.setText("ver " + version);
    }

    // 디바이스 정보 반환
    @Override
    public String deviceInfoGet() {
        // Returns Settings.Secure.ANDROID_ID, which the presenter sends to the server as the
        // device ID for the registration check.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 화면 전환
    @Override
    public void moveIntent(Class aClass, ArrayList array) {
        Intent intent = new Intent(this, aClass);
        // A non-null array is the device-check reply. Index 0 holds the status and is not copied,
        // indexes 1 to 4 become extras, and index 2 is cast to int for "count".
        if (array != null) {
            intent.putExtra("state",""+array.get(1));
            intent.putExtra("count",(int)array.get(2));
            intent.putExtra("smrtInsttName",""+array.get(3));
            intent.putExtra("trmnlNm",""+array.get(4));
        }
        startActivity(intent);
        // Only null-array navigation slides in and closes the login screen; with a result array,
        // login stays on the back stack beneath the next screen.
        if (array == null) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            finish();
        }
    }

    // 로그인 처리
    @Override
    public void login() {
        prefs = getSharedPreferences("isLogin", MODE_PRIVATE);
        // 로그인한 id 저장
        SharedPreferences.Editor editor = prefs.edit();
        // Takes the ID from the shared LoginVO that loginCheck filled, not from the text field.
        // commit writes synchronously before the next screen starts.
        editor.putString("id", LoginVOManager.getLoginVO().getUserId());
        editor.commit();
        moveIntent(RescueSelectActivity.class, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn: // 로그인 버튼
                // Passes the raw text of both fields; the presenter handles the request and the
                // reply.
                presenter.loginCheck(loginId.getText().toString(), loginPassword.getText().toString());
            default:
                break;
        }
    }

}
