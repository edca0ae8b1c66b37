/*
 * Asks the server whether an NFC tag id is already in use for the current incident and type. It
 * forwards the reply's result string to a Handler, and failures arrive as what 9 with the message.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcDuplicationCheckThread extends NetworkThread
{
	Handler handler;
	String nfcTagId;
	String type;
	public NfcDuplicationCheckThread(Handler h,String url, String tagId, String type) 
	{
		handler = h;
		setURL_Location(url);
		this.nfcTagId = tagId;
		this.type = type;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
		sendMsg.put("nfcTagId", nfcTagId);
		sendMsg.put("type", type);
		return sendMsg;
	}

	
	@Override
	public void response(String json) throws JSONException 
	{
		JSONObject jsonObject = new JSONObject(json);
		
		// The result must be a JSON string, since any other type makes this cast throw
		// ClassCastException and a missing key throws JSONException.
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
