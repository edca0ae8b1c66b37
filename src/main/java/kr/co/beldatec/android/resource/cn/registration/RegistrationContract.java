/*
 * Pairs the registration view's callbacks (NFC read, screen change, code-list delivery, plus
 * BaseView's toast and progress) with a presenter that loads code lists and saves a resource.
 */
package kr.co.beldatec.android.resource.cn.registration;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface RegistrationContract {
    interface View extends BaseView {
        void nfcRead(String type);
        void moveIntent(Class c);
        void dataSet(String selectType, ArrayList<CodeVO> codeList);
    }

    interface Presenter {
        void codeThread(String codeGroup, String upperCode);
        void saveThread(ResourceVO vo);
    }
}
