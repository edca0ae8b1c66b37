package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.SignatureVO;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스마트 앱의 서명(signature)과 인증서 정보를 이용해 사용자의 핸드폰이 부여되었는지 확인하는 쓰레드
 **/
public class AppSignatureCheckThread extends NetworkThread {

    // ----------------------------------- Definition Filed ----------------------------------
    String type;
    /**
     * Receives the result list as msg.obj with what left at its default, or what 9 with the
     * exception type on failure.
     */
    Handler handler;
    SignatureVO vo;
    /**
     * Holds the result string first, then a SignatureVO only when the result is "success".
     */
    ArrayList resultArray;

    // ----------------------------------- Construct Method ----------------------------------

    /**
     * <pre>
     * 스마트 앱의 서명(signature)과 인증서 정보를 이용해 사용자의 핸드폰이 부여되었는지 확인하는 생성자
     *
     * @param handler  	- Message 처리 Handler
     * @param URL_Location  	- URL
     * @param vo   - SignatureVO (스마트 앱 서명정보)
     */
    public AppSignatureCheckThread(Handler handler, String URL_Location, SignatureVO vo, String type, Context context) {
        // Network Thread 생성
        synchronized (this) {
            this.handler = handler;
            this.vo = vo;
            this.type = type;
            this.setURL_Location(URL_Location);
            this.setCertification(context);
            // Created once per thread, so each response call appends to the same list rather than
            // replacing it.
            resultArray = new ArrayList();
        }
    }

    // -------------------------------------- Method --------------------------------------

    /**
     * <pre>
     *  스마트 앱의 서명(signature)과 인증서 정보를 이용해 사용자의 핸드폰이 부여되었는지 확인하는 method
     * 서버에 보낼 JSON 객체를 생산
     * @return JSONObject - 서버에 보낼 서명정보가 삽입된 JSON 객체
     * @throws JSONException
     */
    @Override
    synchronized public JSONObject send() throws JSONException {
        JSONObject job = new JSONObject();
        job.put("appSgntTy", this.vo.getAppSgntTy());			// 애플리케이션서명유형
        job.put("appSgntValue", this.vo.getAppSgntValue());		// 앱 서명정보
        job.put("trmnlEsntlNo", this.vo.getTrmnlEsntlNo());		// 단말기고유번호
        job.put("salt", this.vo.getSalt());						// SALT
        job.put("type", this.type);								// 종류
        return job;
    }

    /**
     * <pre>
     *  스마트 앱의 서명(signature)과 인증서 정보를 이용해 사용자의 핸드폰이 부여되었는지 확인하는 method
     * 서버에서 돌아오는 JSON 객체에서 result, SignatureVO 를 받아 저장
     *
     * @param response - String 서버에서 보내온 메시지
     * @return void
     * @throws JSONException
     */
    @Override
    synchronized public void response(String response) throws JSONException {
        JSONObject jo = new JSONObject(response);

        // A missing "result" key throws JSONException and no message is sent from here.
        String result = (String) jo.get("result");
        resultArray.add(result);

        if (result.equals("success")) {
            // On success, "signatureVO" must be present as an object, otherwise the cast or the
            // get throws before any message is sent.
            jo = (JSONObject) jo.get("signatureVO");
            SignatureVO signatureVO = new SignatureVO();

            signatureVO.setAppSgntTy(this.nullCheck(jo, "appSgntTy"));
            signatureVO.setAppSgntValue(this.nullCheck(jo, "appSgntValue"));
            signatureVO.setSalt(this.nullCheck(jo, "salt"));

            resultArray.add(signatureVO);
        }

        // The message is sent for every result, so the handler must check the first list element
        // before reading a second one.
        Message msg = handler.obtainMessage();
        msg.obj = resultArray;
        handler.sendMessage(msg);
    }

    @Override
    public void exception(String exceptionType) {
        Message msg = handler.obtainMessage();
        msg.what = 9;
        // Sends the stored exception type from the base class, not the argument passed in.
        msg.obj = this.getExceptionType();
        handler.sendMessage(msg);
    }
}
