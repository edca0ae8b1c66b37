/*
 * Pairs the search view's callbacks, changing screen and showing a page of resources, with the
 * presenter call that fetches a keyword page at a row offset.
 */
package kr.co.beldatec.android.resource.cn.standby.search;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface StandBySearchContract {

    interface View extends BaseView{
        void moveIntent(Class c);

        void dataSet(ArrayList<ResourceVO> list);
    }
    interface Presenter{
        void initThread(String keyword, int index);
    }
}
