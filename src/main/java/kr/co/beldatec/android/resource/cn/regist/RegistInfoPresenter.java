/*
 * Loads registration info for one InsttVO and sends the outcome back to the view. initThread
 * builds a Handler, shows a progress dialog, then asks RegistInfoModel to fetch by the VO's
 * resource agency code. When the reply arrives, the Handler closes the dialog and either passes
 * the result list to the view or shows a toast.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;

public class RegistInfoPresenter implements RegistInfoContract.Presenter {
    RegistInfoContract.View view;
    RegistInfoModel model;
    Handler handler;
    /**
     * Last reply from the model, read as a status and a payload: index 0 is compared with
     * "success" and index 1 is the list handed to the view.
     */
    ArrayList resultArray;

    public RegistInfoPresenter(RegistInfoContract.View view) {
        this.view = view;
        model = new RegistInfoModel();
    }

    @Override
    public void initThread(InsttVO insttVO) {
        // Built with the no-arg constructor, so it binds to the looper of the thread calling
        // initThread; when that is the UI thread, the view calls below run on it.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before any branch, so the dialog shown below closes on error, failure
                // and success alike.
                view.progressDismiss();

                if(msg.what == 10){//에러
                    view.toastShow(msg.obj + "");
                } else {
                    if(msg.obj != null){
                        resultArray = (ArrayList) msg.obj;

                        if(resultArray.get(0).equals("success")){//성공
                            // A null payload still counts as success; the view gets null and
                            // decides how to show an empty result.
                            if(resultArray.get(1) != null){//데이터 있음
                                ArrayList registList = (ArrayList) resultArray.get(1);
                                view.dataSet(registList);
                            } else {//데이터 없음
                                view.dataSet(null);
                            }
                        } else {//조회 실패
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }

                    } else {//통신 실패
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("투입 기관 정보", "데이터 불러오는 중...");
        model.getRegistInfo(handler, insttVO.getResrceInsttCode());
    }
}
