/*
 * Starts an NfcTagReturnThread that posts its result to the given Handler, against one of two
 * server URL constants. The two methods differ only in that URL, and neither blocks the caller.
 */
package kr.co.beldatec.android.resource.cn.main;

import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.NfcTagReturnThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class ResourceMainModel {

    void setNfcTagReturn(Handler handler, ResourceVO vo) { // 자원 태그 반납
        NfcTagReturnThread nfcTagReturnThread = new NfcTagReturnThread(handler, Url.NFC_TAG_RETURN_JSON, vo);
        nfcTagReturnThread.start();
    }

    void setNfcTagReturnAt(Handler handler, ResourceVO vo) { // 요소를 통한 자원 반납
        NfcTagReturnThread nfcTagReturnThread = new NfcTagReturnThread(handler, Url.NFC_TAG_RETURN_AT_JSON, vo);
        nfcTagReturnThread.start();
    }

}
