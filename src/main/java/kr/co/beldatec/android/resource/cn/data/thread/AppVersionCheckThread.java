/*
 * Asks the server about an app version. send() wraps the given version name in a JSON request, and
 * response() parses the reply and posts one Message to the handler. On a "success" result the
 * message carries the appFileNm value read through nullCheck; otherwise obj stays unset. Failures
 * are posted as a message with what = 9 carrying the base class's exception type.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스마트 앱 버전 정보를 얻는 쓰레드 
 *
 */
public class AppVersionCheckThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	String appVerNm;

	// ----------------------------------- Construct Method ----------------------------------
	public AppVersionCheckThread(Handler handler, String URL_Location, String appVerNm, Context context) {
		this.handler = handler;
		this.appVerNm = appVerNm;
		this.setURL_Location(URL_Location);
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("appVerNm", this.appVerNm);

		return job;
	}

	@Override
	public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);

		String result = (String) jsonObj.get("result");

		Message msg = handler.obtainMessage();

		if ("success".equals(result)) {
			msg.obj = this.nullCheck(jsonObj, "appFileNm");
		}

		handler.sendMessage(msg);
	}

	@Override
	public void exception(String exceptionType) {
		Message msg = handler.obtainMessage();
		msg.what = 9;
		// Sends the stored getExceptionType() value, not the exceptionType argument.
		msg.obj = this.getExceptionType();
		handler.sendMessage(msg);
	}

}
