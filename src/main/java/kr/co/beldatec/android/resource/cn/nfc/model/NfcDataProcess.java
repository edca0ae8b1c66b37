/*
 * Implements the NFC model. It renders tag id bytes as hex, builds single-record NDEF Text or URI
 * messages, writes a message through Ndef or NdefFormatable, and decodes record payloads back to
 * text. Results are not only returned but also kept in the tagId, tagData and errorMsg fields. The
 * presenter reads those through the getters, so each getter reflects the latest call that set its
 * field.
 */
package kr.co.beldatec.android.resource.cn.nfc.model;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;

import com.google.common.base.Charsets;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import kr.co.beldatec.android.resource.cn.nfc.contract.NfcContract;

public class NfcDataProcess implements NfcContract.Model {

    String tagId;
    String tagData;
    String errorMsg;

    /**
     * Hex digit lookup table, indexed by a nibble value from 0 to 15.
     */
    public static final String CHARS = "0123456789ABCDEF";

    /**
     * All three start as empty strings, so the getters return "" before any scan, read or failed
     * write.
     */
    public NfcDataProcess (){
        tagId = "";
        tagData = "";
        errorMsg = "";
    }

    public String byteArrayToHexString(byte[] bytes) {

        final StringBuilder result = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {

            // Each byte yields two upper-case digits. The high nibble is shifted down and masked
            // with 0x0f, which also drops the sign extension of negative bytes, so (byte)0xA5
            // gives 'A' then '5'.
            result.append(CHARS.charAt((bytes[i] >> 4) & 0x0f)).append(CHARS.charAt(bytes[i] & 0x0f));
        }

        // As a side effect the hex string becomes the stored tag id, which the presenter later
        // reads through getTagId.
        tagId = result.toString();

        return result.toString();
    }

    @Override
    public void setReadTagData(NdefMessage message) {

        if(message != null) {
            // Every record overwrites tagData, so after the loop it holds only the last record's
            // text.
            for (final NdefRecord ndefRecord : message.getRecords()) {

                byte[] bytePayload = ndefRecord.getPayload();

                String textEncoding = "UTF-8";
                // Bit 7 of the status byte selects UTF-16, otherwise UTF-8 is used. An empty
                // payload keeps UTF-8, gets textStart 0 and decodes to an empty string.
                if ((bytePayload.length > 0) && ((bytePayload[0] & 0x80) != 0)) {
                    textEncoding = "UTF-16";
                }

                // The text follows the status byte and the language code, whose length is in the
                // status byte's low six bits (e.g. 0x02 then "ko" for a Korean UTF-8 record).
                int textStart = bytePayload.length > 0 ? Math.min(bytePayload.length, (bytePayload[0] & 0x3F) + 1) : 0;
                tagData = new String(bytePayload, textStart, bytePayload.length - textStart, Charset.forName(textEncoding));
            }
        }
    }

    @Override
    public boolean writeTag(NdefMessage message, Tag tag) {

        // The serialized length is taken up front so it can be compared with the tag's capacity
        // once connected.
        int size = message.toByteArray().length;

        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();

                if (!ndef.isWritable()) {
                    return false;
                }

                // Read-only and too-small tags return false without setting errorMsg, so errorMsg
                // keeps whatever text an earlier failure left.
                if (ndef.getMaxSize() < size) {
                    return false;
                }

                ndef.writeNdefMessage(message);

            } else {
                // Tags without NDEF but formatable are formatted with the message as initial
                // content; if neither technology is present nothing is written and false is
                // returned.
                NdefFormatable ndefFormat = NdefFormatable.get(tag);

                if (ndefFormat != null) {
                    ndefFormat.connect();
                    ndefFormat.format(message);
                } else {
                    return false;
                }
            }
        } catch (FormatException e) {
            // Each exception becomes a short error text for the presenter plus a false result.
            errorMsg = "태그 포맷 오류";
            return false;
        } catch (IOException e) {
            errorMsg = "태그 연결 오류";
            return false;
        }

        return true;
    }

    @Override
    public NdefMessage createTagMessage(String data, int dataType) {

        // Only one record is built. Text records always carry the Korean language code and UTF-8
        // encoding.
        NdefRecord[] records = new NdefRecord[1];

        if(dataType == TYPE_TEXT) {
            records[0] = createTextRecord(data, Locale.KOREAN, true);
        } else if(dataType == TYPE_URI) {
            // The URI bytes come from String.getBytes(), which uses the platform default charset.
            records[0] = createUriRecord(data.getBytes());
        }

        return new NdefMessage(records);
    }

    @Override
    public NdefRecord createTextRecord(String text, Locale locale, boolean encodeInUtf8) {

        final byte[] langBytes = locale.getLanguage().getBytes(Charsets.US_ASCII);

        final Charset utfEncoding = encodeInUtf8 ? Charsets.UTF_8 : Charset.forName("UTF-16");
        final byte[] textBytes = text.getBytes(utfEncoding);

        // The status byte is bit 7 for UTF-16 plus the language code length. Locale.KOREAN gives
        // "ko", so UTF-8 yields 0x02 and UTF-16 yields 0x82.
        final int utfBit = encodeInUtf8 ? 0 : (1 << 7);
        final char status = (char) (utfBit + langBytes.length);

        // The payload is the status byte, then the language code, then the text bytes, which is
        // the layout setReadTagData parses back.
        final byte[] data = Bytes.concat(new byte[]{(byte) status}, langBytes, textBytes);

        // An empty id array is passed, and the type marks this as an NFC Forum well-known Text
        // record.
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN,NdefRecord.RTD_TEXT, new byte[0], data);
    }

    @Override
    public NdefRecord createUriRecord(byte[] data) {
        // Well-known URI record: identifier code 0x00 (no abbreviation), then the URI itself.
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN,NdefRecord.RTD_URI, new byte[0], Bytes.concat(new byte[]{0x00}, data));
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public String getTagData() {
        return tagData;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
