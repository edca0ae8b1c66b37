package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스마트 단말 삭제하기 위한 쓰레드
 *
 */
public class DeviceManagementDeleteThread extends NetworkThread {
	
	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	DeviceVO vo;

	// ----------------------------------- Construct Method ----------------------------------

	/**
	 * 스마트 단말 삭제하기 위한 생성자
	 *
	 * @param handler               - Message 처리 Handler
	 * @param URL_Location          - URLs
	 */
	public DeviceManagementDeleteThread(Handler handler, String URL_Location, DeviceVO vo, Context context) {
		this.handler = handler;
		this.setURL_Location(URL_Location);
		this.vo = vo;
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------

	/**
	 * 서버에 보낼 JSON 객채를 생산
	 *
	 * @return JSONObject - 서버에 보낼 스마트 단말 키가 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		// Only the terminal key is sent; other DeviceVO fields are ignored for deletion.
		job.put("key", this.vo.getTrmnlKey());      // 신청 단말 번호
		return job;
	}

	/**
	 * 서버에서 돌아오는 JSON 객체에서 스마트단말 삭제 결과(result)를 받아 저장
	 *
	 * @param response - 스마트단말 삭제 결과
	 * @throws JSONException
	 */
	@Override
	public void response(String response) throws JSONException {
		JSONObject job = new JSONObject(response);

		// The raw result string goes to the handler as msg.obj with what left at its default; a
		// missing key throws instead.
		String result = (String) job.get("result");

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
