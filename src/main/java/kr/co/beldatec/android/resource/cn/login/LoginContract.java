package kr.co.beldatec.android.resource.cn.login;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.util.BaseView;

public interface LoginContract {

    /**
     * Both steps run in order: loginCheck, and then deviceCheck only after the server answers
     * "success".
     */
    interface Presenter {

        // 서비스 로그인 확인 실행
        void loginCheck(String loginId, String loginPassword);

        // 서버에 기기 등록 여부 확인
        void deviceCheck();

    }

    /**
     * Implemented by the login screen. Each method is called from the presenter's handler
     * callbacks.
     */
    interface View extends BaseView {

        // 디바이스 정보 반환
        String deviceInfoGet();

        // 화면 전환
        void moveIntent(Class aClass, ArrayList array);

        // 로그인 처리
        void login();

    }

}
