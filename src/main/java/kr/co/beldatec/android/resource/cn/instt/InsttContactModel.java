/*
 * Starts one new background thread per request, giving it the caller's handler, an endpoint from
 * Url and the request data. The presenter chooses the arguments and reads each reply through that
 * handler.
 */
package kr.co.beldatec.android.resource.cn.instt;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.CodeSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.InsttInsertThread;
import kr.co.beldatec.android.resource.cn.data.thread.InsttUpdateThread;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class InsttContactModel {

    void getInsttContactCodeList(Handler handler, String codeGroup, String code, String selectType){
        // All four arguments are passed through unchanged; the presenter has already derived
        // selectType from codeGroup.
        new CodeSelectThread(handler,Url.CODE_SELECT_JSON,codeGroup,code,selectType).start();
    }

    void setInsttContactRegist(Handler handler, InsttVO insttVO){
        new InsttInsertThread(handler,Url.INSTT_INSERT_JSON,insttVO).start();
    }

    void setInsttContactMod(Handler handler, InsttVO insttVO){
        new InsttUpdateThread(handler,Url.INSTT_UPDATE_JSON,insttVO).start();
    }
}
