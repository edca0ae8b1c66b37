/*
 * Loads a page of incidents for the logged-in user's institution, along with a count and the
 * number of devices on standby. send reads the institution id and user id from the login state and
 * the list flag from the rescue state. response builds RescueVO objects and gives the handler a
 * three-element list, and exception posts the error text as what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescueSelectThread extends NetworkThread
{
	ArrayList resultArray;
	int index;
	Handler handler;
	public RescueSelectThread(Handler h,String url, int index, Context ctx) 
	{
		handler = h;
		setURL_Location(url);
		this.index = index;
		setCertification(ctx);
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("smrtInsttId", LoginVOManager.getLoginVO().getSmrtInsttId());
		sendMsg.put("userId", LoginVOManager.getLoginVO().getUserId());
		
		// A missing list flag is defaulted to N in the shared rescue object itself, so the default
		// persists for later requests, not only this one.
		if(RescueVOManager.getRescueVO().getListAt() == null)
			RescueVOManager.getRescueVO().setListAt("N");
		
		sendMsg.put("listAt", RescueVOManager.getRescueVO().getListAt());
		sendMsg.put("index", index);
		return sendMsg;
	}

	@Override
	public synchronized void response(String json) throws JSONException 
	{
		JSONObject res = new JSONObject(json);
		
		// Element 0 is the rescueCnt field as text, not a success flag, and no result field is
		// checked before every entry is parsed.
		String result = nullCheck(res, "rescueCnt");
		
		JSONArray jsonArray = (JSONArray)res.get("rescueList");
		
		// deviceStandByCnt must be a JSON integer or the cast throws, and it is boxed again as an
		// Integer when added as element 2.
		int standByCnt = (Integer)res.get("deviceStandByCnt");
		
		ArrayList list = new ArrayList();
		
		for(int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject jsonObj = (JSONObject)jsonArray.get(i);
			RescueVO vo = new RescueVO();

			vo.setEgncrNo(nullCheck(jsonObj, "egncrNo"));
			vo.setSmrtInsttId((Integer)jsonObj.get("smrtInsttId"));
			vo.setEgncrAsortCodeNm(nullCheck(jsonObj, "egncrAsortCodeNm"));
			vo.setEgncrScaleCodeNm(nullCheck(jsonObj, "egncrScaleCodeNm"));
			vo.setEgncrClCodeNm(nullCheck(jsonObj, "egncrClCodeNm"));
			vo.setEgncrAdres(nullCheck(jsonObj, "egncrAdres"));
			vo.setSttemntCn(nullCheck(jsonObj, "sttemntCn"));
			vo.setAplcntTelno(nullCheck(jsonObj, "aplcntTelno"));
			vo.setRegistDt(nullCheck(jsonObj, "registDt"));
			vo.setEgncrSeCode(nullCheck(jsonObj, "egncrSeCode"));
			
			list.add(vo);
		}
		
		resultArray = new ArrayList();
		resultArray.add(result);
		resultArray.add(list);
		resultArray.add(standByCnt);
		
		Message msg = handler.obtainMessage();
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
