package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 등록된 스마트 단말 조회하는 Thread 
 *
 */
public class DeviceManagementSelectThread extends NetworkThread {
	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	String status;
	String searchData;
	int index;
	ArrayList<DeviceVO> deviceVOList;
	ArrayList resultArray;

	// ----------------------------------- Construct Method ----------------------------------

	/**
	 * <pre>
	 * 등록된 스마트 단말 조회하는 생성자
	 *
	 * @param handler 				- Message처리 Handler
	 * @param URL_Location  		- URL
	 * @param status				- 상태
	 * @param searchData			- 검색단어
	 */
	public DeviceManagementSelectThread(Handler handler, String URL_Location, String status, String searchData, int index, Context context) {
		this.handler = handler;
		this.setURL_Location(URL_Location);
		this.status = status;
		this.searchData = searchData;
		this.index = index;
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------
	/**
	 * <pre>
	 * 등록된 스마트 단말 조회하는 Method
	 * 서버에 보낼 JSON 객체를 생산
	 * 
	 * @return JSONObject - 서버에 보낼 검색조건이 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("status", this.status);				// 상태
		job.put("searchData", this.searchData);		// 검색단어
		job.put("selectType", "stand");				// 항상 'stand' 이용
		// Concatenating with "" sends the institute id as a string, and as "null" if it is unset.
		job.put("smrtInsttId", "" + LoginVOManager.getLoginVO().getSmrtInsttId());
		job.put("index", this.index);
		return job;
	}
	/**
	 * <pre>
	 * 등록된 스마트 단말 조회하는 Method
	 * 서버에서 돌아오는 JSON 객체에서 result, DeviceVO List를 받아 저장
	 *
	 * @param response 서버 응답
	 * @throws JSONException
	 */
	@Override
	synchronized public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);

		// 단말 list 먼저 받음
		JSONArray jarray = (JSONArray)jsonObj.get("list");

		String result = "" + jsonObj.get("result");

		deviceVOList = new ArrayList<DeviceVO>();
		if ("success".equals(result)) {
			// The loop trusts "count" rather than jarray.length(); a count larger than the array
			// makes get(i) throw.
			int count = (int) jsonObj.get("count");

			for (int i = 0; i < count; i++) {
				// Reuses jsonObj for each array element; the top-level object is not needed after
				// this point.
				jsonObj = (JSONObject) jarray.get(i);
				DeviceVO deviceVO = new DeviceVO();
				deviceVO.setTrmnlKey((int) jsonObj.get("trmnlKey"));
				deviceVO.setTrmnlNm(this.nullCheck(jsonObj, "trmnlNm"));
				deviceVO.setTrmnlConfmAt(this.nullCheck(jsonObj, "trmnlConfmAt"));
				deviceVO.setTrmnlRequstDt(this.nullCheck(jsonObj, "trmnlRequstDt"));
				deviceVO.setSmrtInsttName(this.nullCheck(jsonObj, "smrtInsttName"));

				// The confirmation date is read only for confirmed terminals ("Y"); others keep
				// the default value.
				if ("Y".equals(deviceVO.getTrmnlConfmAt())) {
					deviceVO.setTrmnlConfmDt(this.nullCheck(jsonObj, "trmnlConfmDt"));
				}
				deviceVOList.add(deviceVO);
			}
		}

		resultArray = new ArrayList();
		resultArray.add(result);
		resultArray.add(deviceVOList);

		Message msg = handler.obtainMessage();
		msg.obj = resultArray;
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
