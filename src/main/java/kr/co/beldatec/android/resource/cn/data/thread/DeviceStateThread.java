package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStateThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	String androidId;
	ArrayList resultArray;

	// ----------------------------------- Construct Method ----------------------------------
	public DeviceStateThread(Handler handler, String URLLocation, String androidId, Context context) {
		this.handler = handler;
		this.setURL_Location(URLLocation);
		this.androidId = androidId;
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------
	/**
	 * <pre>
	 * 등록된 스마트 단말 상태를 조회하는 Method
	 * 서버에 보낼 JSON 객체를 생산
	 *
	 * @return JSONObject - 서버에 보낼 android Id가 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("trmnlEsntlNo", this.androidId);										// AndroidId
		// The "" prefix turns the id into a string, giving "null" when the login holds none.
		job.put("smrtInsttId", "" + LoginVOManager.getLoginVO().getSmrtInsttId());		// 관제기관키
		job.put("selectType", "state");													// 고정
		return job;
	}
	/**
	 * <pre>
	 * 등록된 스마트 단말 상태를 조회하는 Method
	 * 서버에서 돌아오는 JSON 객체에서 result, 상태, 개수, 기관명, 모델명을 받아 저장
	 *
	 * @param response 서버 응답
	 * @throws JSONException
	 */
	@Override
	synchronized public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);

		String result = (String) jsonObj.get("result");

		String state = "";
		String trmnlNm = "";
		int count = 0;

		if ("success".equals(result)) {
			// State and model name are read only when count is above zero; otherwise they stay ""
			// and count stays 0.
			if ((int) new JSONObject(response).get("count") > 0) {
				count = (int) new JSONObject(response).get("count");

				if (!this.nullCheck(new JSONObject(response), "state").equals("")) {		// 상태값이 있을 경우
					state = this.nullCheck(new JSONObject(response), "state");
				}
				if (!this.nullCheck(new JSONObject(response), "trmnlNm").equals("")) {		// 모델명이 있을 경우
					trmnlNm = this.nullCheck(new JSONObject(response), "trmnlNm");
				}
			}

			// The institution name is read even when count is zero.
			String instName = this.nullCheck(new JSONObject(response), "smrtInsttName");

			// Fixed order read by the handler: result, state, count, institution name, model name.
			resultArray = new ArrayList();
			resultArray.add(result);
			resultArray.add(state);
			resultArray.add(count);
			resultArray.add(instName);
			resultArray.add(trmnlNm);

			Message msg = handler.obtainMessage();
			msg.obj = resultArray;
			handler.sendMessage(msg);
		} else {
			// A non-success result is routed through exception so the handler receives what 9
			// instead of a result list.
			this.exception("\uc11c\ubc84 \uc5f0\uacb0\uc774 \uc6d0\ud65c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
		}

	}
	
	@Override
	public void exception(String exceptionType) {
		Message msg = handler.obtainMessage();
		msg.what = 9;
		msg.obj = exceptionType;
		handler.sendMessage(msg);
	}

}
