/*
 * Sends a stand-by record that pairs a resource tag with the current spot tag for the active
 * incident, then posts the server's result to the handler. send reads the resource fields from the
 * stored ResourceVO, and the spot tag and incident number from the shared managers. response posts
 * the reply with what 0, and exception posts the error text with what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class StandByInsertThread extends NetworkThread {
    Handler handler = null;
    ResourceVO vo = null;
    String type = "";

    public StandByInsertThread(Handler handler, String url_location, ResourceVO vo, String type, Context context) {
        this.handler = handler;
        setURL_Location(url_location);
        this.vo = vo;
        this.type = type;
        setCertification(context);
    }

    @Override
    public synchronized JSONObject send() throws JSONException {
        JSONObject mainObject = new JSONObject();
        mainObject.put("type", type);
        mainObject.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
        mainObject.put("resrceNfcTagId", vo.getResrceNfcTagId());
        // Two tags go out: the resource tag comes from vo, while the spot tag is whatever
        // NfcVOManager holds when send runs.
        mainObject.put("spotNfcTagId", NfcVOManager.getNfcVO().getTagId());
        mainObject.put("emplyrNm", vo.getEmplyrNm());
        mainObject.put("realResrceEqpmnCode", vo.getRealResrceEqpmnCode());
        mainObject.put("realResrceEqpmnEtcCn", vo.getRealResrceEqpmnEtcCn());
        mainObject.put("nfcTagReturnAt", vo.getNfcTagReturnAt());

        return mainObject;
    }

    @Override
    public void response(String responseData) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseData);

        // The cast needs a string result: a missing key throws JSONException and a non-string
        // value throws ClassCastException. Unlike the other threads, obj here is the bare string,
        // not a list.
        String result = (String) jsonObject.get("result");

        Message message = handler.obtainMessage();
        message.obj = result;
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
