/*
 * Contract between the main screen and its presenter: the view opens NFC reading, NFC writing and
 * other screens, and the presenter reports a tag return.
 */
package kr.co.beldatec.android.resource.cn.main;

import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface ResourceMainContract {

    interface Presenter {
        void returnThread();
    }

    interface View extends BaseView {

        void nfcRead(String nfcType);

        void nfcWrite(String nfcType, String data);

        void moveIntent(Class aClass); // 화면 전환

    }
}
