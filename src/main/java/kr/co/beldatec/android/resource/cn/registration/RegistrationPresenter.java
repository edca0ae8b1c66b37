/*
 * Drives the registration screen's two server requests and turns their replies into view calls.
 * Each call installs a new Handler on the calling main thread, shows a progress dialog and hands
 * the handler to the model. The reply message dismisses the dialog, then either shows an error
 * toast or passes the data on. A code request's type is stored in selectType and read back when
 * its reply is handled, which tells dataSet which spinners to fill.
 */
package kr.co.beldatec.android.resource.cn.registration;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.standby.StandByActivity;

public class RegistrationPresenter implements RegistrationContract.Presenter {
    RegistrationContract.View view;
    RegistrationModel model;
    Handler handler;
    ArrayList resultArray;
    /**
     * Shared by every code request: it is set just before each request and read by that request's
     * handler.
     */
    String selectType = "";

    public RegistrationPresenter(RegistrationContract.View view, Context context) {
        this.view = view;
        this.model = new RegistrationModel(context);
    }

    @Override
    public void codeThread(String codeGroup, String upperCode) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                // what == 9 carries an error message
                if (msg.what == 9) {
                    view.toastShow(msg.obj + "");
                } else {
                    if (msg.obj != null) {
                        // A code reply is a list holding a status, then the CodeVO list. Any
                        // status other than "success" only dismisses the dialog.
                        resultArray = (ArrayList) msg.obj;
                        if (resultArray.get(0).equals("success")) {
                            view.dataSet(selectType, (ArrayList) resultArray.get(1));
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원기관 목록","데이터 불러오는 중...");
        // Both null gives fire, as in the startup call; a group gives single; only an upper code
        // gives upper.
        if (codeGroup == null && upperCode == null) {
            selectType = "fire";
        } else if (codeGroup != null) {
            selectType = "single";
        } else {
            selectType = "upper";
        }
        model.getRegistrationCodeList(handler, codeGroup, upperCode, selectType);
    }

    @Override
    public void saveThread(ResourceVO vo) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if (msg.what == 9) {
                    view.toastShow(msg.obj + "");
                } else {
                    if (msg.obj != null) {
                        // The save reply is a status string. "success" moves to StandByActivity
                        // and closes this screen, and "duplication" means the tag is already
                        // registered.
                        String result = msg.obj + "";
                        if (result.equals("success")) {
                            view.toastShow("자원이 등록되었습니다.");
                            view.moveIntent(StandByActivity.class);
                        } else if (result.equals("duplication")) {
                            view.toastShow("이미 등록된 NFC 칩입니다..\n다른 NFC 칩을 사용하세요.");
                        } else {
                            view.toastShow("자원 등록에 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 등록","데이터 저장 중...");
        model.setRegistration(handler, vo);
    }
}
