/*
 * Connects the resource inquiry screen to its model for four requests: load resource info, load a
 * code list for a group, save equipment changes and cancel a tag return. Each request method
 * creates a new Handler, shows a progress dialog and passes the handler to the model. The handler
 * later receives a Message, dismisses the dialog and sends the outcome back to the view. All four
 * handlers read replies the same way: `what` 9 carries text to show, a null `obj` means a
 * connection failure, and anything else is a result. The `handler` and `resultArray` fields are
 * replaced by every call and are shared by all requests.
 */
package kr.co.beldatec.android.resource.cn.inquiry;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;

public class InquiryViewPresenter implements InquiryViewContract.Presenter{

    InquiryViewContract.View view;
    InquiryViewModel model;
    Handler handler;
    /**
     * Holds the last list reply; index 0 is a status string and index 1 is the payload.
     */
    ArrayList resultArray;

    public InquiryViewPresenter(InquiryViewContract.View view, Context context){
        this.view = view;
        this.model = new InquiryViewModel(context);
    }

    @Override
    public void initThread(){
        // A Handler built with the no-argument constructor is bound to the calling thread's
        // Looper, so these callbacks run on the thread that called initThread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                // A reply with `what` 9 carries its text in `obj`, and that text is shown as it is
                // instead of being treated as a result.
                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    // `obj` must be an ArrayList here; an empty list would throw on get(0).
                    resultArray = (ArrayList) msg.obj;

                    // Any status other than "success" gets the read-failure toast, and the payload
                    // is ignored.
                    if (resultArray.get(0).equals("success")) {
                        view.dataSet((ResourceVO)resultArray.get(1));
                    }else{
                        view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("대기 자원 정보 조회","데이터 불러오는 중...");

        // The handler must be assigned before this call because the model receives it as the
        // channel for the reply.
        model.getInquiryResourceInfo(handler);
    }

    @Override
    public void codeThread(String groupCode) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    resultArray = (ArrayList) msg.obj;

                    // Unlike initThread, a status other than "success" shows nothing; the progress
                    // dialog has already been dismissed above.
                    if (resultArray.get(0).equals("success")) {
                        view.codeSet((ArrayList)resultArray.get(1));
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("자원 장비 목록","데이터 불러오는 중...");

        model.getInquiryCodeList(handler,groupCode);
    }

    @Override
    public void updateThread(ResourceVO resourceVO) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    // This reply is a plain value rather than a list, so it is turned into a
                    // string and compared with "success" exactly.
                    String result = ""+msg.obj;

                    if (result.equals("success")) {
                        view.toastShow("투입장비 수정 완료");
                        // The screen closes only after a successful save; on failure it stays open
                        // so the user can retry.
                        view.activityFinish();
                    }else{
                        view.toastShow("투입장비 수정에 실패했습니다.\n다시 시도해주세요.");
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("투입장비 수정","데이터 저장 중...");

        model.setUpdateEqpmn(handler,resourceVO);
    }

    @Override
    public void returnThread(ResourceVO resourceVO) {
        // Changes the caller's own ResourceVO before it is sent, so the caller sees the "N" flag
        // too.
        resourceVO.setNfcTagReturnAt("N");

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null){
                    String result = ""+msg.obj;

                    if(result.equals("success")){
                        view.toastShow("자원 태그 반납 취소 완료");
                        view.activityFinish();
                    }else{
                        view.toastShow("자원 태그 반납 취소에 실패했습니다.\n다시 시도해주세요.");
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("자원 태그 반납 취소","데이터 저장 중...");

        model.setNfcTagReturn(handler,resourceVO);
    }
}
