/*
 * Starts one background thread per request, each given the caller's handler for results and a Url
 * endpoint constant. The four requests are a single code group lookup, the resource info lookup,
 * an equipment update and an NFC tag return. Every method returns at once, and results arrive only
 * through the handler.
 */
package kr.co.beldatec.android.resource.cn.info;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.CodeSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.EqpmnUpdateThread;
import kr.co.beldatec.android.resource.cn.data.thread.NfcTagReturnThread;
import kr.co.beldatec.android.resource.cn.data.thread.ResourceInfoSelectThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class ResourceInfoModel{

    void getResourceInfoCodeList(Handler handler, String codeGroupId){
        new CodeSelectThread(handler, Url.CODE_SELECT_JSON, codeGroupId, null, "single").start();
    }

    void getResourceInfo(Handler handler){
        new ResourceInfoSelectThread(handler, Url.RESOURCE_SELECT_JSON, "info").start();
    }

    void setUpdateEqpmn(Handler handler, ResourceVO resourceVO){
        new EqpmnUpdateThread(handler, Url.RESOURCE_UPDATE_JSON, resourceVO).start();
    }

    void setNfcTagReturn(Handler handler, ResourceVO resourceVO){
        new NfcTagReturnThread(handler, Url.NFC_TAG_RETURN_JSON, resourceVO).start();
    }
}
