/*
 * Drives the institution contact screen through three requests: load codes, register an
 * institution and modify one. Each method creates a new Handler, shows a progress dialog and hands
 * the handler to the model, which starts a thread. When a Message arrives, the handler dismisses
 * the dialog and reads it: `what` 9 carries text to show, a null `obj` means a connection failure,
 * and otherwise `obj` is a list with a status string at index 0. The code handler forwards the
 * payload at index 1 to the view together with `selectType`. The register and modify handlers
 * close the screen only on "success".
 */
package kr.co.beldatec.android.resource.cn.instt;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;

public class InsttContactPresenter implements InsttContactContract.Presenter{

    InsttContactContract.View view;
    InsttContactModel model;
    Handler handler;
    ArrayList resultArray;

    /**
     * Set in codeThread and read only when the reply is handled, so the handler sees the value
     * from the most recent codeThread call.
     */
    String selectType;

    public InsttContactPresenter(InsttContactContract.View view){
        this.view = view;
        this.model = new InsttContactModel();
    }

    @Override
    public void codeThread(String codeGroup, String code) {

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    // `obj` is expected to be an ArrayList; an empty one would throw on get(0).
                    resultArray = (ArrayList) msg.obj;

                    if (resultArray.get(0).equals("success")) {
                        // A status other than "success" leaves the view unchanged, apart from the
                        // dismissed dialog.
                        view.dataSet(selectType,(ArrayList)resultArray.get(1));
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("자원기관 목록","데이터 불러오는 중...");

        // The activity always passes a group, so its requests use "single"; only a null group
        // gives "upper".
        if(codeGroup!=null)
            selectType = "single";
        else
            selectType = "upper";

        model.getInsttContactCodeList(handler,codeGroup,code,selectType);
    }

    @Override
    public void registInsttContact(InsttVO insttVO) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    resultArray = (ArrayList) msg.obj;

                    if (resultArray.get(0).equals("success")) {
                        view.toastShow("기관 등록이 완료되었습니다.");
                        view.activityFinish();
                    }else if(resultArray.get(0).equals("notPrtcl")){
                        view.toastShow("남은 기관 호출 프로토콜이 없습니다.\n관리자에게 문의하세요.");
                    }else if(resultArray.get(0).equals("duplication")){
                        view.toastShow("기관명이 중복되었습니다.\n다시 시도해주세요.");
                    }else{
                        view.toastShow("기관 등록에 실패했습니다.\n관리자에게 문의하세요.");
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("자원기관 등록","데이터 불러오는 중...");

        model.setInsttContactRegist(handler,insttVO);
    }

    @Override
    public void modInsttContact(InsttVO insttVO) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                view.progressDismiss();

                if(msg.what==9){
                    view.toastShow(""+msg.obj);
                }else if(msg.obj != null) {
                    resultArray = (ArrayList) msg.obj;

                    if (resultArray.get(0).equals("success")) {
                        view.toastShow("기관정보 수정이 완료되었습니다.");
                        view.activityFinish();
                    }else if(resultArray.get(0).equals("notFind")){
                        view.toastShow("해당 기관을 찾을 수가 없습니다.\n기관을 확인해주세요.");
                    }else{
                        view.toastShow("기관정보 수정에 실패했습니다.\n관리자에게 문의하세요.");
                    }
                }else{
                    view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                }
            }
        };

        view.progressShow("자원기관 수정","데이터 불러오는 중...");

        model.setInsttContactMod(handler,insttVO);
    }

}
