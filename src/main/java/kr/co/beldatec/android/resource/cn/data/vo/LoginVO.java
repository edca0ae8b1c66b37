/*
 * Carries the signed-in user's data as plain fields with getters and setters: id, password, name,
 * authority code, institution key and user key. Nothing is checked on set. RescueSelectActivity
 * reads the authority code to decide whether to show the device approval button.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

// 사용자 로그인 정보

public class LoginVO {

    private String userId;          //사번
    private String userPassword;    //비밀번호
    private String userNm;          //사용자명
    private String userAuthorCode;  //권한코드
    /**
     * An Integer rather than an int, so it stays null until it is set.
     */
    private Integer smrtInsttId;    //관제기관키
    private String userKey;         //사용자키

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserNm() {
        return userNm;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    public String getUserAuthorCode() {
        return userAuthorCode;
    }

    public void setUserAuthorCode(String userAuthorCode) {
        this.userAuthorCode = userAuthorCode;
    }

    public Integer getSmrtInsttId() {
        return smrtInsttId;
    }

    public void setSmrtInsttId(Integer smrtInsttId) {
        this.smrtInsttId = smrtInsttId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
