/*
 * Starts the background threads for the login check and the device-registration lookup. Each
 * thread gets the caller's Handler for its reply and a server URL constant, and neither method
 * waits for the result.
 */
package kr.co.beldatec.android.resource.cn.login;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.DeviceStateThread;
import kr.co.beldatec.android.resource.cn.data.thread.LoginThread;
import kr.co.beldatec.android.resource.cn.util.Url;

public class LoginModel {

    Context context;

    public LoginModel(Context context) {
        this.context = context;
    }

    // 서비스 로그인 확인
    public void getLoginCheck(Handler handler) {
        LoginThread loginThread = new LoginThread(handler, Url.LOGIN_SELECT_JSON, context);
        loginThread.start();
    }

    // 서버 기기 등록 여부
    public void getDeviceState(Handler handler, String deviceId) {
        DeviceStateThread deviceThread = new DeviceStateThread(handler, Url.DEVICE_SELECT_JSON, deviceId, context);
        deviceThread.start();
    }
}
