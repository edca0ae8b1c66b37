package kr.co.beldatec.android.resource.cn.rescue;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.RescueSelectThread;
import kr.co.beldatec.android.resource.cn.util.Url;

/**
 * Starts the thread that pages through the rescues; the reply comes back through the handler.
 */
public class RescueSelectModel {

    Context context;

    public RescueSelectModel(Context context) {
        this.context = context;
    }

    /**
     * This returns at once and starts a new thread on every call. The thread's messages reach
     * whichever handler is passed in.
     */
    void getRescueList(Handler handler, int index) {
        new RescueSelectThread(handler, Url.RESCUE_SELECT_JSON, index, context).start();
    }
}
