/*
 * Full-screen activity that shows a tag-scan prompt and hands all NFC work to NfcPresenter.
 * onCreate builds the presenter, then initView binds the views and asks the presenter to
 * initialise tag handling. Each new intent is forwarded to scanTag, and onResume/onPause are
 * mirrored into the presenter. The presenter reports back through toastShow, progressShow and
 * progressDismiss. Back is ignored; one button finishes plainly and the other returns RESULT_OK
 * with a "nonChip" flag.
 */
package kr.co.beldatec.android.resource.cn.nfc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.nfc.contract.NfcContract;
import kr.co.beldatec.android.resource.cn.nfc.presenter.NfcPresenter;

public class NfcView extends Activity implements NfcContract.View {

    ProgressDialog progressDialog;

    NfcContract.Presenter nfcPresenter;
    Button nonChipBtn, finishBtn;
    ImageView tagIv;

    LinearLayout chipLayout;
    LinearLayout tagLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nfc_tag_scan);

        nfcPresenter = new NfcPresenter(NfcView.this, this);

        initView();
    }

    @Override
    public void initView() {

        // Started before tagIv is bound, yet it is safe because onPostExecute runs on the main
        // thread only after onCreate, and this binding, has returned.
        firstAction();

        tagIv = findViewById(R.id.tag_iv);

        finishBtn = findViewById(R.id.nfc_can_finish_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        nonChipBtn = findViewById(R.id.nfc_can_non_chip_btn);
        nonChipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller sees RESULT_OK with nonChip=true; RegistInfoActivity checks only the
                // result code, so it shows its registered toast for this exit too.
                intent.putExtra("nonChip", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tagLayout = findViewById(R.id.nfc_layout_tag);
        chipLayout = findViewById(R.id.nfc_layout_chip);

        tagLayout.setVisibility(View.VISIBLE);

        //nfc 테그 초기화
        nfcPresenter.initTag();
    }

    @Override
    public void toastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * nfc 스캔시 호출되는 메소드.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Each tag delivered to this running activity goes to the presenter with its intent.
        nfcPresenter.scanTag(intent);
    }

    /**
     * 프로그레스 다이어로그
     * @param title
     * @param msg
     */
    @Override
    public void progressShow(String title, String msg) {
        // A new dialog is made on each call, and the field keeps only the latest one, which is the
        // one progressDismiss closes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        // Not cancelable, so back or an outside tap can't close it; only progressDismiss does.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * 프로그레스 다이얼로그 종료
     */
    @Override
    public void progressDismiss() {
        progressDialog.dismiss();
    }

    //화면 on시 nfc event enable
    @Override
    public void onResume() {
        super.onResume();

        nfcPresenter.onResume();
    }

    //화면  off시 nfc event disable
    @Override
    public void onPause() {

        nfcPresenter.onPause();

        super.onPause();
    }

    /**
     * Left empty, so the back key does nothing and the buttons are the way out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns false, reporting touches that no child view handles as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 처음 들어왔을때 태그 이미지 설정
     */
    private void firstAction() {

        // execute(this) passes the activity through doInBackground unchanged; onPostExecute then
        // sets the image on the main thread.
        new AsyncTask<NfcView, Void, NfcView>() {

            @Override protected NfcView doInBackground(NfcView... views) {
                return views[0];
            }

            @Override
            protected void onPostExecute(NfcView v) {

                tagIv.setImageResource(R.drawable.resource_nfc_img_res);
            }
        }.execute(this);
    }
}
