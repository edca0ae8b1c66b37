/*
 * Holds the active incident's details as plain properties: its number, category, scale and class
 * names, address, report text, applicant phone, registration time, type code and a list flag. The
 * data threads read only egncrNo from it, through RescueVOManager.getRescueVO(), and send it as
 * "egncrNo" in each request body.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

/**
 * Unlike InsttVO, it does not implement Serializable.
 */
public class RescueVO {
    /**
     * egncrNo is put into requests unchanged. If it is still null when a thread's send runs,
     * org.json's put removes the key rather than sending a null value.
     */
    private String egncrNo;
    /**
     * smrtInsttId is an int here but a String in DeviceVO, so values moved between them need
     * converting.
     */
    private int smrtInsttId;
    private String egncrAsortCodeNm;
    private String egncrScaleCodeNm;
    private String egncrClCodeNm;
    private String egncrAdres;
    private String sttemntCn;
    private String aplcntTelno;
    private String registDt;
    private String egncrSeCode;
    private String listAt;

    public String getEgncrNo() {
        return egncrNo;
    }

    public void setEgncrNo(String egncrNo) {
        this.egncrNo = egncrNo;
    }

    public int getSmrtInsttId() {
        return smrtInsttId;
    }

    public void setSmrtInsttId(int smrtInsttId) {
        this.smrtInsttId = smrtInsttId;
    }

    public String getEgncrAsortCodeNm() {
        return egncrAsortCodeNm;
    }

    public void setEgncrAsortCodeNm(String egncrAsortCodeNm) {
        this.egncrAsortCodeNm = egncrAsortCodeNm;
    }

    public String getEgncrScaleCodeNm() {
        return egncrScaleCodeNm;
    }

    public void setEgncrScaleCodeNm(String egncrScaleCodeNm) {
        this.egncrScaleCodeNm = egncrScaleCodeNm;
    }

    public String getEgncrClCodeNm() {
        return egncrClCodeNm;
    }

    public void setEgncrClCodeNm(String egncrClCodeNm) {
        this.egncrClCodeNm = egncrClCodeNm;
    }

    public String getEgncrAdres() {
        return egncrAdres;
    }

    public void setEgncrAdres(String egncrAdres) {
        this.egncrAdres = egncrAdres;
    }

    public String getSttemntCn() {
        return sttemntCn;
    }

    public void setSttemntCn(String sttemntCn) {
        this.sttemntCn = sttemntCn;
    }

    public String getAplcntTelno() {
        return aplcntTelno;
    }

    public void setAplcntTelno(String aplcntTelno) {
        this.aplcntTelno = aplcntTelno;
    }

    public String getRegistDt() {
        return registDt;
    }

    public void setRegistDt(String registDt) {
        this.registDt = registDt;
    }

    public String getEgncrSeCode() {
        return egncrSeCode;
    }

    public void setEgncrSeCode(String egncrSeCode) {
        this.egncrSeCode = egncrSeCode;
    }

    public String getListAt() {
        return listAt;
    }

    public void setListAt(String listAt) {
        this.listAt = listAt;
    }
}
