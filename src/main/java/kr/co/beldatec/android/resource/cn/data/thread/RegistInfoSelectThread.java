/*
 * Fetches the registered resources, with their input and return counts, for the current incident
 * and one institution code. The Handler gets a two-element list of result string and ResourceVO
 * list. On failure, exception posts the message with what 10, not the 9 used by the other request
 * classes in this package.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistInfoSelectThread extends NetworkThread
{
	ArrayList resultArray;
	String resrceInsttCode;
	String type;
	Handler handler;
	public RegistInfoSelectThread(Handler h,String url, String resrceInsttCode, String type) 
	{
		handler = h;
		setURL_Location(url);
		this.resrceInsttCode = resrceInsttCode;
		this.type = type;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
		sendMsg.put("resrceInsttCode", resrceInsttCode);
		sendMsg.put("type", type);
		return sendMsg;
	}

	@Override
	public synchronized void response(String json) throws JSONException 
	{
		JSONObject res = new JSONObject(json);
		String result = nullCheck(res, "result");
		
		// resourceList is read before the result check, so it must be present even on a failed
		// reply, or JSONException is thrown.
		JSONArray jsonArray = (JSONArray)res.get("resourceList");
		
		ArrayList list = new ArrayList();
		
		// Any other result leaves the list empty, and it is still sent as element 1.
		if("success".equals(result))
		{
			for(int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				ResourceVO vo = new ResourceVO();
				
				vo.setResrceInsttSeNm(nullCheck(jsonObj, "resrceInsttSeNm"));
				vo.setResrceInsttSeCode(nullCheck(jsonObj, "resrceInsttSeCode"));
				vo.setResrceInsttNm(nullCheck(jsonObj, "resrceInsttNm"));
				vo.setResrceInsttCode(nullCheck(jsonObj, "resrceInsttCode"));
				vo.setResrceEqpmnNm(nullCheck(jsonObj, "resrceEqpmnNm"));
				vo.setResrceEqpmnCode(nullCheck(jsonObj, "resrceEqpmnCode"));
				vo.setInsttSePrtcl(nullCheck(jsonObj, "insttSePrtcl"));
				vo.setInsttPrtcl(nullCheck(jsonObj, "insttPrtcl"));
				vo.setEqpmnPrtcl(nullCheck(jsonObj, "eqpmnPrtcl"));
				vo.setInputCnt((Integer)jsonObj.get("inputCnt"));
				// Both counts must arrive as JSON integers, because other numeric or string types
				// make these casts throw ClassCastException.
				vo.setReturnCnt((Integer)jsonObj.get("returnCnt"));
				
				list.add(vo);
			}
		}
		
		resultArray = new ArrayList();
		// Element 0 is the result string and element 1 the list, so the handler must unpack
		// msg.obj by position in that order.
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
		msg.what = 10;
		msg.obj = message;
		handler.sendMessage(msg);
	}

}
