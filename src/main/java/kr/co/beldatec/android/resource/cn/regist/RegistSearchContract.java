/*
 * Defines both sides of the agency search screen: the view receives result pages and opens other
 * screens, and the presenter starts a load from search text, a start offset and a sort key.
 */
package kr.co.beldatec.android.resource.cn.regist;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface RegistSearchContract {
    public interface View extends BaseView{
        public void dataSet(ArrayList<InsttVO> list, int index);
        public void moveIntent(Class nextActivity, InsttVO insttVO, String type);
    }

    public interface Presenter{
        /**
         * rn is the start offset passed to the request; 0 means a fresh list.
         */
        public void initThread(String ssPage, int rn, String sorting);
    }
}
