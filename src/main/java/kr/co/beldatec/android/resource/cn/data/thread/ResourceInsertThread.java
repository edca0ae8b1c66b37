/*
 * Registers a resource against an NFC spot tag on the server. The constructor stores the handler,
 * target location, tag id and resource, and send turns them into a JSON body. response or
 * exception then hands the outcome back through the same handler. The two outcomes are told apart
 * by message.what: 0 for a reply and 9 for a failure.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInsertThread extends NetworkThread {
    Handler handler = null;
    ResourceVO vo = null;
    String nfcTagId = "";
    ArrayList resultArray = null;

    public ResourceInsertThread(Handler handler, String url_location, String nfcTagId, ResourceVO vo) {
        this.handler = handler;
        setURL_Location(url_location);
        this.vo = vo;
        this.nfcTagId = nfcTagId;
    }

    @Override
    public synchronized JSONObject send() throws JSONException {
        JSONObject mainObject = new JSONObject();
        // The incident number and user key are read from the shared managers when send runs, not
        // when the thread is built, so both must already be set by then.
        mainObject.put("egncrNo" ,RescueVOManager.getRescueVO().getEgncrNo());
        mainObject.put("spotNfcTagId", nfcTagId);
        mainObject.put("resrceInsttSeCode", vo.getResrceInsttSeCode());
        mainObject.put("resrceInsttCode", vo.getResrceInsttCode());
        mainObject.put("resrceEqpmnCode", vo.getResrceEqpmnCode());
        mainObject.put("registUserKey", LoginVOManager.getLoginVO().getUserKey());

        return mainObject;
    }

    @Override
    public void response(String responseData) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseData);

        String result = nullCheck(jsonObject, "result");
        String resrceManageNo = nullCheck(jsonObject, "resrceManageNo");


        Message message = handler.obtainMessage();
        // Receivers read this list by position: index 0 is the result string and index 1 is the
        // new management number.
        resultArray = new ArrayList();
        resultArray.add(result);
        resultArray.add(resrceManageNo);
        message.obj = resultArray;
        handler.sendMessage(message);
    }

    @Override
    public void exception(String errorData) {
        Message message = handler.obtainMessage();
        // 9: connection failure
        message.what = 9;
        message.obj = errorData;
        handler.sendMessage(message);
    }
}
