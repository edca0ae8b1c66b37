/*
 * Reports a resource tag return to the server after the screen's NFC write succeeds. It builds a
 * ResourceVO with the return flag "Y" and sends it through the model's second URL. The reply
 * handler closes the progress dialog and turns "success", "noTag" and "returnY" into messages.
 * When msg.what is 9, the reply object is shown as it is, and a null object means a connection
 * error.
 */
package kr.co.beldatec.android.resource.cn.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;

public class ResourceMainPresenter implements ResourceMainContract.Presenter {

    ResourceMainContract.View view;
    ResourceMainModel model;
    Handler handler;
    public ResourceMainPresenter(ResourceMainContract.View view, Context context) {
        this.view = view;
        model = new ResourceMainModel();
    }

    @Override
    public void returnThread() {
        ResourceVO vo = new ResourceVO();
        vo.setNfcTagReturnAt("Y"); // 요소 반납

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if (msg.what == 9) {
                    view.toastShow("" + msg.obj);
                } else if (msg.obj != null) {
                    String state = "" + msg.obj;
                    if (state.equals("success")) {
                        view.toastShow("자원 태그 반납 완료");
                    } else if (state.equals("noTag")) {
                        view.toastShow("대기중인 자원 태그가 아닙니다.\n다른 태그를 사용하세요.");
                    } else if (state.equals("returnY")) {
                        view.toastShow("이미 반납되었습니다.");
                    } else {
                        // Any other non-null reply, including an unknown string, is reported as a
                        // failed return.
                        view.toastShow("자원 태그 반납에 실패했습니다.\n다시 시도해주세요.");
                    }
                } else {
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };
        view.progressShow("자원 태그 반납", "데이터 저장 중...");
        model.setNfcTagReturnAt(handler, vo);
    }

}
