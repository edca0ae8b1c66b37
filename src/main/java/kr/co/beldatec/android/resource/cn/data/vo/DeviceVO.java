/*
 * Holds one device record as plain get/set properties, with no checks or conversion in any
 * accessor. trmnlKey is the only int, so it starts at 0, while every String field stays null until
 * it is set.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

/**
 * It does not implement Serializable, unlike InsttVO, so it cannot go through Java serialization
 * as it stands.
 */
public class DeviceVO {
    private int trmnlKey;
    private String trmnlEsntlNo;
    private String trmnlNm;
    private String trmnlConfmAt;
    /**
     * smrtInsttId is a String here, while RescueVO keeps a field of the same name as an int, so
     * copying between the two needs a conversion.
     */
    private String smrtInsttId;
    private String trmnlRequstUserKey;
    /**
     * Dates are kept as strings, and no format is enforced or parsed in this class.
     */
    private String trmnlRequstDt;
    private String trmnlConfmUserKey;
    private String trmnlConfmDt;
    private String smrtInsttName;

    public int getTrmnlKey() {
        return trmnlKey;
    }

    public void setTrmnlKey(int trmnlKey) {
        this.trmnlKey = trmnlKey;
    }

    public String getTrmnlEsntlNo() {
        return trmnlEsntlNo;
    }

    public void setTrmnlEsntlNo(String trmnlEsntlNo) {
        this.trmnlEsntlNo = trmnlEsntlNo;
    }

    public String getTrmnlNm() {
        return trmnlNm;
    }

    public void setTrmnlNm(String trmnlNm) {
        this.trmnlNm = trmnlNm;
    }

    public String getTrmnlConfmAt() {
        return trmnlConfmAt;
    }

    public void setTrmnlConfmAt(String trmnlConfmAt) {
        this.trmnlConfmAt = trmnlConfmAt;
    }

    public String getSmrtInsttId() {
        return smrtInsttId;
    }

    public void setSmrtInsttId(String smrtInsttId) {
        this.smrtInsttId = smrtInsttId;
    }

    public String getTrmnlRequstUserKey() {
        return trmnlRequstUserKey;
    }

    public void setTrmnlRequstUserKey(String trmnlRequstUserKey) {
        this.trmnlRequstUserKey = trmnlRequstUserKey;
    }

    public String getTrmnlRequstDt() {
        return trmnlRequstDt;
    }

    public void setTrmnlRequstDt(String trmnlRequstDt) {
        this.trmnlRequstDt = trmnlRequstDt;
    }

    public String getTrmnlConfmUserKey() {
        return trmnlConfmUserKey;
    }

    public void setTrmnlConfmUserKey(String trmnlConfmUserKey) {
        this.trmnlConfmUserKey = trmnlConfmUserKey;
    }

    public String getTrmnlConfmDt() {
        return trmnlConfmDt;
    }

    public void setTrmnlConfmDt(String trmnlConfmDt) {
        this.trmnlConfmDt = trmnlConfmDt;
    }

    public String getSmrtInsttName() {
        return smrtInsttName;
    }

    public void setSmrtInsttName(String smrtInsttName) {
        this.smrtInsttName = smrtInsttName;
    }
}
