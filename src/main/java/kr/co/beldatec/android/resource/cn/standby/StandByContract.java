/*
 * Pairs the standby screen's view and presenter: the presenter's methods start background
 * requests, and dataSet, codeSet and tagDataSet are the view callbacks those requests' replies
 * drive.
 */
package kr.co.beldatec.android.resource.cn.standby;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface StandByContract {

    interface View extends BaseView {
        void dataSet(ResourceVO resultObj);
        void codeSet(ArrayList<CodeVO> codeList);
        void nfcWrite(String key, String data);
        void tagDataSet();
    }

    interface Presenter {
        void initThread();
        void codeThread(String codeId);
        void saveThread(ResourceVO resourceVO);
        void duplicationCheckThread(ResourceVO resourceVO);

    }
}
