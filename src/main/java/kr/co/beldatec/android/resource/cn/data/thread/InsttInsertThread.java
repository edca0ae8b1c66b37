/*
 * Creates a new institution record on the server at the given URL and reports the outcome to a
 * Handler. The constructor stores the handler, URL and value object, and send builds the request
 * from that object plus the logged-in user's key. response wraps the result string, and exception
 * posts the error text.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class InsttInsertThread extends NetworkThread
{
	/**
	 * Rebuilt on every response, and it holds one element, the result string.
	 */
	ArrayList resultArray;
	Handler handler;
	InsttVO vo;
	public InsttInsertThread(Handler h,String url, InsttVO vo) 
	{
		handler = h;
		setURL_Location(url);
		this.vo = vo;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("resrceInsttSeCode", vo.getResrceInsttSeCode());
		sendMsg.put("resrceInsttNm", vo.getResrceInsttNm());
		sendMsg.put("contactPerson", vo.getContactPerson());
		sendMsg.put("contactTel", vo.getContactTel());
		// The user key comes from the shared login state, so login must have stored a key before
		// this runs.
		sendMsg.put("registUserKey", LoginVOManager.getLoginVO().getUserKey());
		return sendMsg;
	}

	@Override
	public void response(String json) throws JSONException 
	{
		JSONObject res = new JSONObject(json);
		String result = nullCheck(res, "result");	
		
		Message msg = handler.obtainMessage();
		
		resultArray = new ArrayList();
		resultArray.add(result);
		
		msg.obj = resultArray;
		handler.sendMessage(msg);		
	}

	@Override
	public void exception(String message) 
	{		
		Message msg = handler.obtainMessage();
		// what 9 marks a failure, while success messages keep the default what of 0.
		msg.what = 9;
		msg.obj = message;
		handler.sendMessage(msg);
	}

}
