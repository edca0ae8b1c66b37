/*
 * Reports the return state of the on-site NFC tag for the current incident and passes the server's
 * result string to a Handler, or the error text as what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcTagReturnThread extends NetworkThread
{
	Handler handler;
	ResourceVO vo;
	public NfcTagReturnThread(Handler h,String url, ResourceVO vo) 
	{
		handler = h;
		setURL_Location(url);
		this.vo = vo;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
		// The tag id comes from the shared NFC state, not from the value object, which supplies
		// only the return flag, so a tag must have been read first.
		sendMsg.put("spotNfcTagId", NfcVOManager.getNfcVO().getTagId());	
		sendMsg.put("nfcTagReturnAt", vo.getNfcTagReturnAt());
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
