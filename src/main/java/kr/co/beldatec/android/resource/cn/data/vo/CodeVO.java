/*
 * Holds one common code as four strings (its group, the code itself, its name and its protocol),
 * each behind a plain getter and setter with no checks, so any of them may be null.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

// 공통코드

public class CodeVO {

    private String codeGroup;       //코드그룹
    private String code;            //코드
    private String codeNm;          //코드명
    private String codePrtcl;       //코드프로토콜

    public String getCodeGroup() {
        return codeGroup;
    }

    public void setCodeGroup(String codeGroup) {
        this.codeGroup = codeGroup;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeNm() {
        return codeNm;
    }

    public void setCodeNm(String codeNm) {
        this.codeNm = codeNm;
    }

    public String getCodePrtcl() {
        return codePrtcl;
    }

    public void setCodePrtcl(String codePrtcl) {
        this.codePrtcl = codePrtcl;
    }
}
