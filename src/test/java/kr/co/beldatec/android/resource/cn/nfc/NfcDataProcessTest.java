/*
 * Checks NfcDataProcess on NDEF text records without a real tag, with Robolectric supplying the
 * NdefRecord, NdefMessage and Tag classes. It builds a text message, refuses a write to a tag that
 * offers neither NDEF nor NDEF formatting, and reads text back. Reading chooses the charset from
 * the record's status byte, and the hex conversion gives the tag id.
 */
package kr.co.beldatec.android.resource.cn.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import kr.co.beldatec.android.resource.cn.nfc.contract.NfcContract;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcDataProcess;

@RunWith(RobolectricTestRunner.class)
public class NfcDataProcessTest {

    @Test
    public void textRecordsCarryStatusLanguageAndText() {
        NfcDataProcess process = new NfcDataProcess();
        NdefRecord record = process.createTagMessage("T00:가", NfcContract.Model.TYPE_TEXT).getRecords()[0];
        assertEquals(NdefRecord.TNF_WELL_KNOWN, record.getTnf());
        assertArrayEquals(NdefRecord.RTD_TEXT, record.getType());
        // Worked payload: status 0x02 (UTF-8, language code two bytes long), then "ko", then the
        // text, where 가 takes the three UTF-8 bytes EA B0 80 after the ASCII "T00:".
        assertArrayEquals(new byte[]{0x02, 'k', 'o', 'T', '0', '0', ':', (byte) 0xEA, (byte) 0xB0, (byte) 0x80}, record.getPayload());

        byte[] utf16 = process.createTextRecord("AB", Locale.KOREAN, false).getPayload();
        // A false third argument gives a UTF-16 record, which sets bit 7 of the status byte: 0x80
        // | 0x02 for the two-letter code makes 0x82.
        assertEquals((byte) 0x82, utf16[0]);
    }

    @Test
    public void aTagWithoutNdefOrFormattingIsNotWritten() {
        // This tag lists only NFC-A, with one empty extras bundle, so it offers no NDEF or
        // NDEF-formatable technology and writeTag must return false.
        Tag nfcA = new Tag(new byte[]{0x01}, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 1, 1, null);
        NfcDataProcess process = new NfcDataProcess();
        assertFalse(process.writeTag(process.createTagMessage("T00:1;@AA;", NfcContract.Model.TYPE_TEXT), nfcA));
    }

    @Test
    public void readingGivesTheTextAfterStatusAndLanguageByTheStatusBit() {
        NfcDataProcess process = new NfcDataProcess();
        process.setReadTagData(process.createTagMessage("T00:1;@AA;", NfcContract.Model.TYPE_TEXT));
        assertEquals("T00:1;@AA;", process.getTagData());

        // The UTF-16 record must decode by its status bit, so a Hangul syllable followed by ASCII
        // reads back unchanged.
        process.setReadTagData(new NdefMessage(process.createTextRecord("가AB", Locale.KOREAN, false)));
        assertEquals("가AB", process.getTagData());

        // Each byte becomes two uppercase hex digits with leading zeros kept (0x00 to "00", 0xA5
        // to "A5"), and getTagId is expected to return that same string afterwards.
        assertEquals("00A5FF", process.byteArrayToHexString(new byte[]{0x00, (byte) 0xA5, (byte) 0xFF}));
        assertEquals("00A5FF", process.getTagId());
    }
}
