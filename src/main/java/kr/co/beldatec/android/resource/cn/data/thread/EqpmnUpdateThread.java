/*
 * Sends an equipment-type change for one input record. send() builds a JSON body from the
 * ResourceVO's input management number and equipment code, and response() forwards the server's
 * result string to the handler as Message.obj. Errors arrive through exception(), which posts what
 * = 9 with the given type, so the handler can tell them apart from results.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 장비 업데이트 쓰레드
 */
public class EqpmnUpdateThread extends NetworkThread{

    Handler handler;
    ResourceVO vo;

    public EqpmnUpdateThread(Handler handler, String URL_Location, ResourceVO vo) {
        this.handler = handler;
        this.setURL_Location(URL_Location);
        this.vo = vo;
    }

    @Override
    public JSONObject send() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inptManageNo", vo.getInptManageNo());			// 입력관리번호
        jsonObject.put("resrceEqpmnCode", vo.getResrceEqpmnCode());		// 장비종류코드
        return jsonObject;
    }

    @Override
    public void response(String response) throws JSONException {
        JSONObject jsonObj = new JSONObject(response);

        // A reply without a result key throws JSONException out of response().
        String result = (String) jsonObj.get("result");

        Message msg = handler.obtainMessage();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void exception(String exceptionType) {
        Message msg = handler.obtainMessage();
        msg.what = 9;
        msg.obj = exceptionType;
        handler.sendMessage(msg);
    }
}
