/*
 * Shows a progress dialog, has the model start a search thread, and turns the thread's Handler
 * messages into view calls. A message with what 9 carries text to toast. Otherwise obj is a list,
 * and a first item of "success" means the second item is the page for dataSet.
 */
package kr.co.beldatec.android.resource.cn.standby.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;

public class StandBySearchPresenter implements StandBySearchContract.Presenter {

    StandBySearchContract.View view;
    StandBySearchModel model;
    Handler handler;
    ArrayList resultArray;

    public StandBySearchPresenter(StandBySearchContract.View view, Context context) {
        this.view = view;
        model = new StandBySearchModel(context);
    }

    @Override
    public void initThread(String keyword, int index) {
        // A new Handler is made on each call and bound to the calling thread's Looper. Calls come
        // from clicks and scrolls on the main thread, so handleMessage may touch the views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Dismissed first so the dialog closes on every reply, success or failure.
                view.progressDismiss();
                if(msg.what == 9){
                    view.toastShow(msg.obj+"");
                }else {
                    if(msg.obj != null) {
                        resultArray = (ArrayList)msg.obj;
                        if(resultArray.get(0).equals("success")){
                            if(resultArray.get(1) != null){
                                view.dataSet((ArrayList<ResourceVO>)resultArray.get(1));
                            }else {
                                view.dataSet(null);
                            }
                        }else {
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }
                    }else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 검색","데이터 불러오는 중...");
        model.getStandByResourceTagList(handler, keyword, index);
    }
}
