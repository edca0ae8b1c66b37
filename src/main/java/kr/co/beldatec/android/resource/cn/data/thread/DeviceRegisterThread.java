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
 * <pre>
 * 스마트 단말을 등록하는 쓰레드
 *
 */
public class DeviceRegisterThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	DeviceVO vo;

	// ----------------------------------- Construct Method ----------------------------------

	/**
	 * <pre>
	 * 스마트 단말을 등록하는 생성자
	 *
	 * @param handler  	- Message 처리 Handler
	 * @param URL_Location  	- URLs
	 */
	public DeviceRegisterThread(Handler handler, String URL_Location, DeviceVO vo, Context context) {
		this.handler = handler;
		this.setURL_Location(URL_Location);
		this.vo = vo;
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------
	/**
	 * <pre>
	 * 스마트 단말을 등록하는 Method
	 * 서버에 보낼 JSON 객체를 생산
	 * 
	 * @return JSONObject - 서버에 보낼 smrtInsttId, trmnlEsntlNo, trmnlNm, trmnlRequstUserKey, requesterCode가 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("smrtInsttId", this.vo.getSmrtInsttId());						// 기관Id
		job.put("trmnlEsntlNo", this.vo.getTrmnlEsntlNo());						// 스마트단말 고유번호
		job.put("trmnlNm", this.vo.getTrmnlNm());								// 스마트단말 모델명
		job.put("trmnlRequstUserKey", this.vo.getTrmnlRequstUserKey());			// trmnlRequstUserKey
		// The requester's permission code is taken from the current login, not from vo.
		job.put("requesterCode", LoginVOManager.getLoginVO().getUserAuthorCode());		// 로그인한 유저 권한 코드
		return job;
	}

	/**
	 * <pre>
	 * 스마트 단말을 등록하는 Method
	 * 서버에서 돌아오는 JSON 객체에서 스마트단말 등록 결과(result)를 받아 저장
	 *
	 * @param response - 스마트단말 등록 결과
	 * @throws JSONException
	 */
	@Override
	public void response(String response) throws JSONException {
		JSONObject job = new JSONObject(response);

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
