/*
 * Starts one new request object per method, built from the caller's Handler, a Url endpoint
 * constant and the request data, and calls start on it at once. Nothing is kept between calls
 * except the Context given at construction.
 */
package kr.co.beldatec.android.resource.cn.inquiry;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.CodeSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.EqpmnUpdateThread;
import kr.co.beldatec.android.resource.cn.data.thread.InquirySelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.NfcTagReturnThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class InquiryViewModel {

    Context context;

    public InquiryViewModel(Context context) {
        this.context = context;
    }

    //자원&현장장비정보 얻기
    void getInquiryResourceInfo(Handler handler) {
        // The held Context is passed only to this inquiry request.
        new InquirySelectThread(handler, Url.RESOURCE_SELECT_JSON, "inquiry", context).start();
    }

    //리스트정보 얻기
    void getInquiryCodeList(Handler handler, String code) {
        // The code string from the view, such as "resrceEqpmnCode", is passed through unchanged.
        new CodeSelectThread(handler, Url.CODE_SELECT_JSON, code, null,"single").start();
    }

    //nfc 태그 현장장비 수정
    void setUpdateEqpmn(Handler handler, ResourceVO resourceVO) {
        new EqpmnUpdateThread(handler, Url.RESOURCE_UPDATE_JSON, resourceVO).start();
    }

    //nfc 태그 반납 처리
    void setNfcTagReturn(Handler handler, ResourceVO resourceVO) {
        new NfcTagReturnThread(handler, Url.NFC_TAG_RETURN_JSON, resourceVO).start();
    }

}
