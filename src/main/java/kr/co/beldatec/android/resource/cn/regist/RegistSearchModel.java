/*
 * Starts one InsttSelectThread per call for the search request, handing it the Handler that
 * receives the reply along with the search text, start offset and sort key.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.InsttSelectThread;
import kr.co.beldatec.android.resource.cn.util.Url;

public class RegistSearchModel {
    void getSearchInsttList(Handler handler, String ssPage, int start, String sorting){
        new InsttSelectThread(handler, Url.INSTT_SELECT_JSON, "search", ssPage, start, sorting).start();
    }
}
