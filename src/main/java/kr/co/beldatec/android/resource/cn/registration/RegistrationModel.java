/*
 * Starts background work for the presenter. One call begins a CodeSelectThread on the code-list
 * URL with the group, upper code and request type. The other begins a RegistrationInsertThread on
 * the insert URL with the resource, a "registration" label and the Context.
 */
package kr.co.beldatec.android.resource.cn.registration;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.CodeSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.RegistrationInsertThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class RegistrationModel {
    Context context;

    public RegistrationModel(Context context) {
        this.context = context;
    }

    void getRegistrationCodeList(Handler handler, String codeGroup, String upperCode, String selectType) {
        new CodeSelectThread(handler, Url.CODE_SELECT_JSON, codeGroup, upperCode, selectType).start();
    }

    void setRegistration(Handler handler, ResourceVO vo) {
        new RegistrationInsertThread(handler, Url.RESOURCE_INSERT_JSON, vo, "registration", context).start();
    }
}
