package kr.co.beldatec.android.resource.cn.data.thread;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 코드 사용해 코드정보 리스트를 얻는 Thread 
 *
 */
public class CodeSelectThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	ArrayList resultArray;
	String codeGroup;
	String code;
	String selectType;

	// ----------------------------------- Construct Method ----------------------------------

	/**
	 * <pre>
	 * 코드 사용해 코드정보 리스트를 얻는 생성자
	 *
	 * @param handler 				- Message처리 Handler
	 * @param URL_Location  		- URL
	 * @param codeGroup				- codeGroup
	 * @param code					- code
	 * @param selectType			- selectType
	 */
	public CodeSelectThread(Handler handler, String URL_Location, String codeGroup, String code, String selectType) {
		this.handler = handler;
		this.setURL_Location(URL_Location);
		this.codeGroup = codeGroup;
		this.code = code;
		this.selectType = selectType;
	}

	// -------------------------------------- Method --------------------------------------
	/**
	 * <pre>
	 * 코드 사용해 코드정보 리스트를 얻는 Method
	 * 서버에 보낼 JSON 객체를 생산
	 *
	 * @return JSONObject - 서버에 보낼 codeGroup, code, selectType이 삽입된 JSON 객체
	 * @throws JSONException
	 */
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("codeGroup", this.codeGroup);			// 코드그룹명
		job.put("code", this.code);						// 코드명
		job.put("selectType", this.selectType);			// 유형
		return job;
	}
	/**
	 * <pre>
	 * 코드 사용해 코드정보 리스트를 얻는 Method
	 * 서버에서 돌아오는 JSON 객체에서 result, CodeVO List를 받아 저장
	 *
	 * @param response 서버 응답
	 * @throws JSONException
	 */
	@Override
	synchronized public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);

		String result = this.nullCheck(jsonObj, "result");
		// "codeList" is read before the result is checked, so a failure reply without that key
		// throws instead of reaching the handler.
		JSONArray jarray = (JSONArray)jsonObj.get("codeList");

		ArrayList codeList = new ArrayList();
		if ("success".equals(result)) {
			CodeVO codeVO = null;
			CodeVO etcCodeVO = null;
			// At most one "기타" entry is held back; if several match, only the last is kept and the
			// earlier ones are dropped.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jo = (JSONObject) jarray.get(i);
				codeVO = new CodeVO();
				codeVO.setCodeGroup(this.nullCheck(jo, "codeGroup"));
				codeVO.setCode(this.nullCheck(jo, "code"));
				codeVO.setCodeNm(this.nullCheck(jo, "codeNm"));
				codeVO.setCodePrtcl(this.nullCheck(jo, "codePrtcl"));

				// 장비종류 코드는 "기타"가 항상 제일 아래에 들어가야함
				if (this.nullCheck(jo, "codeGroup").equals("RESRCE_EQPMN_CODE") && this.nullCheck(jo, "codeNm").equals("기타")) {
					etcCodeVO = codeVO;
				} else {
					codeList.add(codeVO);
				}
			}

			// Appending after the loop puts the held entry last, e.g. server order A, 기타, B
			// becomes A, B, 기타.
			if (etcCodeVO != null) {
				codeList.add(etcCodeVO);
			}
		}

		// The list always has two elements, result then codeList, and codeList is empty when the
		// result is not "success".
		resultArray = new ArrayList();
		resultArray.add(result);
		resultArray.add(codeList);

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
