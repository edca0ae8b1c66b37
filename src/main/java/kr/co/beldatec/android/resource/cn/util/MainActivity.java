/*
 * Base activity for the screens. It checks NFC on create, sends scanned NFC tags to the visible
 * screen while it is resumed, and gives presenters toast and progress dialog helpers.
 */
package kr.co.beldatec.android.resource.cn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.Toast;

public class MainActivity extends Activity implements BaseView{

    NfcAdapter nfcAdapter = null;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null adapter means the device has no NFC; the screen still opens and every later NFC
        // step is skipped.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null){
            Toast.makeText(this, "'NFC'를 지원하지 않는 단말기입니다.", Toast.LENGTH_SHORT).show();
        }

        if(nfcAdapter != null && !nfcAdapter.isEnabled()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("NFC Connection Error");
            builder.setMessage("'NFC' 설정이 되어있지 않습니다.\n설정에서 'NFC'를 켜주세요.");
            builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.show();
        }

        // Targets the running subclass with SINGLE_TOP, so a tag intent sent while this screen is
        // on top reaches onNewIntent instead of creating a new instance.
        pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    PendingIntent pendingIntent;

    @Override
    protected void onResume() {
        super.onResume();
        if(nfcAdapter != null){
            // Null filters and tech lists send every tag to this activity while it is in the
            // foreground; onPause turns this off.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        if(nfcAdapter != null){
            if(nfcAdapter.isEnabled()) {
                nfcAdapter.disableForegroundDispatch(this);
            }else{
                // When NFC is switched off, the adapter is fetched again instead of dispatch being
                // disabled.
                nfcAdapter = null;
                nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            }
        }
        super.onPause();
    }

    @Override
    public void initView() {

    }

    @Override
    public void toastShow(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progressShow(String title, String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void progressDismiss() {
        // Closes the dialog from the latest progressShow; progressDialog stays null until
        // progressShow has run once.
        progressDialog.dismiss();
    }

    @Override
    public void activityFinish() {
        finish();
    }

    /**
     * A no-op here: tag intents delivered through pendingIntent end here unless a subclass
     * overrides this.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }
}
