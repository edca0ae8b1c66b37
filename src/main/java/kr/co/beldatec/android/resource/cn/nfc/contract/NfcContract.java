/*
 * Declares the NFC screen's three roles. The View shows progress and toasts. The Presenter reacts
 * to scanned tags and lifecycle calls. The Model builds NDEF messages, writes them to tags, and
 * keeps the last tag id, payload text and error text for the Presenter to read back.
 */
package kr.co.beldatec.android.resource.cn.nfc.contract;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;

import java.util.Locale;

public interface NfcContract {

    interface View {

        void initView();

        void progressShow(String title, String content);

        void progressDismiss();

        void toastShow(String str);

        void onNewIntent(Intent intent);
    }

    interface Presenter {

        void initTag();

        void scanTag(Intent intent);

        void onResume();

        void onPause();
    }

    interface Model {

        /** NFC Tag의 데이터 타입별 구분을 위한 상수 **/
        public static final int TYPE_TEXT 			= 0x01;
        public static final int TYPE_URI 			= 0x02;

        String byteArrayToHexString(byte[] bytes);
        void setReadTagData(NdefMessage message);
        boolean writeTag(NdefMessage message, Tag tag);
        NdefMessage createTagMessage(String data, int type);
        NdefRecord createTextRecord(String text, Locale locale, boolean encodeInUtf8);
        NdefRecord createUriRecord(byte[] data);

        /**
         * These getters return state left by earlier Model calls, so they are read after
         * byteArrayToHexString, setReadTagData or writeTag.
         */
        String getTagId();
        String getTagData();
        String getErrorMsg();
    }
}
