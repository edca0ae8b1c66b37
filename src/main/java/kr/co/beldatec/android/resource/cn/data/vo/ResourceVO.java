/*
 * Carries one deployment or return record for a resource as a mutable bean: every field has a
 * plain getter and setter that stores or returns the value with no validation, conversion or side
 * effects. A new instance holds null in each String field and 0 in the two int counters until a
 * caller sets them. Because the class implements Serializable, Java object serialization writes
 * every instance field, so any field added later must itself be serializable or serialization
 * throws NotSerializableException.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

import java.io.Serializable;

// 여러인원 배치 및 반납 DB 테이블

public class ResourceVO implements Serializable {

    /**
     * An opaque string; this class neither generates it nor checks that it is unique.
     */
    private String inptManageNo;       //고유번호
    private String egncrNo;            //긴급공문
    /**
     * Stored independently of inptManageNo and egncrNo; no field here is derived from another.
     */
    private String resrceManageNo;    //자원배치_UUID
    /**
     * The resource tag id and the spot tag id below are separate fields, so setting one never
     * changes the other.
     */
    private String resrceNfcTagId;     //자원 NFC_TAG_ID
    private String spotNfcTagId;       //SPOT  NFC_TAG_ID
    /**
     * Name text is kept as given, with no trimming or length limit.
     */
    private String emplyrNm;           //자원(상태보고 이름)
    private String smrtInsttId;        //자원(스마트태블릿_ID)
    /**
     * Each code field in this block has a matching name field, but every setter writes only its
     * own field; after setResrceDeptCode with a new code, getResrceDeptNm still returns the old
     * name, so callers must update both.
     */
    private String resrceInsttSeCode;  //자원(기관구분_코드)
    private String resrceInsttSeNm;    //자원(기관구분_명)
    private String resrceInsttCode;    //자원(기관_코드)
    private String resrceInsttNm;      //자원(기관_명)
    private String resrceDeptCode;     //자원(부서_코드)
    private String resrceDeptNm;       //자원(부서_명)
    private String resrceClssCode;     //자원(직급_코드)
    private String resrceClssNm;       //자원(직급_명)
    private String resrceOfcpsCode;    //자원(직책_코드)
    private String resrceOfcpsNm;      //자원(직책_명)
    private String resrceDtyCode;      //자원(임무_코드)
    private String resrceDtyNm;        //자원(임무_명)
    private String resrceEqpmnCode;    //자원(장비_코드)
    private String resrceEqpmnNm;      //자원(장비_명)
    /**
     * Free text kept alongside resrceEqpmnCode; either may be set while the other stays null, as
     * nothing links the two.
     */
    private String resrceEqpmnEtcCn;   //자원(기타장비_내용)
    /**
     * This trio is stored apart from the resrceEqpmn fields above, so both the resrceEqpmn values
     * and the real values can be held in one object at once; setting one group leaves the other
     * untouched.
     */
    private String realResrceEqpmnCode;    //실제자원(장비_코드)
    private String realResrceEqpmnNm;      //실제자원(장비_명)
    private String realResrceEqpmnEtcCn;   //실제자원(기타장비_내용)
    private String rmCn;               //비고_내용
    /**
     * Times in this block are plain strings: no format is parsed or enforced, so callers must
     * agree on one format when comparing or sorting them.
     */
    private String standByTime;
    private String registTime;          //최초입력 위치 시간 확인
    private String cmmndTime;           //인 원 소집/배치/복귀/해제 명령시간
    /**
     * These values live beside the resrce*Code fields but are separate storage; nothing here
     * copies a code into its matching field or back.
     */
    private String insttSePrtcl;      //자원(기관구분_코드)
    private String insttPrtcl;        //자원(기관_코드)
    private String deptPrtcl;         //자원(부서_코드)
    private String clssPrtcl;         //자원(직급_코드)
    private String eqpmnPrtcl;        //자원(장비_코드)
    private String realEqpmnPrtcl;    //자원(실제 장비_코드)
    /**
     * A String flag, not a boolean, so any text or null is accepted and callers decide which
     * values mean returned.
     */
    private String nfcTagReturnAt; //NFC Tag 반납
    /**
     * Contact details are two independent strings; the phone value is kept as text, so leading
     * zeros and separators survive.
     */
    private String contactPerson;
    private String contactTel;

    /**
     * Plain int counters defaulting to 0; nothing in this class increments them, and the setters
     * accept any int, negative included.
     */
    private int inputCnt;           //본부시 배치 및 해제(입력 건수)
    private int returnCnt;          //본부시 배치 및 해제(파견 건수)

    /**
     * Also a String flag with no normalization; null and empty are kept as distinct values.
     */
    private String useAt;              //사용여부
    /**
     * Separate from registTime above; the two are never synchronized by this class.
     */
    private String registDt;           //등록일시
    private String registUserKey;      //등록자아이디
    private String updtDt;             //수정일시
    private String updtUserKey;        //수정자ID

    /**
     * Returns the stored reference itself; String is immutable, so a caller cannot change this
     * object through the result.
     */
    public String getInptManageNo() {
        return inptManageNo;
    }

    /**
     * Setters assign directly without null checks, so passing null clears the field.
     */
    public void setInptManageNo(String inptManageNo) {
        this.inptManageNo = inptManageNo;
    }

    public String getEgncrNo() {
        return egncrNo;
    }

    public void setEgncrNo(String egncrNo) {
        this.egncrNo = egncrNo;
    }

    public String getResrceManageNo() {
        return resrceManageNo;
    }

    public void setResrceManageNo(String resrceManageNo) {
        this.resrceManageNo = resrceManageNo;
    }

    public String getResrceNfcTagId() {
        return resrceNfcTagId;
    }

    public void setResrceNfcTagId(String resrceNfcTagId) {
        this.resrceNfcTagId = resrceNfcTagId;
    }

    public String getSpotNfcTagId() {
        return spotNfcTagId;
    }

    public void setSpotNfcTagId(String spotNfcTagId) {
        this.spotNfcTagId = spotNfcTagId;
    }

    public String getEmplyrNm() {
        return emplyrNm;
    }

    public void setEmplyrNm(String emplyrNm) {
        this.emplyrNm = emplyrNm;
    }

    public String getSmrtInsttId() {
        return smrtInsttId;
    }

    public void setSmrtInsttId(String smrtInsttId) {
        this.smrtInsttId = smrtInsttId;
    }

    public String getResrceInsttSeCode() {
        return resrceInsttSeCode;
    }

    public void setResrceInsttSeCode(String resrceInsttSeCode) {
        this.resrceInsttSeCode = resrceInsttSeCode;
    }

    public String getResrceInsttCode() {
        return resrceInsttCode;
    }

    public void setResrceInsttCode(String resrceInsttCode) {
        this.resrceInsttCode = resrceInsttCode;
    }

    public String getResrceDeptCode() {
        return resrceDeptCode;
    }

    public void setResrceDeptCode(String resrceDeptCode) {
        this.resrceDeptCode = resrceDeptCode;
    }

    public String getResrceClssCode() {
        return resrceClssCode;
    }

    public void setResrceClssCode(String resrceClssCode) {
        this.resrceClssCode = resrceClssCode;
    }

    public String getResrceOfcpsCode() {
        return resrceOfcpsCode;
    }

    public void setResrceOfcpsCode(String resrceOfcpsCode) {
        this.resrceOfcpsCode = resrceOfcpsCode;
    }

    public String getResrceDtyCode() {
        return resrceDtyCode;
    }

    public void setResrceDtyCode(String resrceDtyCode) {
        this.resrceDtyCode = resrceDtyCode;
    }

    public String getResrceEqpmnCode() {
        return resrceEqpmnCode;
    }

    public void setResrceEqpmnCode(String resrceEqpmnCode) {
        this.resrceEqpmnCode = resrceEqpmnCode;
    }

    public String getResrceEqpmnEtcCn() {
        return resrceEqpmnEtcCn;
    }

    public void setResrceEqpmnEtcCn(String resrceEqpmnEtcCn) {
        this.resrceEqpmnEtcCn = resrceEqpmnEtcCn;
    }

    public String getRmCn() {
        return rmCn;
    }

    public void setRmCn(String rmCn) {
        this.rmCn = rmCn;
    }

    public String getUseAt() {
        return useAt;
    }

    public void setUseAt(String useAt) {
        this.useAt = useAt;
    }

    public String getRegistDt() {
        return registDt;
    }

    public void setRegistDt(String registDt) {
        this.registDt = registDt;
    }

    public String getRegistUserKey() {
        return registUserKey;
    }

    public void setRegistUserKey(String registUserKey) {
        this.registUserKey = registUserKey;
    }

    public String getUpdtDt() {
        return updtDt;
    }

    public void setUpdtDt(String updtDt) {
        this.updtDt = updtDt;
    }

    public String getUpdtUserKey() {
        return updtUserKey;
    }

    public void setUpdtUserKey(String updtUserKey) {
        this.updtUserKey = updtUserKey;
    }

    /**
     * Name setters overwrite only the name; the matching code field keeps its value.
     */
    public String getResrceInsttSeNm() {
        return resrceInsttSeNm;
    }

    public void setResrceInsttSeNm(String resrceInsttSeNm) {
        this.resrceInsttSeNm = resrceInsttSeNm;
    }

    public String getResrceInsttNm() {
        return resrceInsttNm;
    }

    public void setResrceInsttNm(String resrceInsttNm) {
        this.resrceInsttNm = resrceInsttNm;
    }

    public String getResrceDeptNm() {
        return resrceDeptNm;
    }

    public void setResrceDeptNm(String resrceDeptNm) {
        this.resrceDeptNm = resrceDeptNm;
    }

    public String getResrceClssNm() {
        return resrceClssNm;
    }

    public void setResrceClssNm(String resrceClssNm) {
        this.resrceClssNm = resrceClssNm;
    }

    public String getResrceOfcpsNm() {
        return resrceOfcpsNm;
    }

    public void setResrceOfcpsNm(String resrceOfcpsNm) {
        this.resrceOfcpsNm = resrceOfcpsNm;
    }

    public String getResrceDtyNm() {
        return resrceDtyNm;
    }

    public void setResrceDtyNm(String resrceDtyNm) {
        this.resrceDtyNm = resrceDtyNm;
    }

    public String getResrceEqpmnNm() {
        return resrceEqpmnNm;
    }

    public void setResrceEqpmnNm(String resrceEqpmnNm) {
        this.resrceEqpmnNm = resrceEqpmnNm;
    }

    public String getRealResrceEqpmnCode() {
        return realResrceEqpmnCode;
    }

    /**
     * Changing the real code does not clear realResrceEqpmnNm or realResrceEqpmnEtcCn.
     */
    public void setRealResrceEqpmnCode(String realResrceEqpmnCode) {
        this.realResrceEqpmnCode = realResrceEqpmnCode;
    }

    public String getRealResrceEqpmnNm() {
        return realResrceEqpmnNm;
    }

    public void setRealResrceEqpmnNm(String realResrceEqpmnNm) {
        this.realResrceEqpmnNm = realResrceEqpmnNm;
    }

    public String getRealResrceEqpmnEtcCn() {
        return realResrceEqpmnEtcCn;
    }

    public void setRealResrceEqpmnEtcCn(String realResrceEqpmnEtcCn) {
        this.realResrceEqpmnEtcCn = realResrceEqpmnEtcCn;
    }

    public String getStandByTime() {
        return standByTime;
    }

    public void setStandByTime(String standByTime) {
        this.standByTime = standByTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    /**
     * Returns whatever string was last set, or null if it was never set; no conversion to a date
     * type happens here.
     */
    public String getCmmndTime() {
        return cmmndTime;
    }

    public void setCmmndTime(String cmmndTime) {
        this.cmmndTime = cmmndTime;
    }

    public String getInsttSePrtcl() {
        return insttSePrtcl;
    }

    public void setInsttSePrtcl(String insttSePrtcl) {
        this.insttSePrtcl = insttSePrtcl;
    }

    public String getInsttPrtcl() {
        return insttPrtcl;
    }

    public void setInsttPrtcl(String insttPrtcl) {
        this.insttPrtcl = insttPrtcl;
    }

    public String getDeptPrtcl() {
        return deptPrtcl;
    }

    public void setDeptPrtcl(String deptPrtcl) {
        this.deptPrtcl = deptPrtcl;
    }

    public String getClssPrtcl() {
        return clssPrtcl;
    }

    public void setClssPrtcl(String clssPrtcl) {
        this.clssPrtcl = clssPrtcl;
    }

    public String getEqpmnPrtcl() {
        return eqpmnPrtcl;
    }

    public void setEqpmnPrtcl(String eqpmnPrtcl) {
        this.eqpmnPrtcl = eqpmnPrtcl;
    }

    public String getRealEqpmnPrtcl() {
        return realEqpmnPrtcl;
    }

    public void setRealEqpmnPrtcl(String realEqpmnPrtcl) {
        this.realEqpmnPrtcl = realEqpmnPrtcl;
    }

    public String getNfcTagReturnAt() {
        return nfcTagReturnAt;
    }

    public void setNfcTagReturnAt(String nfcTagReturnAt) {
        this.nfcTagReturnAt = nfcTagReturnAt;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    /**
     * For a fresh instance this returns 0 because int fields are zero-initialized.
     */
    public int getInputCnt() {
        return inputCnt;
    }

    public void setInputCnt(int inputCnt) {
        this.inputCnt = inputCnt;
    }

    public int getReturnCnt() {
        return returnCnt;
    }

    /**
     * No relation to inputCnt is enforced; for example returnCnt 5 with inputCnt 3 is stored as
     * given.
     */
    public void setReturnCnt(int returnCnt) {
        this.returnCnt = returnCnt;
    }
}
