/*
 * Looks up the resource registered to the NFC tag just read, for the current incident and type,
 * and returns it to a Handler. send combines the tag id from the NFC state with the incident
 * number from the rescue state. response copies fields from the reply's resourceVO object into a
 * ResourceVO and sends the result string and that object as a two-element list. exception posts
 * the error text as what 9.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInfoSelectThread extends NetworkThread
{
	ArrayList resultArray;
	String type;
	Handler handler;
	public ResourceInfoSelectThread(Handler h,String url, String type) 
	{
		handler = h;
		setURL_Location(url);
		this.type = type;
	}
	
	@Override
	public synchronized JSONObject send() throws JSONException {
		JSONObject sendMsg = new JSONObject();
		sendMsg.put("spotNfcTagId", NfcVOManager.getNfcVO().getTagId());
		sendMsg.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
		sendMsg.put("type", type);
		return sendMsg;
	}

	@Override
	public synchronized void response(String json) throws JSONException 
	{
		// Writes the whole raw reply to the error log on each response.
		Log.e("res", json);
		JSONObject res = new JSONObject(json);
		String result = nullCheck(res, "result");
		
		// The object is created before the check, so on failure or a null resourceVO the handler
		// still receives a ResourceVO, just with none of its fields set here.
		ResourceVO vo = new ResourceVO();
		// isNull is true both when the key is absent and when it holds JSON null, so either case
		// skips parsing instead of throwing.
		if(result.equals("success") && (!res.isNull("resourceVO")))
		{			
			JSONObject jsonObj = (JSONObject)res.get("resourceVO");
			
			vo.setEgncrNo(nullCheck(jsonObj, "egncrNo"));
			vo.setResrceManageNo(nullCheck(jsonObj, "resrceManageNo"));	
			vo.setInptManageNo(nullCheck(jsonObj, "inptManageNo"));
			vo.setSpotNfcTagId(nullCheck(jsonObj, "spotNfcTagId"));
			vo.setResrceEqpmnCode(nullCheck(jsonObj, "resrceEqpmnCode"));
			vo.setResrceEqpmnNm(nullCheck(jsonObj, "resrceEqpmnNm"));
			vo.setResrceInsttSeNm(nullCheck(jsonObj, "resrceInsttSeNm"));
			vo.setResrceInsttNm(nullCheck(jsonObj, "resrceInsttNm"));
			vo.setResrceEqpmnNm(nullCheck(jsonObj, "resrceEqpmnNm"));
			vo.setInsttSePrtcl(nullCheck(jsonObj, "insttSePrtcl"));
			vo.setInsttPrtcl(nullCheck(jsonObj, "insttPrtcl"));
			vo.setEqpmnPrtcl(nullCheck(jsonObj, "eqpmnPrtcl"));
			vo.setRegistTime(nullCheck(jsonObj, "registTime"));	
			vo.setCmmndTime(nullCheck(jsonObj, "cmmndTime"));
			vo.setNfcTagReturnAt(nullCheck(jsonObj, "nfcTagReturnAt"));
		}
		
		resultArray = new ArrayList();
		resultArray.add(result);
		resultArray.add(vo);
		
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
