/*
 * Starts one background thread per server request and passes the presenter's handler so results
 * come back as messages; each method returns at once without waiting. The context given at
 * construction is handed to the resource-select and insert threads.
 */
package kr.co.beldatec.android.resource.cn.standby;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.CodeSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.NfcDuplicationCheckThread;
import kr.co.beldatec.android.resource.cn.data.thread.ResourceTagSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.StandByInsertThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class StandByModel {
    Context context;

    public StandByModel(Context context) {
        this.context = context;
    }

    void getStandByResourceTag(Handler handler) {
        new ResourceTagSelectThread(handler, Url.RESOURCE_SELECT_JSON, "standBy", "", 0, context).start();
    }

    void getStandByCodeList(Handler handler, String codeId) {
        // Requests one code group by id, such as "resrceEqpmnCode" from the activity, in "single"
        // mode.
        new CodeSelectThread(handler, Url.CODE_SELECT_JSON, codeId, null, "single").start();
    }

    void setStandBy(Handler handler, ResourceVO resourceVO) {
        // The same record that tagDataSet filled is sent in "standBy" mode.
        new StandByInsertThread(handler, Url.RESOURCE_INSERT_JSON, resourceVO, "standBy", context).start();
    }

    void getDuplicationCheck(Handler handler, ResourceVO resourceVO, String type) {
        // Asks whether the resource's own tag already has an input in this rescue.
        new NfcDuplicationCheckThread(handler, Url.NFC_TAG_CHECK_JSON, resourceVO.getResrceNfcTagId(), type).start();
    }
}
