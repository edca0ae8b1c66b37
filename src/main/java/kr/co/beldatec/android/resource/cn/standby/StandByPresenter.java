/*
 * Turns the standby screen's four requests into background calls through StandByModel and maps
 * each reply to view actions. Each method builds a new Handler, shows a progress dialog and starts
 * the model call; the Handler dismisses the dialog and branches on msg.what and msg.obj. A reply
 * with what 9 shows obj as a toast, and a null obj means no server reply. The handler and
 * resultArray fields are overwritten by each call, and each model call receives the handler
 * current at that moment.
 */
package kr.co.beldatec.android.resource.cn.standby;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;

public class StandByPresenter implements StandByContract.Presenter {
    StandByContract.View view;
    Handler handler;
    StandByModel model;
    ArrayList resultArray;

    public StandByPresenter(final StandByContract.View view, Context context) {
        this.view = view;
        model = new StandByModel(context);
    }

    @Override
    public void initThread() {
        // A no-argument Handler binds to the looper of the calling thread; called from onCreate
        // that is the main thread, so handleMessage runs on the UI thread and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if(msg.what == 9) {
                    view.toastShow(""+msg.obj);
                }
                else {
                    if(msg.obj != null) {
                        resultArray = (ArrayList)msg.obj;
                        // Expected reply: element 0 is the status text and element 1 the result
                        // list, whose first ResourceVO is the resource; further entries are
                        // ignored.
                        if(resultArray.get(0).equals("success")) {
                            ArrayList resultList = (ArrayList)resultArray.get(1);
                            if(resultList.size() > 0) {
                                // Only a use flag of "Y" passes the resource on; otherwise, as
                                // with an empty list, a toast is shown and dataSet(null) closes
                                // the activity.
                                if(((ResourceVO)resultList.get(0)).getUseAt().equals("Y")) {
                                    view.dataSet((ResourceVO)resultList.get(0));
                                }
                                else {
                                    view.toastShow("사용이 중지된 자원입니다.\n다른 자원을 사용하세요.");
                                    view.dataSet(null);
                                }
                            }
                            else {
                                view.toastShow("등록된 자원이 아닙니다.\n자원 등록을 해주세요.");
                                view.dataSet(null);
                            }

                        }
                        else {
                            // A non-success status only shows a toast and leaves the screen open
                            // with empty fields.
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }
                    }
                    else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 대기 정보", "데이터 불러오는 중...");
        model.getStandByResourceTag(handler);

    }

    @Override
    public void codeThread(String codeId) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if(msg.what == 9) {
                    view.toastShow(""+msg.obj);
                }
                else {
                    if(msg.obj != null) {
                        resultArray = (ArrayList)msg.obj;
                        // A non-success status is ignored without a message, leaving only the
                        // prompt in the spinner.
                        if(resultArray.get(0).equals("success")) {
                            view.codeSet((ArrayList)resultArray.get(1));
                        }
                    }
                    else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원기관 목록", "데이터 불러오는 중...");
        model.getStandByCodeList(handler, codeId);
    }


    @Override
    public void saveThread(ResourceVO resourceVO) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if(msg.what == 9) {
                    view.toastShow(""+msg.obj);
                }
                else {
                    if(msg.obj != null) {
                        String mess = ""+msg.obj;
                        // "success" closes the screen; "duplication" and any other text keep it
                        // open so the user can retry.
                        if(mess.equals("success")) {
                            view.toastShow("자원 대기 시작");
                            view.activityFinish();
                        }
                        else if(mess.equals("duplication")){
                            view.toastShow("이미 대기중인 자원입니다.\n다른 자원을 선택하세요.");
                        }
                        else {
                            view.toastShow("자원 대기에 실패했습니다.\n다시 시도해주세요.");
                        }
                    }
                    else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("자원 대기", "데이터 저장 중...");
        model.setStandBy(handler, resourceVO);
    }

    @Override
    public void duplicationCheckThread(ResourceVO resourceVO) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.progressDismiss();
                if(msg.what == 9) {
                    view.toastShow(""+msg.obj);
                }
                else {
                    if(msg.obj != null) {
                        String code = ""+msg.obj;
                        // "success" means no duplicate was found and continues to tagDataSet and
                        // the NFC write; the save itself waits for the write's result.
                        if(code.equals("success")) {
                            view.tagDataSet();
                        }
                        else if(code.equals("duplication")) {
                            view.toastShow("이미 대기중인 자원입니다.\n다른 자원을 선택하세요.");
                        }
                        else {
                            view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                        }
                    }
                    else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        view.progressShow("대기 자원 체크", "대기 자원 체크 중...");
        // "resrce" is the check type; the check itself uses the resource's NFC tag id.
        model.getDuplicationCheck(handler, resourceVO, "resrce");
    }
}
