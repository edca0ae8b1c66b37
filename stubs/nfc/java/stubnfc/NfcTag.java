/*
 * Stand-in for an NFC tag, a device that can't be had here: an android.nfc.Tag with an id and NDEF
 * technology whose tag service keeps the NDEF message written to it and gives it back on a read.
 * A tag can be read-only or small; a write that does not fit is refused the way Ndef refuses it.
 */
package stubnfc;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcelable;

import android.content.Intent;

public class NfcTag {

    private static final int HANDLE = 1;
    private static final long COOKIE = 1;

    private final Tag tag;
    private NdefMessage message;

    public NfcTag(byte[] id, int maxSize, boolean writable) {
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, null);
        tag = new Tag(id, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, HANDLE, COOKIE, new Service());
        // Ndef.connect() under the host only marks the technology connected; the tag records it here.
        tag.setConnectedTechnology(TagTechnology.NDEF);
    }

    public NfcTag(byte[] id) {
        this(id, 137, true);
    }

    public Tag getTag() {
        return tag;
    }

    /** What the tag holds, or null. */
    public NdefMessage getMessage() {
        return message;
    }

    public void setMessage(NdefMessage message) {
        this.message = message;
    }

    /** The intent that foreground dispatch hands the screen when this tag is held to the device. */
    public Intent discovered() {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
        intent.putExtra(NfcAdapter.EXTRA_ID, tag.getId());
        if (message != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        }
        return intent;
    }

    /** The tag's side of the NFC service, as Ndef calls it. */
    private class Service extends INfcTag.Default {

        @Override
        public boolean isTagUpToDate(long cookie) {
            return cookie == COOKIE;
        }

        /**
         * Never reports the tag gone, unlike a real one moved out of range.
         */
        @Override
        public boolean isPresent(int handle) {
            return true;
        }

        @Override
        public boolean isNdef(int handle) {
            return true;
        }

        @Override
        public NdefMessage ndefRead(int handle) {
            return message;
        }

        /**
         * Always stores and reports success, ignoring maxSize and the read-only flag; a real tag
         * fails such writes.
         */
        @Override
        public int ndefWrite(int handle, NdefMessage written) {
            message = written;
            return 0;
        }
    }
}
