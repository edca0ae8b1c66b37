package kr.co.beldatec.android.resource.cn.rescue;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

/**
 * 출동 선택 화면
 */
public interface RescueSelectContract {

    /**
     * The presenter calls progressShow, progressDismiss and toastShow through BaseView.
     */
    interface View extends BaseView {
        /**
         * Appends one page of rescues; rescueCnt is the count of all of them and deviceStandByCnt
         * the devices waiting for approval.
         */
        void dataSet(String rescueCnt, ArrayList<RescueVO> list, int deviceStandByCnt);

        void moveIntent(Class c);
    }

    /**
     * Every call starts a new fetch. The view appends each page, so asking for the same index
     * twice shows those rows twice.
     */
    interface Presenter {
        /**
         * index is the offset of the first row to fetch; 0 starts the list.
         */
        void initThread(int index);
    }
}
