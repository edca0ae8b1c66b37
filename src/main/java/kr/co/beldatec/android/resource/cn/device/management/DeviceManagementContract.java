package kr.co.beldatec.android.resource.cn.device.management;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

/**
 * 단말기 관리 페이지
 *
 * View : 단말기 관리와 관련된 UI 역할을 담당하는 부분
 * Presenter : 단말기 관리와 관련된 로직 수행 담당하는 부분
 */
public interface DeviceManagementContract {

    /**
     * DeviceManagementActivity에서 작성하는 메소드
     * 네트워크 연결 후 실제 출력된 데이터를 리스트로 생성하고 세팅한다.
     */
    interface View extends BaseView {
        /**
         * Appends one page of results to the displayed list.
         */
        void initSet(ArrayList<DeviceVO> deviceVOs);

        /**
         * deviceNum is the row's index in the view's data list. It must match the position of
         * Deviceview.
         */
        void deviceRemoveView(android.view.View Deviceview , int deviceNum);
    }

    /**
     * DeviceManagementPresenter 에서 작성하는 메소드
     */
    interface Presenter {
        /**
         * trmnlConfmAt is "N" for pending or "Y" for approved. deviceCount is the paging offset,
         * where 0 means the first page.
         */
        void initThread(String trmnlConfmAt, String trmnlNm, int deviceCount);

        void deviceDelete(DeviceVO deviceVO , android.view.View deviceView , int deleteNum);

        void deviceUpdate(DeviceVO deviceVO , android.view.View deviceView , int updateNum);
    }
}
