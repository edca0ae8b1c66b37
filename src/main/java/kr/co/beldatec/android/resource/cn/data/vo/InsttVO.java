/*
 * Carries one institution record through plain accessors: its type code and name, code and name,
 * contact details, and registration and update stamps. It implements Serializable, so an instance
 * can be written out whole, for example as a Serializable extra.
 */
package kr.co.beldatec.android.resource.cn.data.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes it, and copies serialized before the change no longer read back.
 */
public class InsttVO implements Serializable {
    /**
     * The type code pairs with the institution code. ResourceInsertThread sends the same two
     * codes, read from ResourceVO, as resrceInsttSeCode and resrceInsttCode.
     */
    private String resrceInsttSeCode ;
    private String resrceInsttSeNm ;
    private String resrceInsttCode ;
    private String resrceInsttNm ;
    private String contactPerson ;
    private String contactTel ;
    private String registDt ;
    private String registUserKey ;
    private String updtDt ;
    private String updtUserKey ;
    /**
     * inputCnt is an int that defaults to 0, so an unset count cannot be told apart from a real
     * zero.
     */
    private int inputCnt ;
    /**
     * The getter and setter use the same spelling as this field, so renaming one means renaming
     * all three.
     */
    private String sortaingData ;

    public String getResrceInsttSeCode() {
        return resrceInsttSeCode;
    }

    public void setResrceInsttSeCode(String resrceInsttSeCode) {
        this.resrceInsttSeCode = resrceInsttSeCode;
    }

    public String getResrceInsttSeNm() {
        return resrceInsttSeNm;
    }

    public void setResrceInsttSeNm(String resrceInsttSeNm) {
        this.resrceInsttSeNm = resrceInsttSeNm;
    }

    public String getResrceInsttCode() {
        return resrceInsttCode;
    }

    public void setResrceInsttCode(String resrceInsttCode) {
        this.resrceInsttCode = resrceInsttCode;
    }

    public String getResrceInsttNm() {
        return resrceInsttNm;
    }

    public void setResrceInsttNm(String resrceInsttNm) {
        this.resrceInsttNm = resrceInsttNm;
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

    public int getInputCnt() {
        return inputCnt;
    }

    public void setInputCnt(int inputCnt) {
        this.inputCnt = inputCnt;
    }

    public String getSortaingData() {
        return sortaingData;
    }

    public void setSortaingData(String sortaingData) {
        this.sortaingData = sortaingData;
    }
}
