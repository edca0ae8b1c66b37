/*
 * Links the rescue screen to its model. initThread shows a progress dialog and starts the fetch
 * with a new handler. The handler closes the dialog, then either toasts a message or passes the
 * page to the view.
 */
package kr.co.beldatec.android.resource.cn.rescue;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;

public class RescueSelectPresenter implements RescueSelectContract.Presenter {

    RescueSelectContract.View view;
    RescueSelectModel model;
    Handler handler;
    ArrayList resultArray;

    public RescueSelectPresenter(RescueSelectContract.View view, Context context) {
        this.view = view;
        model = new RescueSelectModel(context);
    }

    @Override
    public void initThread(int index) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                // what 9 carries a text that is toasted as it is; otherwise a non-null obj is the
                // reply list, and null means there is no usable reply.
                if (msg.what == 9) {
                    view.toastShow("" + msg.obj);
                } else if (msg.obj != null) {
                    // Reply layout: rescue count, RescueVO list, devices waiting for approval.
                    resultArray = (ArrayList) msg.obj;
                    // The count is turned into text by concatenation, and element 2 is unboxed to
                    // an int.
                    view.dataSet("" + resultArray.get(0), (ArrayList<RescueVO>) resultArray.get(1), (int) resultArray.get(2));
                } else {
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("출동 목록", "데이터 불러오는 중...");
        model.getRescueList(handler, index);
    }
}
