/*
 * Links the registration screen and its presenter: the presenter submits a terminal name and
 * device number, and the view can then log the device in.
 */
package kr.co.beldatec.android.resource.cn.device.regist;

import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface DeviceRegistContract {

    interface View extends BaseView {
        void deviceLogin();
    }

    interface Presenter {
        void deviceRegister(String name, String esntlNo);
    }
}
