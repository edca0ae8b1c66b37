package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스마트 단말 상태를 업데이트하기 위한 쓰레드
 *
 */
public class DeviceManagementUpdateThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	DeviceVO vo;
	String status;

	public DeviceManagementUpdateThread(Handler handler, String URL_Location, DeviceVO vo, Context context) {
		synchronized (this) {
			this.handler = handler;
			this.setURL_Location(URL_Location);
			this.vo = vo;

			// 상태 업데이트는 반대로 보내야 함 N or Y -> Y or N
			if (this.vo.getTrmnlConfmAt().equals("N")) {
				this.status = "Y";
			} else {
				this.status = "N";
			}

			this.setCertification(context);
		}
	}

	// -------------------------------------- Method --------------------------------------
	/**
	 * <pre>
	 * 스마트 단말 상태를 업데이트하기 위한 Method
	 * 서버에 보낼 JSON 객체를 생산
	 *
	 * @return JSONObject - 서버에 보낼 key, status, trmnlConfmUserKey가 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("key", this.vo.getTrmnlKey());										// TrmnlKey
		job.put("status", this.status);												// 업데이트할 상태
		// The user doing the update comes from the shared login data, not from the DeviceVO.
		job.put("trmnlConfmUserKey", LoginVOManager.getLoginVO().getUserKey());		// trmnlConfmUserKey (업데이트를 실행한 User Key)

		return job;
	}
	/**
	 * <pre>
	 * 스마트 단말 상태를 업데이트하기 위한 Method
	 * 서버에서 돌아오는 JSON 객체에서 result 를 받아 저장
	 *
	 * @param response 업데이트 결과
	 * @throws JSONException
	 */
	@Override
	public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);

		String result = (String) jsonObj.get("result");

		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	@Override
	public void exception(String exceptionType) {
		Message msg = handler.obtainMessage();
		msg.what = 9;
		msg.obj = exceptionType;

		handler.sendMessage(msg);
	}
}
