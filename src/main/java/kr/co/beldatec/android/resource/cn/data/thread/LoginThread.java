/*
 * Logs in with the id and password already held in the shared login object. On success it fills
 * that same object with name, authority code, institution id and user key from the reply. The
 * handler gets the bare result string rather than a list, or what 9 with the error text.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThread extends NetworkThread
{
	Handler handler;
	
	public LoginThread(Handler h,String url, Context ctx) 
	{
		handler = h;
		setURL_Location(url);
		setCertification(ctx);
		
	}
	
	@Override
	public JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("id", LoginVOManager.getLoginVO().getUserId());
		sendMsg.put("password", LoginVOManager.getLoginVO().getUserPassword());
		return sendMsg;
	}

	@Override
	public void response(String json) throws JSONException 
	{
		JSONObject res = new JSONObject(json);
		
		// Concatenating with an empty string turns a result of any JSON type into text, but a
		// missing key still throws JSONException.
		String result = res.get("result") + "";
		
		if("success".equals(result))
		{
			JSONObject jsonLoginVO = (JSONObject)res.get("loginVO");
			LoginVOManager.getLoginVO().setUserNm(nullCheck(jsonLoginVO, "userNm"));
			LoginVOManager.getLoginVO().setUserAuthorCode(nullCheck(jsonLoginVO, "userAuthorCode"));
			// smrtInsttId must arrive as a JSON integer, or the cast throws ClassCastException.
			LoginVOManager.getLoginVO().setSmrtInsttId((Integer)jsonLoginVO.get("smrtInsttId"));
			LoginVOManager.getLoginVO().setUserKey(nullCheck(jsonLoginVO, "userKey"));
		}
		Message msg = handler.obtainMessage();
		msg.obj = result;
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
