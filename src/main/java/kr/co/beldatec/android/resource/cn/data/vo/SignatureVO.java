/*
 * Plain mutable holder for a terminal's signature type, value, check string and salt, each with a
 * getter and setter that store values unchanged. Unlike ResourceVO it does not implement
 * Serializable, so Java object serialization of it throws NotSerializableException.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

// 전자서명 DB 테이블

public class SignatureVO {

    private String trmnlEsntlNo;        //NFC단말기ESN정보
    private String appSgntTy;           //타입
    private String appSgntValue;        //값
    private String appSgntCeck;         //체크
    /**
     * Kept as given; nothing in this class combines it with appSgntValue.
     */
    private String salt;

    public String getTrmnlEsntlNo() {
        return trmnlEsntlNo;
    }

    public void setTrmnlEsntlNo(String trmnlEsntlNo) {
        this.trmnlEsntlNo = trmnlEsntlNo;
    }

    public String getAppSgntTy() {
        return appSgntTy;
    }

    public void setAppSgntTy(String appSgntTy) {
        this.appSgntTy = appSgntTy;
    }

    public String getAppSgntValue() {
        return appSgntValue;
    }

    public void setAppSgntValue(String appSgntValue) {
        this.appSgntValue = appSgntValue;
    }

    public String getAppSgntCeck() {
        return appSgntCeck;
    }

    public void setAppSgntCeck(String appSgntCeck) {
        this.appSgntCeck = appSgntCeck;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
