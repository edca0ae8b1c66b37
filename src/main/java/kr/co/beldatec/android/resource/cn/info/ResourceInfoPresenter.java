/*
 * Runs four server requests for a resource-info screen through ResourceInfoModel and sends each
 * reply back to the view. Every public method follows the same order: build a fresh Handler, show
 * a progress dialog, then pass the Handler to a model call. That Handler later dismisses the
 * dialog and turns the message into either a view update or a toast. The handler and resultArray
 * fields are overwritten by each call, so they hold only the latest request's state.
 */
package kr.co.beldatec.android.resource.cn.info;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;

public class ResourceInfoPresenter implements ResourceInfoContract.Presenter{

    ResourceInfoContract.View view;
    ResourceInfoModel model;
    Handler handler;
    ArrayList resultArray;

    public ResourceInfoPresenter(ResourceInfoContract.View view) {
        this.view = view;
        model = new ResourceInfoModel();
    }

    @Override
    public void initThread() {

        // The no-argument Handler binds to the Looper of the thread calling this method, so
        // handleMessage runs on that thread. The dialog is dismissed before any branch, so every
        // reply closes it.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();

                // A what value of 9 is shown as error text taken straight from obj. Any other
                // value is read as a result, and a null obj is reported as a connection failure.
                if (msg.what == 9) {
                    view.toastShow(msg.obj+"");
                } else {
                    if (msg.obj != null) {
                        resultArray = (ArrayList) msg.obj;
                        // The reply is expected as a list holding a status string at index 0 and,
                        // on success, a ResourceVO at index 1; any other layout fails on the get
                        // or the cast.
                        if (resultArray.get(0).equals("success")) {
                            view.dataSet((ResourceVO) resultArray.get(1));
                        } else {
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("투입 자원 정보 조회","데이터 불러오는 중...");

        model.getResourceInfo(handler);

    }

    @Override
    public void codeThread(String code) {

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();

                if (msg.what == 9) {
                    view.toastShow(msg.obj+"");
                } else {
                    if (msg.obj != null) {
                        resultArray = (ArrayList) msg.obj;
                        if (resultArray.get(0).equals("success")) {
                            // Here index 1 carries the code list for the view's spinner; a status
                            // other than success only closes the dialog.
                            view.codeSet((ArrayList)resultArray.get(1));
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 장비 목록","데이터 불러오는 중...");

        model.getResourceInfoCodeList(handler, code);

    }

    @Override
    public void updateThread(ResourceVO resourceVO) {

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();

                if (msg.what == 9) {
                    view.toastShow(msg.obj+"");
                } else {
                    if (msg.obj != null) {
                        // Update and return replies carry a bare status in obj rather than a list,
                        // compared by its string form.
                        if((msg.obj+"").equals("success")) {
                            view.toastShow("투입장비 수정 완료");
                            view.activityFinish();
                        } else {
                            view.toastShow("투입장비 수정에 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("투입장비 수정","데이터 저장 중...");

        model.setUpdateEqpmn(handler, resourceVO);

    }

    @Override
    public void returnThread(ResourceVO resourceVO) {

        // The flag is set to "N" on the caller's own object before sending, so the request cancels
        // the tag return and the caller's ResourceVO keeps that value afterwards.
        resourceVO.setNfcTagReturnAt("N");

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();

                if (msg.what == 9) {
                    view.toastShow(msg.obj+"");
                } else {
                    if (msg.obj != null) {
                        if((msg.obj+"").equals("success")) {
                            view.toastShow("자원 태그 반납 취소 완료");
                            view.activityFinish();
                        } else {
                            view.toastShow("자원 태그 반납 취소에 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 태그 반납 취소","데이터 저장 중...");

        model.setNfcTagReturn(handler, resourceVO);

    }
}
