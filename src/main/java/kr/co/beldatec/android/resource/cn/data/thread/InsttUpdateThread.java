/*
 * Sends an edit of an institution's contact person and phone, keyed by its institution code. The
 * server's result string goes to a Handler inside a one-element list, and errors go to the handler
 * as what 9 with the message text.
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

public class InsttUpdateThread extends NetworkThread
{
	ArrayList resultArray;
	Handler handler;
	InsttVO vo;
	public InsttUpdateThread(Handler h, String url, InsttVO vo) 
	{
		handler = h;
		setURL_Location(url);
		this.vo = vo;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("resrceInsttCode", vo.getResrceInsttCode());
		sendMsg.put("contactPerson", vo.getContactPerson());
		sendMsg.put("contactTel", vo.getContactTel());
		// The editor's key comes from the shared login state, not from the value object, so a user
		// key must already be stored.
		sendMsg.put("updtUserKey", LoginVOManager.getLoginVO().getUserKey());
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
		msg.what = 9;
		msg.obj = message;
		handler.sendMessage(msg);
	}

}
