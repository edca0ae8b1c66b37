package kr.co.beldatec.android.resource.cn.data;

import kr.co.beldatec.android.resource.cn.data.vo.LoginVO;

/**
 * 사용자 로그인 데이터 관리
 */
public class LoginVOManager {

    static LoginVO loginVO;

    /**
     * 로그인 데이터 입력
     */
    public static void setLoginVO(LoginVO loadVO) {
        loginVO = loadVO;
    }

    /**
     * 사용자 로그인 데이터 얻기
     */
    public static LoginVO getLoginVO() {
        // Lazily creates an empty LoginVO, so callers never get null; a later setLoginVO(null)
        // resets it to a fresh empty object on the next call.
        if (loginVO == null) {
            loginVO = new LoginVO();
        }
        return loginVO;
    }
}
