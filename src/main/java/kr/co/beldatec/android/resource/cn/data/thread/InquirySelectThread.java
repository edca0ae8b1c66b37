/*
 * Looks up the resource linked to a scanned site NFC tag for the current rescue case. send() reads
 * the shared tag id from NfcVOManager and the emergency number from RescueVOManager, so both must
 * be set before the request runs. response() turns the reply into a two-element list of result and
 * ResourceVO and posts it to the handler. Failures are posted instead with what = 9.
 */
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
	/**
	 * Forwarded unchanged as the request's type field.
	 */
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
		// Read when send() runs, not when the thread is built.
		job.put("spotNfcTagId", NfcVOManager.getNfcVO().getTagId());	// 현장NFC ID
		job.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());	// 응급번호
		job.put("type", this.type);										// 필요한데이터

		return job;
	}
	@Override
	synchronized public void response(String response) throws JSONException {
		JSONObject jsonObj = new JSONObject(response);
		JSONObject resourceObj;

		String result = this.nullCheck(jsonObj, "result");

		// Created before the check so the handler always receives a ResourceVO, even when result
		// is not "success" or resourceVO is JSON null; in that case no field is set here.
		ResourceVO resourceVO = new ResourceVO();
		// isNull is true for both an absent key and JSON null, so the cast below only runs when
		// resourceVO has a value.
		if (result.equals("success") && !jsonObj.isNull("resourceVO")) {
			resourceObj = (JSONObject) jsonObj.get("resourceVO");
			resourceVO.setEgncrNo(this.nullCheck(resourceObj, "egncrNo"));							// 응급번호
			resourceVO.setResrceManageNo(this.nullCheck(resourceObj, "resrceManageNo"));			// 자원번호
			resourceVO.setInptManageNo(this.nullCheck(resourceObj, "inptManageNo"));				// 장비입력관리번호
			resourceVO.setResrceNfcTagId(this.nullCheck(resourceObj, "resrceNfcTagId"));			// NFC tagId
			resourceVO.setSpotNfcTagId(this.nullCheck(resourceObj, "spotNfcTagId"));				// 현장NFC tagId
			resourceVO.setEmplyrNm(this.nullCheck(resourceObj, "emplyrNm"));						// 종사자명
			resourceVO.setResrceInsttSeNm(this.nullCheck(resourceObj, "resrceInsttSeNm"));			// 자원기관구분명
			resourceVO.setResrceInsttNm(this.nullCheck(resourceObj, "resrceInsttNm"));				// 자원기관명
			resourceVO.setResrceDeptNm(this.nullCheck(resourceObj, "resrceDeptNm"));				// 자원부서명
			resourceVO.setResrceClssNm(this.nullCheck(resourceObj, "resrceClssNm"));				// 자원반명
			resourceVO.setResrceOfcpsNm(this.nullCheck(resourceObj, "resrceOfcpsNm"));				// 자원직위명
			resourceVO.setResrceDtyNm(this.nullCheck(resourceObj, "resrceDtyNm"));					// 자원직무명
			resourceVO.setResrceEqpmnNm(this.nullCheck(resourceObj, "resrceEqpmnNm"));				// 자원장비명
			resourceVO.setRealResrceEqpmnCode(this.nullCheck(resourceObj, "realResrceEqpmnCode"));	// 실제응급장비코드
			resourceVO.setRealResrceEqpmnNm(this.nullCheck(resourceObj, "realResrceEqpmnNm"));		// 실제응급장비명
			resourceVO.setRealResrceEqpmnEtcCn(this.nullCheck(resourceObj, "realResrceEqpmnEtcCn"));	// 실제응급장비기타내용
			resourceVO.setInsttSePrtcl(this.nullCheck(resourceObj, "insttSePrtcl"));				// 기관구분프로토콜
			resourceVO.setInsttPrtcl(this.nullCheck(resourceObj, "insttPrtcl"));					// 기관프로토콜
			resourceVO.setDeptPrtcl(this.nullCheck(resourceObj, "deptPrtcl"));						// 부서프로토콜
			resourceVO.setClssPrtcl(this.nullCheck(resourceObj, "clssPrtcl"));						// 반프로토콜
			// The reply key is eqpmnPrtcl, while the setter fills the real-equipment protocol
			// field.
			resourceVO.setRealEqpmnPrtcl(this.nullCheck(resourceObj, "eqpmnPrtcl"));				// 실체장비프로토콜
			resourceVO.setRmCn(this.nullCheck(resourceObj, "rmCn"));								// 비고내용
			resourceVO.setStandByTime(this.nullCheck(resourceObj, "standByTime"));					// 이동시간
			resourceVO.setCmmndTime(this.nullCheck(resourceObj, "cmmndTime"));						// 지휘소도착시간
			resourceVO.setNfcTagReturnAt(this.nullCheck(resourceObj, "nfcTagReturnAt"));			// 반납여부
		}

		// A new list is built for each reply, so a handler still holding an earlier list does not
		// see it change.
		resultArray = new ArrayList();
		resultArray.add(result);
		    resultArray.add(resourceVO);

		// The message is taken from the handler's pool with what left at 0, which keeps results
		// apart from the what = 9 error path.
		Message msg = handler.obtainMessage();
		    msg.obj = resultArray;
		    handler.sendMessage(msg);
	}
	@Override
	public void exception(String exceptionType) {
		Message msg = handler.obtainMessage();
		msg.what = 9;
		// Passes the argument through rather than getExceptionType().
		msg.obj = exceptionType;
		handler.sendMessage(msg);
	}

}
