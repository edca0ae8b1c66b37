/*
 * Drives the NFC activity. While the activity is resumed it enables foreground dispatch, and for
 * each scanned tag it records the id. It then acts on the activity's "type" extra: read the tag,
 * write the given text, or first ask the server through a worker thread and write only on a
 * positive reply. The context is cast to NfcView throughout, so it must be that activity. Outcomes
 * go to the shared NfcVO from NfcVOManager, and the activity finishes with RESULT_OK or
 * RESULT_CANCELED. initTag must run before onResume, since it sets the adapter and the pending
 * intent.
 */
package kr.co.beldatec.android.resource.cn.nfc.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.thread.NfcDuplicationCheckThread;
import kr.co.beldatec.android.resource.cn.data.thread.ResourceInsertThread;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.contract.NfcContract;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcDataProcess;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.nfc.view.NfcView;
import kr.co.beldatec.android.resource.cn.util.Url;

public class NfcPresenter implements NfcContract.Presenter{

    NfcContract.View view;
    NfcContract.Model model;

    Context context;

    PendingIntent pendingIntent;
    NfcAdapter nfcAdapter;
    /**
     * Kept in a field because the server reply handlers write to the tag after scanTag has already
     * returned.
     */
    Tag myTag;
    /**
     * Replaced on each networked scan; the worker thread receives it and posts its result back
     * through it.
     */
    Handler handler;

    public NfcPresenter(NfcContract.View view, Context context) {

        this.view = view;
        this.context = context;
        this.model = new NfcDataProcess();
    }

    public void initTag(){

        // A null adapter means the device has no NFC. A toast is shown but setup continues, and
        // onResume and onPause then skip their work.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        if (nfcAdapter == null) {
            view.toastShow("NFC를 지원하지 않는 단말기입니다.");
        }

        // The pending intent relaunches this same activity class with SINGLE_TOP. Tag intents then
        // reach the running instance through onNewIntent instead of starting a new copy.
        Intent intent = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * errorMsg is shown only for non-OK results. In every case the activity finishes with the
     * given code, so its caller can then read the NfcVO.
     */
    private void nfcFinish(int resultCode, String errorMsg){

        if(resultCode == Activity.RESULT_OK){
            ((NfcView)context).setResult(Activity.RESULT_OK);
        }
        else
        {
            view.toastShow(errorMsg);
            ((NfcView)context).setResult(Activity.RESULT_CANCELED);
        }

        ((NfcView)context).finish();
    }

    public void scanTag(Intent intent) {

        // The tag comes from the intent extra, and the following call also stores its hex id in
        // the model.
        myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        model.byteArrayToHexString(myTag.getId()); // tagId 얻어오기

        // The type extra selects the flow. A null value makes the String switch throw
        // NullPointerException, and any value not listed does nothing.
        String type = ((NfcView) context).getIntent().getStringExtra("type");

        switch(type){

            // 전달받은 데이터를 tag에 기록
            case "write" :

                String data = ((NfcView) context).getIntent().getStringExtra("data");
                NdefMessage writeMessage = model.createTagMessage(data, NfcContract.Model.TYPE_TEXT); // string to NdefMessage

                // tag write 성공
                if( model.writeTag(writeMessage, myTag) ) {

                    // Re-parsing the written message fills the model's tagData with the text just
                    // written, so the NfcVO gets the same content as the tag.
                    model.setReadTagData(writeMessage);
                    NfcVOManager.getNfcVO().setTagId(model.getTagId());
                    NfcVOManager.getNfcVO().setTagData(model.getTagData());

                    nfcFinish(Activity.RESULT_OK, null);
                }
                // tag write 실패
                else {
                    nfcFinish(Activity.RESULT_CANCELED, "태그 데이터 쓰기에 실패했습니다.\n다시 시도해주세요.");
                }

                break;

            // 자원 등록 페이지 - TagId 중복 체크 후 등록
            case "registWrite" :

                // Runs on the thread that created it and receives the insert thread's reply. A
                // what of 9 carries error text; otherwise a non-null obj is a list holding a
                // status and a resource number, and a null obj leads to the connection-failure
                // message.
                handler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        super.handleMessage(msg);

                        view.progressDismiss();

                        // 서버 전송 실패
                        if(msg.what == 9) {
                            // For code 9 only a toast is shown and the activity stays open.
                            view.toastShow(msg.obj + "");
                        }

                        // 서버 전송 성공
                        else if(msg.obj != null)
                        {
                            // The list is expected to hold the status string at index 0 and the
                            // server's resource number at index 1.
                            ArrayList<String> result = (ArrayList<String>) msg.obj;

                            // 자원정보, Tag정보 등록 성공
                            if (result.get(0).equals("success")) {

                                // 서버에서 받은 자원번호
                                if (result.get(1) != null) {

                                    String data = ((NfcView) context).getIntent().getStringExtra("data");
                                    // The tag text joins the prefix, the server's resource number
                                    // and the caller's data; for example number "15" and data "A"
                                    // give "T00:15A".
                                    String writeType = "T00:" + result.get(1) + data;

                                    NdefMessage writeMessage = model.createTagMessage(writeType, NfcContract.Model.TYPE_TEXT); // string to NdefMessage

                                    // tag write 성공
                                    if(model.writeTag(writeMessage, myTag)) {

                                        model.setReadTagData(writeMessage);
                                        NfcVOManager.getNfcVO().setTagId(model.getTagId());
                                        NfcVOManager.getNfcVO().setTagData(model.getTagData());

                                        nfcFinish(Activity.RESULT_OK, null);
                                    }

                                    // tag write 실패
                                    else {
                                        nfcFinish(Activity.RESULT_CANCELED, "태그 데이터 쓰기에 실패했습니다.\n다시 시도해주세요.");
                                    }
                                }
                                // 자원번호 없음
                                else {
                                    nfcFinish(Activity.RESULT_CANCELED, "자원 번호 매칭에 실패했습니다.\n 다시 시도해주세요.");
                                }
                            }
                            // 자원정보 중복
                            else if (result.get(0).equals("duplication")) {
                                nfcFinish(Activity.RESULT_CANCELED, "이미 등록된 태그입니다.\n자원 정보 확인 또는 다른 태그를 사용하세요.");
                            }
                            // 자원정보, Tag정보 등록 실패
                            else {
                                nfcFinish(Activity.RESULT_CANCELED, "데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                            }
                        }
                        // 서버 연결 실패
                        else {
                            nfcFinish(Activity.RESULT_CANCELED, "서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                        }
                    }
                };

                // Resource details come from the launching intent and are sent along with the tag
                // id. The handler is built first because the thread receives it at construction.
                ResourceVO resource = (ResourceVO) ((NfcView) context).getIntent().getSerializableExtra("resourceVO");

                view.progressShow("자원 태그 등록", "자원 태그 등록 중...");

                ResourceInsertThread resourceInsertThread = new ResourceInsertThread(handler, Url.RESOURCE_INSERT_JSON, model.getTagId(), resource);
                resourceInsertThread.start();

                break;

            // 자원 태그 체크 후 tag에 기록
            case "tagUpdate" :
            case "tagReturn" :

                // Same reply protocol as above, except that obj is a status. "success" leads to
                // writing the data extra, and "different" means the tag is not linked to this
                // resource.
                handler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        super.handleMessage(msg);

                        view.progressDismiss();

                        // 서버 전송 실패
                        if(msg.what == 9) {
                            view.toastShow(msg.obj + "");
                        }

                        // 서버 전송 성공
                        else if(msg.obj != null)
                        {
                            // String concatenation turns any obj into text, so the comparisons
                            // below use its toString value.
                            String resultStr = msg.obj + "";

                            // 태크정보 정상
                            if (resultStr.equals("success")) {

                                String data = ((NfcView) context).getIntent().getStringExtra("data");
                                NdefMessage writeMessage = model.createTagMessage(data, NfcContract.Model.TYPE_TEXT); // string to NdefMessage

                                // tag write 성공
                                if(model.writeTag(writeMessage, myTag)) {

                                    model.setReadTagData(writeMessage);
                                    NfcVOManager.getNfcVO().setTagId(model.getTagId());
                                    NfcVOManager.getNfcVO().setTagData(model.getTagData());

                                    nfcFinish(Activity.RESULT_OK, null);
                                }

                                // tag write 실패
                                else {
                                    nfcFinish(Activity.RESULT_CANCELED, "태그 데이터 쓰기에 실패했습니다.\n다시 시도해주세요.");
                                }
                            }

                            // 자원과 매핑되지 않은 태그
                            else if (resultStr.equals("different")) {
                                nfcFinish(Activity.RESULT_CANCELED, "해당 자원 태그가 아닙니다.\n해당 자원 태그를 사용하세요.");
                            }

                            // 태그정보 조회 실패
                            else {
                                nfcFinish(Activity.RESULT_CANCELED, "태그 데이터를 읽어오는데 실패했습니다.\n다시 시도해주세요.");
                            }
                        }
                        // 서버 연결 실패
                        else {
                            nfcFinish(Activity.RESULT_CANCELED, "서버 연결이 원활하지 않습니다.\n다시 시도해주세요.");
                        }
                    }
                };

                view.progressShow("자원 태그 체크", "자원 태그 체크 중...");

                // The scanned tag id is checked on the server before anything is written to the
                // tag.
                NfcDuplicationCheckThread nfcDuplicationCheckThread = new NfcDuplicationCheckThread(handler, Url.NFC_TAG_CHECK_JSON, model.getTagId(), "tag");
                nfcDuplicationCheckThread.start();

                break;

            case "read" :

                // NDEF messages are present only when the tag already holds NDEF content.
                Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

                // tag에 NDEF data가 있는 경우
                if(parcelables != null)
                {
                    for (int i = 0; i < parcelables.length; i++) {
                        model.setReadTagData((NdefMessage) parcelables[0]);
                    }

                    // The id comes from the byteArrayToHexString call at the start of scanTag.
                    NfcVOManager.getNfcVO().setTagId(model.getTagId());
                    NfcVOManager.getNfcVO().setTagData(model.getTagData());

                    nfcFinish(Activity.RESULT_OK, null);
                }
                // tag에 NDEF data가 없는 경우
                else if(myTag.getId() != null)
                {
                    // A tag without NDEF content still counts as a successful read, stored with an
                    // empty data string.
                    NfcVOManager.getNfcVO().setTagId(model.getTagId());
                    NfcVOManager.getNfcVO().setTagData("");

                    nfcFinish(Activity.RESULT_OK, null);
                }

                // tag read 실패
                else {
                    nfcFinish(Activity.RESULT_CANCELED, "태그를 읽지 못했습니다.\n다시 시도해주세요.");
                }

                break;
        }
    }

    public void onResume(){

        // Passing null intent filters and tech lists makes this activity receive every discovered
        // tag while it is in the foreground.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch((NfcView)context, pendingIntent, null, null);
    }

    public void onPause(){

        if(nfcAdapter != null)
        {
            // NFC 기능이 켜져있을 때
            if( nfcAdapter.isEnabled() ) {
                // Undoes the enableForegroundDispatch made in onResume while the activity is
                // pausing.
                nfcAdapter.disableForegroundDispatch((NfcView)context);
            }

            // NFC 기능이 꺼져 있을 때 nfcAdapter 재할당 후 종료
            else {
                // NFC has been switched off. The adapter is fetched again, the activity finishes,
                // and a toast asks the user to restart the app.
                nfcAdapter = null;
                nfcAdapter = NfcAdapter.getDefaultAdapter(context);

                ((NfcView)context).finish();
                view.toastShow("'NFC'기능에 문제가 발생했습니다.\n앱을 다시 실행해주세요.");
            }
        }
    }
}
