package kr.co.beldatec.android.resource.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import kr.co.beldatec.android.resource.cn.nfc.model.NfcDataProcess;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import stubnfc.NfcTag;

/** A device with NFC switched on, and tags handed to NfcView as foreground dispatch does. */
public abstract class NfcTestBase extends ServerTestBase {

    @Before
    public void switchNfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Opens the NfcView that the caller started, holds the tag to it and hands its result back. */
    protected static NfcView tap(Activity caller, NfcTag tag) throws InterruptedException {
        // Waits for the caller to start a screen and checks that the screen is NfcView before
        // opening it.
        Intent started = waitStarted(caller);
        assertStarted(NfcView.class, started);
        NfcView view = tap(started, tag);
        // The result is handed to the caller by hand, as onActivityResult would be, because the
        // test builds the screens itself.
        shadowOf(caller).receiveResult(started, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        return view;
    }

    /**
     * As tap, but the caller is rotated while NfcView is open: it is recreated from its saved state
     * as NfcView closes and gets the result before its looper runs, as a relaunched activity does.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tapAcrossRecreation(ActivityController<T> caller, NfcTag tag) throws InterruptedException {
        Intent started = waitStarted(caller.get());
        assertStarted(NfcView.class, started);
        Bundle state = new Bundle();
        // Torn down as in a rotation, with its state saved, before the tag is read.
        caller.pause().saveInstanceState(state).stop().destroy();
        NfcView view = tap(started, tag);
        ActivityController<T> recreated = Robolectric.buildActivity((Class<T>) caller.get().getClass(), caller.getIntent())
                .create(state).start().restoreInstanceState(state);
        // This comes after create and restoreInstanceState but before resume, as for a relaunched
        // activity. Moving it changes which state the result meets.
        shadowOf(recreated.get()).receiveResult(started, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        return recreated.postCreate(state).resume().visible().get();
    }

    /** Opens NfcView with the intent, holds the tag to it and waits for it to close. */
    protected static NfcView tap(Intent started, NfcTag tag) throws InterruptedException {
        ActivityController<NfcView> controller = Robolectric.buildActivity(NfcView.class, started).setup();
        // The tag arrives as a new intent, the way foreground dispatch delivers it.
        controller.newIntent(tag.discovered());
        // NfcView finishes once it has handled the tag; its result is only read after that.
        waitUntil(controller.get()::isFinishing);
        return controller.get();
    }

    /** The text that the tag holds, as NfcDataProcess writes it. */
    protected static String text(NfcTag tag) {
        byte[] payload = tag.getMessage().getRecords()[0].getPayload();
        // Skips the status byte and a two-letter language code of an NDEF text record: a 10-byte
        // payload gives 7 bytes of UTF-8 text.
        return new String(payload, 3, payload.length - 3, StandardCharsets.UTF_8);
    }

    protected static NdefMessage message(String text) {
        // Uses the app's own encoder, so tests write tags exactly as the app does.
        return new NfcDataProcess().createTagMessage(text, NfcDataProcess.TYPE_TEXT);
    }
}
