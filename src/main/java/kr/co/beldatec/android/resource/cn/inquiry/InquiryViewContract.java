/*
 * Pairs the inquiry screen's callbacks with its presenter's four requests. The presenter loads the
 * code list and the resource data and submits equipment updates or tag returns. The view receives
 * results through dataSet and codeSet and prepares and writes the NFC tag.
 */
package kr.co.beldatec.android.resource.cn.inquiry;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface InquiryViewContract {

    interface View extends BaseView{

        void dataSet(ResourceVO resourceVO);

        void codeSet(ArrayList<CodeVO> codeVOArrayList);

        void nfcWrite(String type, String dataSet);

        String tagDataSet();

    }

    interface Presenter {
        void initThread();
        void codeThread(String code);
        void updateThread(ResourceVO resourceVO);
        void returnThread(ResourceVO resourceVO);
    }

}
