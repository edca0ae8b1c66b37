/*
 * Runs one paged agency search and turns its reply into view calls. Each initThread builds a new
 * Handler, shows progress, and has RegistSearchModel start the request. The Handler then closes
 * the progress dialog and either shows an error or failure toast, or passes the list with its
 * offset to dataSet.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;

public class RegistSearchPresenter implements RegistSearchContract.Presenter {
    RegistSearchContract.View view;
    RegistSearchModel model;
    Handler handler;
    ArrayList resultArray;

    public RegistSearchPresenter(RegistSearchContract.View view) {
        this.view = view;
        model = new RegistSearchModel();
    }

    @Override
    public void initThread(String ssPage,final int index, String sorting) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();

                // what 9 carries an error message in obj, which is shown as is; the "" + turns a
                // null obj into the text null.
                if(msg.what == 9){//에러
                    view.toastShow(msg.obj + "");
                } else {
                    if(msg.obj != null){
                        resultArray = (ArrayList) msg.obj;

                        if(resultArray.get(0).equals("success")){//성공
                            // A missing payload is sent with offset 0 whatever offset was
                            // requested, so the view clears the list and shows the empty state.
                            if(resultArray.get(1) != null)//데이터 있음
                                view.dataSet((ArrayList<InsttVO>)resultArray.get(1), index);
                            else //데이터 없음
                                view.dataSet(null, 0);
                        } else {//조회 실패
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }

                    } else {//통신 실패
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("기관 검색", "데이터 불러오는 중...");
        model.getSearchInsttList(handler, ssPage, index, sorting);
    }
}
