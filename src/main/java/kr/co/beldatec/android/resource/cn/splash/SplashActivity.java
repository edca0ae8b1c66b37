/*
 * Runs the app's launch checks before handing over to the login screen. onCreate asks for
 * permission to write to external storage. versionCheck then starts a worker thread that reports
 * back through a Handler. An update file name from that thread leads to apkDown, which downloads
 * the APK with a progress dialog and opens the system installer, while an empty reply moves on to
 * signatureCheck. signatureCheck fetches a stored salted hash of the signing certificate, compares
 * it with one computed locally, and then opens login, registers a new salt and hash, or rejects
 * the app. Each worker thread is built with whatever handler the field holds at that moment.
 */
package kr.co.beldatec.android.resource.cn.splash;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.thread.AppSignatureCheckThread;
import kr.co.beldatec.android.resource.cn.data.thread.AppVersionCheckThread;
import kr.co.beldatec.android.resource.cn.data.vo.SignatureVO;
import kr.co.beldatec.android.resource.cn.login.LoginActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;
import kr.co.beldatec.android.resource.cn.util.Url;

/**
 * Splash screen whose stages run in order: permission, version, integrity, then login; most
 * failures show a toast and close the activity after a delay.
 */
public class SplashActivity extends MainActivity {

    private SSLContext sslContext = null;

    /**
     * Receives the results of the current worker thread; versionCheck and signatureCheck each
     * assign a new instance before starting their thread.
     */
    Handler handler;
    AppSignatureCheckThread appSignatureCheckThread;

    /**
     * Reply of the signature thread: index 0 holds a status string, and index 1 holds a
     * SignatureVO when the status is "success".
     */
    ArrayList resultArray;

    /**
     * Created in the download task's onPreExecute, updated from its background loop and dismissed
     * in onPostExecute.
     */
    ProgressDialog progressDialog;

    /**
     * Name of the last exception caught during the download; it is also used as both tag and text
     * of the log line.
     */
    public String exceptionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Every later stage starts here; when the permission is missing, the flow resumes in
        // onRequestPermissionsResult.
        permissionsCheck();
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, here the main thread; after
     * 2000 ms it opens LoginActivity and finishes this activity so Back does not return to the
     * splash.
     */
    private void splashStart() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Closes the activity after the same 2000 ms delay, leaving the preceding error toast on
     * screen before the activity closes.
     */
    private void splashFinish() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    private void permissionsCheck() {
        if(ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(android.os.Build.VERSION.SDK_INT >= 23) {
                // requestPermissions exists only from API 23; request code 0 is the one matched in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            versionCheck();
        }
    }

    private void versionCheck() {
        PackageInfo pInfo = null;

        try {
            // Flags 0 is enough here, since only versionName is read.
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "버전정보가 없습니다.\n앱을 다시 설치해주세요.", Toast.LENGTH_SHORT).show();
        }

        String versionName = pInfo.versionName; // versionName 을 가지고 옴, Version Code 는 pInfo.versionCode;

        // what == 9 marks a failure, with obj naming the exception; otherwise a non-empty obj is
        // the update file name to download, and an empty or null obj lets the flow continue to the
        // integrity check.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 9) {
                    // Only the "IOException" and "Exception" markers count as network problems;
                    // any other failure text gets the generic version-check message, and both
                    // cases close the app.
                    if(msg.obj.equals("IOException") || msg.obj.equals("Exception")) {
                        Toast.makeText(SplashActivity.this, "네트워크 연결에 실패했습니다.\n네트워크 상태를 확인 후 다시 실행해주세요.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SplashActivity.this, "버전 체크 에러가 발생했습니다.\n관리자에게 문의해주세요.", Toast.LENGTH_LONG).show();
                    }
                    splashFinish();
                } else {
                    if(msg.obj != null && !msg.obj.equals("")) {
                        String updateFilePath = "" + msg.obj;
                        apkDown(updateFilePath);
                    } else {
                        signatureCheck();
                    }
                }
            }
        };
        // The thread receives the installed versionName and posts its outcome to the handler
        // assigned just above.
        AppVersionCheckThread appVersionCheckThread = new AppVersionCheckThread(handler, Url.APP_VERSION_CHECK_JSON, versionName, this);
        appVersionCheckThread.start();
    }

    private void signatureCheck() {
        SignatureVO ssignatureVO = new SignatureVO();
        // The first "select" request carries only the signature type; the salt and stored hash
        // come back in the reply.
        ssignatureVO.setAppSgntTy("MRM_RELEASE");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 9) {
                    // Unlike the version check, a network failure here still lets the user
                    // continue to login, while other failures close the app.
                    if(msg.obj.equals("IOException") || msg.obj.equals("Exception")) {
                        Toast.makeText(SplashActivity.this, "네트워크 연결에 실패했습니다.\n네트워크 상태를 확인 후 다시 실행해주세요.", Toast.LENGTH_LONG).show();
                        splashStart();
                    } else {
                        Toast.makeText(SplashActivity.this, "무결성 체크 에러가 발생했습니다.\n관리자에게 문의해주세요.", Toast.LENGTH_LONG).show();
                        splashFinish();
                    }
                } else {
                    if(msg.obj != null) {
                        try {
                            resultArray = (ArrayList) msg.obj;

                            // On "success" the certificate hash is recomputed with the returned
                            // salt and compared with the stored value as Base64 strings; both
                            // sides use NO_WRAP, so the 32 salt bytes encoded at insert time
                            // decode back unchanged.
                            if(resultArray.get(0).equals("success")) {
                                SignatureVO resultVO = (SignatureVO) resultArray.get(1);

                                if(getSignatureHash(Base64.decode(resultVO.getSalt(), Base64.NO_WRAP)).equals(resultVO.getAppSgntValue())) {
                                    splashStart();
                                } else {
                                    // On a mismatch, the locally computed hash is sent with the
                                    // type and the device's ANDROID_ID in "notTrusted" mode; the
                                    // reply arrives at this same handler, because the field still
                                    // refers to it.
                                    SignatureVO insSignatureVO = new SignatureVO();
                                    insSignatureVO.setAppSgntValue(getSignatureHash(Base64.decode(resultVO.getSalt(), Base64.NO_WRAP)));
                                    insSignatureVO.setAppSgntTy("MRM_RELEASE");
                                    insSignatureVO.setTrmnlEsntlNo(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

                                    appSignatureCheckThread = new AppSignatureCheckThread(handler, "appSignatureCheck.json", insSignatureVO, "notTrusted", SplashActivity.this);
                                    appSignatureCheckThread.start();
                                }
                            } else if(resultArray.get(0).equals("insert")) {
                                // On "insert", a fresh 32-byte salt is generated, and both the
                                // certificate hash made with it and the Base64 salt are sent for
                                // registration.
                                SignatureVO insertVO = new SignatureVO();
                                byte[] newSalt = getNewSalt();
                                insertVO.setAppSgntValue(getSignatureHash(newSalt));
                                insertVO.setSalt(android.util.Base64.encodeToString(newSalt, Base64.NO_WRAP));
                                insertVO.setAppSgntTy("MRM_RELEASE");
                                insertVO.setTrmnlEsntlNo(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

                                appSignatureCheckThread = new AppSignatureCheckThread(handler, "appSignatureCheck.json", insertVO, "insert", SplashActivity.this);
                                appSignatureCheckThread.start();
                            } else if(resultArray.get(0).equals("notTrusted")) {
                                // "notTrusted" ends the flow; any other status string falls
                                // through with no action.
                                Toast.makeText(SplashActivity.this, "신뢰할 수 없는 앱입니다.\n관리자에게 문의해주세요.", Toast.LENGTH_LONG).show();
                                splashFinish();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(SplashActivity.this, "패키지 정보가 올바르지 않습니다.\n앱을 다시 설치해주세요.", Toast.LENGTH_SHORT).show();
                        } catch (NoSuchAlgorithmException e) {
                            Toast.makeText(SplashActivity.this, "해시 값이 올바르지 않습니다.\n관리자에게 문의하세요.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SplashActivity.this, "무결성 체크 에러가 발생했습니다.\n관리자에게 문의해주세요.", Toast.LENGTH_LONG).show();
                        splashFinish();
                    }
                }
            }
        };

        // Starts the integrity flow in "select" mode; the follow-up requests above reuse this
        // handler.
        appSignatureCheckThread = new AppSignatureCheckThread(handler, "appSignatureCheck.json", ssignatureVO, "select", this);
        appSignatureCheckThread.start();
    }

    /**
     * Downloads Url.DOWNLOAD_URL plus updateName to resourceCN/resource.apk under updateRoot on a
     * background thread, then launches the package installer.
     */
    private void apkDown(String updateName) {
        AsyncTask<String, Integer, String> background = new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(SplashActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("업데이트 파일 다운로드 중...");
                // Not cancelable, so the dialog stays up for the whole download.
                progressDialog.setCancelable(false);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // 업데이트 파일 다운로드해 local에 생성
                FileOutputStream fileOutputStream = null;
                HttpURLConnection httpURLConnection = null;
                HttpsURLConnection httpsURLConnection = null;
                String downloadPath = "";
                String fileResultName = null;
                double downloadedByte = 0;

                try {
                    URL downloadLink = new URL(Url.DOWNLOAD_URL + updateName);

                    // The https and http branches do the same steps, each with its matching
                    // connection class.
                    if(downloadLink.getProtocol().equals("https")) {
                        httpsURLConnection = (HttpsURLConnection) downloadLink.openConnection();
                        httpsURLConnection.setDoOutput(true);
                        httpsURLConnection.connect();
                        downloadPath = updateRoot().toString() + "/resourceCN";
                        File path = new File(downloadPath);

                        if(!path.exists()) {
                            path.setExecutable(true);
                            path.setReadable(true);
                            path.setWritable(true);
                            path.mkdirs();
                        }

                        // The file name is fixed, so each download overwrites the previous one.
                        File fileResult = new File(downloadPath, "resource.apk");
                        fileOutputStream = new FileOutputStream(fileResult);

                        InputStream inputStream = httpsURLConnection.getInputStream();

                        int fileTotalSize = httpsURLConnection.getContentLength();
                        int count = 0;
                        byte[] bufferSize = new byte[1024];

                        // read returns -1 at end of stream; the loop also stops on a zero-byte
                        // read.
                        while ((count = inputStream.read(bufferSize)) > 0) {
                            fileOutputStream.write(bufferSize, 0, count);
                            downloadedByte += count;

                            // A 1 ms pause per chunk of up to 1024 bytes; this call is why
                            // InterruptedException has to be caught below.
                            Thread.sleep(1);

                            // downloadedByte is a double, so the division is not integer division:
                            // for example, 512000 of 1024000 bytes gives 0.5, shown as 50.
                            progressDialog.setProgress((int) ((downloadedByte / fileTotalSize) * 100));
                        }
                        // Named only once the whole file is written, so a failed download installs nothing.
                        fileResultName = "resource.apk";
                    } else {
                        httpURLConnection = (HttpURLConnection) downloadLink.openConnection();
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.connect();
                        downloadPath = updateRoot().toString() + "/resourceCN";
                        File path = new File(downloadPath);

                        if(!path.exists()) {
                            path.setExecutable(true);
                            path.setReadable(true);
                            path.setWritable(true);
                            path.mkdirs();
                        }

                        File fileResult = new File(downloadPath, "resource.apk");
                        fileOutputStream = new FileOutputStream(fileResult);

                        InputStream inputStream = httpURLConnection.getInputStream();

                        int fileTotalSize = httpURLConnection.getContentLength();
                        int count = 0;
                        byte[] bufferSize = new byte[1024];

                        while ((count = inputStream.read(bufferSize)) > 0) {
                            fileOutputStream.write(bufferSize, 0, count);
                            downloadedByte += count;

                            Thread.sleep(1);

                            progressDialog.setProgress((int) ((downloadedByte / fileTotalSize) * 100));
                        }
                        fileResultName = "resource.apk";
                    }
                } catch(MalformedURLException e) {
                    exceptionType = "MalformedURLException";
                    runOnUiThread(() -> Toast.makeText(SplashActivity.this, "URL 오류가 발생했습니다.\n관리자에게 문의하세요.", Toast.LENGTH_SHORT).show());
                    Log.e(exceptionType, exceptionType);
                } catch(IOException e) {
                    exceptionType = "IOException";
                    runOnUiThread(() -> Toast.makeText(SplashActivity.this, "서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요.", Toast.LENGTH_SHORT).show());
                    Log.e(exceptionType, exceptionType);
                } catch(InterruptedException e) {
                    exceptionType = "InterruptedException";
                    runOnUiThread(() -> Toast.makeText(SplashActivity.this, "인터럽트 오류가 발생했습니다.\n관리자에게 문의하세요.", Toast.LENGTH_SHORT).show());
                    Log.e(exceptionType, exceptionType);
                } finally {
                    // The stream is closed after success and failure alike; a failed close is
                    // reported the same way as the other errors.
                    if(fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch(IOException e) {
                            exceptionType = "fileOutputStream";
                            runOnUiThread(() -> Toast.makeText(SplashActivity.this, "파일스트림 오류가 발생했습니다.\n관리자에게 문의하세요.", Toast.LENGTH_SHORT).show());
                            Log.e(exceptionType, exceptionType);
                        }
                    }

                    fileOutputStream = null;
                }

                // null unless a copy loop ran to its end; onPostExecute uses the value as the file
                // name.
                return fileResultName;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                progressDialog.dismiss();

                File file = new File(updateRoot().toString() + "/resourceCN/" + fileName);

                // If no downloaded file is found, the user continues to login with the installed
                // version.
                if(!file.exists()) {
                    Toast.makeText(SplashActivity.this, "업데이트 파일이 존재하지 않습니다.\n관리자에게 문의하세요.", Toast.LENGTH_LONG).show();
                    splashStart();
                } else {
                    Uri fileUri;

                    if(Build.VERSION.SDK_INT >= 24) {
                        fileUri = FileProvider.getUriForFile(SplashActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(installIntent);
                    Toast.makeText(SplashActivity.this, "업데이트를 진행해주세요.", Toast.LENGTH_SHORT).show();
                    // The splash closes so the installer can take over; the login flow is not
                    // started on this path.
                    finish();
                }
            }
        };

        background.execute();
    }

    // From Android 7 the installer reads the update file through the FileProvider, so it is kept in
    // the app's own storage, where no other app can replace it.
    private File updateRoot() {
        return Build.VERSION.SDK_INT >= 24 ? getFilesDir() : Environment.getExternalStorageDirectory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0, sent by permissionsCheck, is handled.
        switch(requestCode) {
            case 0: {
                // An empty grantResults means the request was interrupted, and it is treated as a
                // denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    versionCheck();
                } else {
                    Toast.makeText(this, "권한을 승인하세요.\n권한 승인 후 앱을 사용할 수 있습니다.", Toast.LENGTH_SHORT).show();
                    // Once the user chose not to be asked again, a new request is denied at once.
                    if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // This re-enters permissionsCheck, which asks again, and it repeats until
                        // the user grants the permission or blocks further requests.
                        permissionsCheck();
                    } else {
                        splashFinish();
                    }
                }
            }
        }
    }

    // salt 생성
    private byte[] getNewSalt() {
        // 32 random bytes; the "insert" request sends them Base64-encoded alongside the hash.
        SecureRandom secureRandom = new SecureRandom();
        byte[] result = new byte[32];
        secureRandom.nextBytes(result);

        return result;
    }

    /**
     * Returns SHA-256 over the salt followed by the bytes of the first signing signature, encoded
     * as Base64 without line breaks; the 32-byte digest becomes 44 characters.
     */
    private String getSignatureHash(byte[] saltByte) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // GET_SIGNATURES fills the signatures array; only entry 0 is hashed.
        Signature sgnt = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
        MessageDigest mdi = MessageDigest.getInstance("SHA-256");
        // update followed by digest(bytes) hashes the salt and then the signature in that order,
        // so the same salt and certificate always give the same string.
        mdi.update(saltByte);

        return Base64.encodeToString(mdi.digest(sgnt.toByteArray()), Base64.NO_WRAP);
    }
}
