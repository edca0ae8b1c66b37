/*
 * Mediates between the device screen and DeviceManagementModel for loading, updating and deleting
 * devices. Each of the three methods builds a fresh Handler that interprets one kind of reply,
 * hands it to the model, which starts a background thread, and then shows a progress dialog. When
 * the thread posts its reply, the Handler dismisses the dialog and then either calls back into the
 * view with data or row removals, or shows a toast.
 */
package kr.co.beldatec.android.resource.cn.device.management;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;

public class DeviceManagementPresenter implements DeviceManagementContract.Presenter {
    DeviceManagementContract.View view;
    DeviceManagementModel model;
    /**
     * Reassigned by every call. An earlier request still reports to the Handler it was given,
     * because the model received that object directly.
     */
    Handler handler;

    public DeviceManagementPresenter(DeviceManagementContract.View view, Context context) {
        this.view = view;
        model = new DeviceManagementModel(context);
    }

    @Override
    public void initThread(String trmnlConfmAt, String trmnlNm, int deviceCount) {
        // The no-argument Handler binds to the calling thread's Looper. Calls come from UI events,
        // so handleMessage runs on the main thread and may touch views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();	// 프로그래스 다이어로그 종료

                // A reply with what equal to 9 carries an error text in obj, which is shown as it
                // is.
                if(msg.what==9){	// 에러 발생시
                    view.toastShow("" + msg.obj);
                }else{
                    if (msg.obj != null) {	// 메시지 객체가 null 값이 아닐경우
                        // Any other reply is expected to be a list holding a status string at
                        // index 0 and the device list at index 1; initSet runs only when the
                        // status is "success".
                        ArrayList<Object> objList = (ArrayList<Object>) msg.obj;	// msg.obj(object 객체) -> ArrayList ("결과값" , 리스트)
                        if(objList.get(0).toString().equals("success")) {	// 결과값이 success 일때

                            ArrayList<DeviceVO> list = (ArrayList<DeviceVO>) objList.get(1);	// 전달받은 객체를 실질적 ArrayList로 변환하고
                            view.initSet(list);

                        } else {	// 결과값이 success가 아닌 경우
                            view.toastShow("데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        model.getDeviceManagementInfo(handler, trmnlConfmAt, trmnlNm , deviceCount);	// thread 실행

        // Shown after the thread starts, yet the dismiss cannot come first, because the Handler
        // runs only after the current main-thread task has returned.
        view.progressShow("단말기 등록관리", "데이터 읽어오는 중...");	// 프로그래스 다이어로그 출력
    }

    @Override
    public void deviceUpdate(final DeviceVO deviceVO , final android.view.View deviceviews , final int updateNum) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();	// 프로그래스 다이어로그 종료

                if(msg.what==9){	// 에러 발생시
                    view.toastShow("" + msg.obj);
                }else{
                    if (msg.obj != null) {	// 메시지 객체가 null 값이 아닐경우
                        // The reply object is turned into a string, so anything other than exactly
                        // "success" counts as a failure.
                        String msgString = "" + msg.obj;
                        if(msgString.equals("success")) {
                            // The device's flag picks the wording: "N" means this call was an
                            // approval, and any other value means an approval cancel. On success,
                            // either way, the row is removed from the current list.
                            if(deviceVO.getTrmnlConfmAt().equals("N")) {
                                view.toastShow("승인이 완료되었습니다.");
                                view.deviceRemoveView(deviceviews , updateNum);
                            }else {
                                view.toastShow("승인이 취소되었습니다.");
                                view.deviceRemoveView(deviceviews , updateNum);
                            }
                        }else {
                            if(deviceVO.getTrmnlConfmAt().equals("N")) {
                                view.toastShow("단말기 승인 요청이 실패했습니다.\n다시 시도해주세요.");
                            }else {
                                view.toastShow("단말기 승인 취소 요청이 실패했습니다.\n다시 시도해주세요.");
                            }
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        model.setDeviceManagementUpdate(handler, deviceVO);	// thread 실행

        // The same flag test chooses the progress dialog's title and text.
        if(deviceVO.getTrmnlConfmAt().equals("N")) {
            view.progressShow("단말기 승인", "단말기 승인 요청 중...");	// 프로그래스 다이어로그 출력
        }else {
            view.progressShow("단말기 승인 취소", "단말기 승인 취소 요청 중...");	// 프로그래스 다이어로그 출력
        }
    }

    @Override
    public void deviceDelete(final DeviceVO deviceVO , final android.view.View deviceviews , final int deleteNum) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                view.progressDismiss();	// 프로그래스 다이어로그 종료

                if(msg.what==9){	// 에러 발생시
                    view.toastShow("" + msg.obj);
                }else{
                    if (msg.obj != null) {	// 메시지 객체가 null 값이 아닐경우
                        String msgString = "" + msg.obj;
                        if(msgString.equals("success")) {
                            view.toastShow("단말기 정보가 삭제되었습니다.");
                            // Removal uses the row view and the index captured when the delete was
                            // requested.
                            view.deviceRemoveView(deviceviews , deleteNum);
                        }else {
                            view.toastShow("단말기 정보 삭제에 실패했습니다.\n다시 시도해주세요.");
                        }
                    } else {
                        view.toastShow("서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                    }
                }
            }
        };

        model.setDeviceManagementDelete(handler, deviceVO);	// thread 실행

        view.progressShow("단말기 정보 삭제", "단말기 정보 삭제 요청 중...");	// 프로그래스 다이어로그 출력
    }
}
