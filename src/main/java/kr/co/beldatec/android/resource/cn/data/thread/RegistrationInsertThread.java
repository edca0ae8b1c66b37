/*
 * Registers a resource by NFC tag for the kind given by type, copying every field the server needs
 * from a ResourceVO. The server's result string goes to a Handler, or the error text as what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationInsertThread extends NetworkThread
{
	Handler handler;
	ResourceVO vo;
	String type;
	public RegistrationInsertThread(Handler h,String url, ResourceVO vo, String type, Context ctx)
	{
		handler = h;
		setURL_Location(url);
		this.vo = vo;
		this.type = type;
		// The Context is taken only so it can be passed to setCertification.
		setCertification(ctx);
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("type", type);
		sendMsg.put("resrceNfcTagId", vo.getResrceNfcTagId());
		sendMsg.put("emplyrNm", vo.getEmplyrNm());
		sendMsg.put("smrtInsttId", vo.getSmrtInsttId());
		sendMsg.put("resrceInsttSeCode", vo.getResrceInsttSeCode());
		sendMsg.put("resrceInsttCode", vo.getResrceInsttCode());
		sendMsg.put("resrceDeptCode", vo.getResrceDeptCode());
		sendMsg.put("resrceClssCode", vo.getResrceClssCode());
		sendMsg.put("resrceOfcpsCode", vo.getResrceOfcpsCode());
		sendMsg.put("resrceDtyCode", vo.getResrceDtyCode());		
		sendMsg.put("resrceEqpmnCode", vo.getResrceEqpmnCode());	
		sendMsg.put("resrceEqpmnEtcCn", vo.getResrceEqpmnEtcCn());
		sendMsg.put("rmCn", vo.getRmCn());
		// Here the registering user key comes from the value object, not the login state, so the
		// caller must set it there before starting the thread.
		sendMsg.put("registUserKey", vo.getRegistUserKey());
		return sendMsg;
	}
	
	@Override
	public void response(String json) throws JSONException 
	{
		JSONObject jsonObject = new JSONObject(json);

		// A result that is not a JSON string makes this cast throw ClassCastException.
		String str = (String) jsonObject.get("result");		

		Message msg = handler.obtainMessage();		
		msg.obj = str;

		handler.sendMessage(msg);
		
	}

	@Override
	public void exception(String message) 
	{		
		Message msg = handler.obtainMessage();
		msg.what = 9;
		msg.obj = message;
		handler.sendMessage(msg);
	}
}
