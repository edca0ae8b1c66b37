/*
 * Contract for the registration-info screen. The presenter's initThread starts loading for one
 * institution. The view receives rows via dataSet, starts tag writes via nfcWrite, and navigates
 * via moveIntent.
 */
package kr.co.beldatec.android.resource.cn.regist;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface RegistInfoContract {

    interface View extends BaseView {

        void nfcWrite(String data, ResourceVO resourceVO);

        void dataSet(ArrayList<ResourceVO> list);

        void moveIntent(Class moveClass);
    }

    interface Presenter{

        void initThread(InsttVO insttVO);
    }
}
