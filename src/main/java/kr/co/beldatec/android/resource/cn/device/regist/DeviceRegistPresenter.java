/*
 * Builds the registration request from the login session and starts it through the model. The one
 * handler message that comes back becomes a toast plus either a device login or a closed screen.
 * Each request creates a new Handler that replaces the field, and it runs its callback on the
 * thread that called deviceRegister. Admin roles are logged in at once after success, while other
 * users only get a request submitted.
 */
package kr.co.beldatec.android.resource.cn.device.regist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;

public class DeviceRegistPresenter implements DeviceRegistContract.Presenter {

    DeviceRegistContract.View view;
    DeviceRegistModel model;

    Handler handler;

    public DeviceRegistPresenter(DeviceRegistContract.View view, Context context){
        this.view = view;
        this.model = new DeviceRegistModel(context);
    }

    @Override
    public void deviceRegister(String trmnlNm, String esntlNo) {
        DeviceVO deviceVO = new DeviceVO();
        deviceVO.setTrmnlEsntlNo(esntlNo);
        // Concatenating with an empty string turns the institution id into a string, whatever its
        // type.
        deviceVO.setSmrtInsttId(""+LoginVOManager.getLoginVO().getSmrtInsttId());
        deviceVO.setTrmnlNm(trmnlNm);
        deviceVO.setTrmnlRequstUserKey(LoginVOManager.getLoginVO().getUserKey());

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every outcome first dismisses the progress dialog that was shown when the
                // request started.
                view.progressDismiss();

                // A message with what 9 carries its own text in obj, and that text is shown
                // unchanged.
                if(msg.what == 9){
                    view.toastShow(msg.obj + "");
                }else{
                    // A null obj is treated as a failed server connection, and the form stays open
                    // for a retry.
                    if(msg.obj != null){
                        String result = msg.obj + "";

                        if(result.equals("success")){
                            //등록성공
                            if(
                                    LoginVOManager.getLoginVO().getUserAuthorCode().equals("SYSTEM_ADMIN")
                                            || LoginVOManager.getLoginVO().getUserAuthorCode().equals("ADMIN")
                                            || LoginVOManager.getLoginVO().getUserAuthorCode().equals("CENTER_ADMIN")    ){

                                // Only SYSTEM_ADMIN, ADMIN and CENTER_ADMIN accounts go straight
                                // to deviceLogin. Any other authority code gets the
                                // request-submitted toast, and the screen closes.
                                view.toastShow("디바이스가 등록되었습니다.");
                                view.deviceLogin();

                            }else{
                                view.toastShow("디바이스 등록 신청하였습니다.");
                                view.activityFinish();
                            }
                        }else if(result.equals("already")){
                            // already means a request exists, so the screen closes as it does for
                            // a submitted request. Any other string only shows a failure toast and
                            // keeps the form open.
                            view.toastShow("이미 디바이스 등록 신청하였습니다.");
                            view.activityFinish();
                        }else{
                            //등록실패
                            view.toastShow("디바이스 등록 신청에 실패하였습니다.");
                        }
                    }else{
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        model.setDeviceRegister(handler, deviceVO);
        view.progressShow("디바이스 등록", "디바이스 등록 요청 중...");
    }
}
