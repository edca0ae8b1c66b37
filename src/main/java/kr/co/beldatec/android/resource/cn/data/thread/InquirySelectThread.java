package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 현장NFC로 자원NFC 조회하는 Thread
 *
 */
public class InquirySelectThread extends NetworkThread {

	// ----------------------------------- Definition Filed ----------------------------------
	Handler handler;
	String type;
	ArrayList resultArray;

	// ----------------------------------- Construct Method ----------------------------------
	public InquirySelectThread(Handler handler, String URL_Location, String type, Context context) {
		this.handler = handler;
		this.setURL_Location(URL_Location);
		this.type = type;
		this.setCertification(context);
	}

	// -------------------------------------- Method --------------------------------------
	@Override
	synchronized public JSONObject send() throws JSONException {
		JSONObject job = new JSONObject();
		// Request values come from the shared NFC and rescue holders, so they must be filled
		// before this thread runs.
		job.put("spotNfcTagId", NfcVOManager.getNfcVO().getTagId());	// 현장NFC ID
		job.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());	// 응급번호
		job.put("type", this.type);										// 필요한데이터

		return job;
	}
	@Override
	synchronized public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);
		JSONObject jsonObj2;

		String result = this.nullCheck(jsonObj, "result");

		ResourceVO resourceVO = new ResourceVO();
		// A success with a null or missing "resourceVO" still sends an empty ResourceVO, so the
		// handler cannot use the result alone to know data exists.
		if (result.equals("success") && !jsonObj.isNull("resourceVO")) {
			jsonObj2 = (JSONObject) jsonObj.get("resourceVO");
			resourceVO.setEgncrNo(this.nullCheck(jsonObj2, "egncrNo"));							// 응급번호
			resourceVO.setResrceManageNo(this.nullCheck(jsonObj2, "resrceManageNo"));			// 자원번호
			resourceVO.setInptManageNo(this.nullCheck(jsonObj2, "inptManageNo"));				// 장비입력관리번호
			resourceVO.setResrceNfcTagId(this.nullCheck(jsonObj2, "resrceNfcTagId"));			// NFC tagId
			resourceVO.setSpotNfcTagId(this.nullCheck(jsonObj2, "spotNfcTagId"));				// 현장NFC tagId
			resourceVO.setEmplyrNm(this.nullCheck(jsonObj2, "emplyrNm"));						// 종사자명
			resourceVO.setResrceInsttSeNm(this.nullCheck(jsonObj2, "resrceInsttSeNm"));			// 자원기관구분명
			resourceVO.setResrceInsttNm(this.nullCheck(jsonObj2, "resrceInsttNm"));				// 자원기관명
			resourceVO.setResrceDeptNm(this.nullCheck(jsonObj2, "resrceDeptNm"));				// 자원부서명
			resourceVO.setResrceClssNm(this.nullCheck(jsonObj2, "resrceClssNm"));				// 자원반명
			resourceVO.setResrceOfcpsNm(this.nullCheck(jsonObj2, "resrceOfcpsNm"));				// 자원직위명
			resourceVO.setResrceDtyNm(this.nullCheck(jsonObj2, "resrceDtyNm"));					// 자원직무명
			resourceVO.setResrceEqpmnNm(this.nullCheck(jsonObj2, "resrceEqpmnNm"));				// 자원장비명
			resourceVO.setRealResrceEqpmnCode(this.nullCheck(jsonObj2, "realResrceEqpmnCode"));	// 실제응급장비코드
			resourceVO.setRealResrceEqpmnNm(this.nullCheck(jsonObj2, "realResrceEqpmnNm"));		// 실제응급장비명
			resourceVO.setRealResrceEqpmnEtcCn(this.nullCheck(jsonObj2, "realResrceEqpmnEtcCn"));	// 실제응급장비기타내용
			resourceVO.setInsttSePrtcl(this.nullCheck(jsonObj2, "insttSePrtcl"));				// 기관구분프로토콜
			resourceVO.setInsttPrtcl(this.nullCheck(jsonObj2, "insttPrtcl"));					// 기관프로토콜
			resourceVO.setDeptPrtcl(this.nullCheck(jsonObj2, "deptPrtcl"));						// 부서프로토콜
			resourceVO.setClssPrtcl(this.nullCheck(jsonObj2, "clssPrtcl"));						// 반프로토콜
			// The server key "eqpmnPrtcl" maps to the real-equipment protocol field.
			resourceVO.setRealEqpmnPrtcl(this.nullCheck(jsonObj2, "eqpmnPrtcl"));				// 실체장비프로토콜
			resourceVO.setRmCn(this.nullCheck(jsonObj2, "rmCn"));								// 비고내용
			resourceVO.setStandByTime(this.nullCheck(jsonObj2, "standByTime"));					// 이동시간
			resourceVO.setCmmndTime(this.nullCheck(jsonObj2, "cmmndTime"));						// 지휘소도착시간
			resourceVO.setNfcTagReturnAt(this.nullCheck(jsonObj2, "nfcTagReturnAt"));			// 반납여부
		}

		// The list always has two elements, result then a ResourceVO, which is empty unless
		// populated above.
		resultArray = new ArrayList();
		resultArray.add(result);
		    resultArray.add(resourceVO);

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
