/*
 * Requests a page of institution records for the current incident and hands them to a Handler as
 * parsed value objects. The search type, text, index and sort key are fixed at construction, and
 * send adds the incident number from the shared rescue state. On success, response turns each
 * array entry into an InsttVO. In every case the handler gets a two-element list of result string
 * and record list, and exception posts the error text with what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsttSelectThread extends NetworkThread
{
	ArrayList resultArray;
	String type;
	String searchData;
	int index;
	String sortingData;
	Handler handler;
	public InsttSelectThread(Handler h,String url, String type, String search, int index, String sort) 
	{
		handler = h;
		setURL_Location(url);
		this.type = type;
		this.searchData = search;
		this.index = index;
		this.sortingData = sort;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("type", type);
		sendMsg.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
		sendMsg.put("searchData", searchData);	
		sendMsg.put("index", index);
		sendMsg.put("sortingData", sortingData);
		return sendMsg;
	}

	@Override
	public synchronized void response(String json) throws JSONException 
	{
		JSONObject res = new JSONObject(json);
		String result = nullCheck(res, "result");
		
		// insttList is read before the result is checked, so a reply without it throws
		// JSONException even when the result is not success.
		JSONArray jsonArray = (JSONArray)res.get("insttList");
		
		ArrayList list = new ArrayList();
		
		// On any other result the list stays empty but is still sent as element 1.
		if("success".equals(result))
		{
			for(int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				InsttVO vo = new InsttVO();
	
				vo.setResrceInsttSeCode(nullCheck(jsonObj, "resrceInsttSeCode"));
				vo.setResrceInsttSeNm(nullCheck(jsonObj, "resrceInsttSeNm"));
				vo.setResrceInsttCode(nullCheck(jsonObj, "resrceInsttCode"));
				vo.setResrceInsttNm(nullCheck(jsonObj, "resrceInsttNm"));
				vo.setContactPerson(nullCheck(jsonObj, "contactPerson"));
				vo.setContactTel(nullCheck(jsonObj, "contactTel"));
				// inputCnt must be a JSON integer, because a string or a number parsed as Long or
				// Double makes this cast throw ClassCastException.
				vo.setInputCnt((Integer)jsonObj.get("inputCnt"));
				vo.setRegistDt(nullCheck(jsonObj, "registDt"));
				vo.setRegistUserKey(nullCheck(jsonObj, "registUserKey"));
				vo.setUpdtDt(nullCheck(jsonObj, "updtDt"));
				vo.setUpdtUserKey(nullCheck(jsonObj, "updtUserKey"));
				
				list.add(vo);
			}
		}
		
		resultArray = new ArrayList();
		resultArray.add(result);
		resultArray.add(list);
		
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
