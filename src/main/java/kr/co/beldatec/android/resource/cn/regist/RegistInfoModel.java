/*
 * Starts a new RegistInfoSelectThread on each call, passing the caller's Handler,
 * Url.RESOURCE_SELECT_JSON, the institution code and the literal "regist", and returns without
 * waiting.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.RegistInfoSelectThread;
import kr.co.beldatec.android.resource.cn.util.Url;

public class RegistInfoModel {

    void getRegistInfo(Handler handler, String insttCode) {
        RegistInfoSelectThread thread = new RegistInfoSelectThread(handler, Url.RESOURCE_SELECT_JSON, insttCode, "regist");
        thread.start();
    }
}
