/*
 * Splits the resource info screen into two parts. The view shows codes and resource data and
 * builds NFC tag data. The presenter loads the code group and the resource and sends an equipment
 * update or a tag return.
 */
package kr.co.beldatec.android.resource.cn.info;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface ResourceInfoContract {

    interface View extends BaseView {
        void codeSet(ArrayList<CodeVO> codeList);
        void dataSet(ResourceVO resourceVO);
        void nfcWrite(String tagType, String nfcData);
        String tagDataSet();
    }

    interface Presenter {
        void codeThread(String codeId);
        void initThread();
        void updateThread(ResourceVO resourceVO);
        void returnThread(ResourceVO resourceVO);
    }
}
