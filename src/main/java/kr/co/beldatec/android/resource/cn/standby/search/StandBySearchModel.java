/*
 * Starts a new ResourceTagSelectThread on each call, giving it the presenter's handler, the
 * resource list endpoint, the "search" mode, the keyword, the row offset and the context. The call
 * returns at once while the thread runs.
 */
package kr.co.beldatec.android.resource.cn.standby.search;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.ResourceTagSelectThread;
import kr.co.beldatec.android.resource.cn.util.Url;

public class StandBySearchModel {

    Context context;

    public StandBySearchModel(Context context) {
        this.context = context;
    }

    void getStandByResourceTagList(Handler handler,String keyword, int index){
        ResourceTagSelectThread resourceTagThread = new ResourceTagSelectThread(handler, Url.RESOURCE_SELECT_JSON, "search",keyword, index,context);
        resourceTagThread.start();
    }
}
