package kr.co.beldatec.android.resource.cn.nfc.model.service;

// 마지막으로 읽거나 기록한 NFC 태그

public class NfcVO {

    /**
     * Both start null; nothing here checks that tagId really is hexadecimal.
     */
    private String tagId;       //태그 ID (16진수)
    private String tagData;     //태그 데이터

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagData() {
        return tagData;
    }

    public void setTagData(String tagData) {
        this.tagData = tagData;
    }
}
