/*
 * Pairs the institution contact screen with its presenter: the view receives code lists through
 * dataSet, while the presenter loads codes and registers or modifies an institution.
 */
package kr.co.beldatec.android.resource.cn.instt;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.CodeVO;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface InsttContactContract{
    interface View extends BaseView{

        /**
         * selectType is "single" or "upper", as chosen by the presenter from the requested group.
         */
        void dataSet(String selectType, ArrayList<CodeVO> list);

    }

    interface Presenter{
        /**
         * A null codeGroup switches the request to "upper" mode; code may be null.
         */
        void codeThread(String codeGroup, String code);
        void registInsttContact(InsttVO insttVO);
        void modInsttContact(InsttVO insttVO);
    }
}
