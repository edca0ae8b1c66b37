package kr.co.beldatec.android.resource.cn.regist;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.InsttSelectThread;

public class RegistSearchModel {
    void getSearchInsttList(Handler handler, String ssPage, int start, String sorting){
        // Runs the request on a new thread; the reply comes back through handler.
        new InsttSelectThread(handler, "mrm/mobile/selectInstt.json", "search", ssPage, start, sorting).start();
    }
}
