/*
 * Exercises the NFC screen, opened with a "type" of read or write and an optional "data" text. A
 * simulated NfcTag is tapped through NfcTestBase, then the test checks the activity result, the
 * tag's contents and what NfcVOManager holds. A read stores the tag id as hex together with its
 * text. A write leaves the data on the tag, and tags that refuse it cancel with a toast. The
 * non-chip and close buttons end the screen, with and without a result.
 */
package kr.co.beldatec.android.resource.cn.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.beldatec.android.resource.cn.NfcTestBase;
import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import stubnfc.NfcTag;

public class NfcViewTest extends NfcTestBase {

    /**
     * Builds the intent the screen reads: "type" chooses reading or writing, and "data" is the
     * text to write, null for reads.
     */
    private static Intent open(String type, String data) {
        return new Intent(RuntimeEnvironment.getApplication(), NfcView.class).putExtra("type", type).putExtra("data", data);
    }

    @Test
    public void readGivesTheTagIdAndItsText() throws Exception {
        // Tag id bytes 04 A5 10 must come back as the string "04A510".
        NfcTag tag = new NfcTag(new byte[]{0x04, (byte) 0xA5, 0x10});
        tag.setMessage(message("T00:1000001;@AA;"));
        NfcView view = tap(open("read", null), tag);
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertEquals("04A510", NfcVOManager.getNfcVO().getTagId());
        assertEquals("T00:1000001;@AA;", NfcVOManager.getNfcVO().getTagData());

        // A tag with no NDEF message still gives its id, and the stored text must be empty rather
        // than the previous read's text.
        tap(open("read", null), new NfcTag(new byte[]{0x01, 0x02}));
        assertEquals("0102", NfcVOManager.getNfcVO().getTagId());
        assertEquals("", NfcVOManager.getNfcVO().getTagData());
    }

    @Test
    public void writeLeavesTheDataOnTheTag() throws Exception {
        NfcTag tag = new NfcTag(new byte[]{0x0A});
        NfcView view = tap(open("write", "T00:2000001;@AA;"), tag);
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertEquals("T00:2000001;@AA;", text(tag));
        assertEquals("0A", NfcVOManager.getNfcVO().getTagId());
    }

    @Test
    public void readOnlyOrTooSmallTagsRefuseTheWrite() throws Exception {
        // Both tags must refuse the write: each tap cancels, leaves the tag with no message and
        // shows the write-failure toast.
        for (NfcTag tag : new NfcTag[]{new NfcTag(new byte[]{0x0B}, 137, false), new NfcTag(new byte[]{0x0C}, 10, true)}) {
            NfcView view = tap(open("write", "T00:2000001;@AA;"), tag);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(view).getResultCode());
            assertNull(tag.getMessage());
            waitToast("태그 데이터 쓰기에 실패했습니다.\n다시 시도해주세요.");
        }
    }

    @Test
    public void nonChipAndCloseButtons() throws Exception {
        NfcView view = launch(NfcView.class, open("read", null));
        // The non-chip button ends the screen with RESULT_OK and a true "nonChip" extra, so the
        // caller can tell it apart from a tag read.
        view.findViewById(R.id.nfc_can_non_chip_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertTrue(shadowOf(view).getResultIntent().getBooleanExtra("nonChip", false));

        view = launch(NfcView.class, open("read", null));
        // The close button only finishes, leaving the result at RESULT_CANCELED.
        view.findViewById(R.id.nfc_can_finish_btn).performClick();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(view).getResultCode());
    }
}
