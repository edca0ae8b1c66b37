/*
 * Drives the two-step login. loginCheck stores the credentials in the shared LoginVO and starts
 * the login request; on a "success" reply, deviceCheck looks up this device's registration by its
 * device ID. Each step builds a fresh Handler that closes the progress dialog, turns the reply
 * into a message or a next action, and replaces the handler field. The device reply, an ArrayList
 * of status, state, count and further fields, chooses between entering the app, the device
 * management screen and device registration.
 */
package kr.co.beldatec.android.resource.cn.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;
import kr.co.beldatec.android.resource.cn.device.regist.DeviceRegistActivity;

public class LoginPresenter implements LoginContract.Presenter {

    LoginContract.View view;
    LoginModel model;
    Handler handler;
    String result;
    ArrayList resultArray;

    public LoginPresenter(LoginContract.View view, Context context) {
        this.view = view;
        model = new LoginModel(context);
    }

    @Override
    public void loginCheck(String loginId, String loginPassword) {
        // LoginModel passes no credentials to its thread; the shared LoginVO is where they are set
        // before the request starts.
        LoginVOManager.getLoginVO().setUserId(loginId);
        LoginVOManager.getLoginVO().setUserPassword(loginPassword);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                // A null reply object is treated as "fail" and shown as a connection error.
                if (msg.obj != null) {
                    result = "" + msg.obj;
                } else {
                    result = "fail";
                }
                switch (result) {
                    case "fail":
                        result = "서버 연결이 원활하지 않습니다.\n다시 시도해주세요.";
                        break;
                    case "notFind":
                        result = "아이디 또는 비밀번호를 확인하세요.";
                        break;
                    case "failPwd":
                        result = "아이디 또는 비밀번호를 확인하세요.";
                        break;
                    case "success":
                        deviceCheck();
                        break;
                }
                // A reply string that matches no case stays unchanged and is shown as it is. Only
                // "success" shows no message and moves on to deviceCheck.
                if (!result.equals("success")) {
                    view.toastShow(result);
                }
            }
        };
        model.getLoginCheck(handler);
        view.progressShow("로그인", "로그인 시도 중...");
    }

    @Override
    public void deviceCheck() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if (msg.what == 9) {
                    view.toastShow(""+msg.obj);
                } else if (msg.obj != null) {
                    resultArray = (ArrayList) msg.obj;
                    if (("" + resultArray.get(0)).equals("success")) {
                        String state = "" + resultArray.get(1);
                        int count = (int) resultArray.get(2);
                        // State "Y" logs in directly. Otherwise, a nonzero count with one of the
                        // three admin codes opens device management. Every other case, e.g. state
                        // "N" with count 0, opens registration and passes along the whole result
                        // array.
                        if ("Y".equals(state)) {
                            view.login();
                        } else if (count != 0 && ("SYSTEM_ADMIN".equals(LoginVOManager.getLoginVO().getUserAuthorCode()) || "ADMIN".equals(LoginVOManager.getLoginVO().getUserAuthorCode()) || "CENTER_ADMIN".equals(LoginVOManager.getLoginVO().getUserAuthorCode()))) {
                            // 관리자 권한이면 단말기 관리 화면으로 이동
                            view.moveIntent(DeviceManagementActivity.class, null);
                        } else {
                            view.moveIntent(DeviceRegistActivity.class, resultArray);
                        }
                    } else {
                        view.toastShow("단말기 등록 정보를 불러오지 못하였습니다.");
                    }
                } else {
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };
        model.getDeviceState(handler, view.deviceInfoGet());
        view.progressShow("디바이스 체크", "디바이스 체크 중...");
    }
}
