/*
 * Holds one app-wide NfcVO, created lazily on first get. setNfcVO replaces it, and passing null
 * makes the next get create a fresh one.
 */
package kr.co.beldatec.android.resource.cn.nfc.model;

import kr.co.beldatec.android.resource.cn.nfc.model.service.NfcVO;

public class NfcVOManager {

    static NfcVO nfcVO;

    public static NfcVO getNfcVO() {

        if(nfcVO == null)
            nfcVO = new NfcVO();

        return nfcVO;
    }

    public static void setNfcVO(NfcVO nfcVO) {
        NfcVOManager.nfcVO = nfcVO;
    }
}
