/*
 * Base class for one JSON POST request run on its own thread. run opens a connection to
 * urlLocation, writes the JSON built by the subclass's send, reads the whole reply and passes it,
 * decoded as UTF-8, to response. Every failure sets exceptionType before calling exception with a
 * code or a user message, so exception runs on the worker thread and getExceptionType already
 * reflects the failure. The synchronized methods lock the thread object, and run holds that lock
 * for the whole request.
 */
package kr.co.beldatec.android.resource.cn.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread로 Network 통신
 *
 **/
public abstract class NetworkThread extends Thread{

    /**
     * Starts at MAIN_URL, and each setURL_Location call appends to it. Setting
     * RESOURCE_SELECT_JSON once gives MAIN_URL + "/mrm/mobile/selectResourceInfo.json", and a
     * second call adds another segment.
     */
    public String urlLocation = Url.MAIN_URL;
    public String exceptionType;
    private SSLContext sslContext = null;

    public abstract void exception(final String message);
    public abstract JSONObject send() throws JSONException;
    public abstract void response(final String s) throws JSONException;

    //데이터 송신.
    synchronized private void sendData(HttpURLConnection conn) throws IOException, JSONException {
        // The body comes from the subclass. It must be written before getResponseCode, because
        // that call sends the request.
        JSONObject jsonObject = send();

        Log.d("sendData",jsonObject+"");
        Log.d("net", getURL_Location()+"");
        OutputStream os = conn.getOutputStream();
        os.write(jsonObject.toString().getBytes("UTF-8"));
    }

    //데이터 수신.
    synchronized private byte[] responData(HttpURLConnection conn) throws IOException {
        InputStream is;
        ByteArrayOutputStream baos = null;
        try {
            is = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[1024];
            byte[] byteData = null;
            int nLength = 0;
            // Copies the reply in 1024-byte chunks until read returns -1, so a reply of any length
            // ends up in one array.
            while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                baos.write(byteBuffer, 0, nLength);
            }
            byteData = baos.toByteArray();
            return byteData;
        } catch (IOException e) {
            exceptionType = "IOException";
            exception("서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요.");
        }finally {
            if(baos != null)
                baos.close();
            // Disconnects whether or not the read succeeded.
            conn.disconnect();
        }
        return baos.toByteArray();
    }

    //사용해야하는 url 설정.
    public void setURL_Location(String location){
        this.urlLocation += "/"+location;
    }

    synchronized public String getURL_Location(){
        return urlLocation;
    }

    synchronized public String getExceptionType() {
        return exceptionType;
    }

    //Null값을 ""으로 변환.
    public String nullCheck(JSONObject jsonObject, String key) throws JSONException {
        String str = "";
        // Returns "" for a missing key, a JSON null or the text "null"; {"a":5} gives "5".
        if(!jsonObject.isNull(key) && !jsonObject.get(key).equals("null")){
            str = jsonObject.get(key)+"";
        }
        return str;
    }

    synchronized public void setCertification(Context ctx) {
    }

    @Override
    synchronized public void run() {
        URL url = null;
        try {
            url = new URL(getURL_Location());
            // Both branches set the same 10-second timeouts and the same POST JSON headers; only
            // the connection class differs by scheme.
            if (url.getProtocol().equals("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                // Needed before getOutputStream in sendData, which otherwise refuses to give a
                // request body stream.
                conn.setDoOutput(true);

                sendData(conn); // 데이터를 전송.
                int resCode = conn.getResponseCode();

                // Only a 200 reply is read; any other code is reported as httpBad without reading
                // the body.
                if(resCode == HttpsURLConnection.HTTP_OK) {
                    byte[] baJson = responData(conn); // 데이터를 수신
                    if(baJson == null){
                        exceptionType = "noByteData";
                        exception("noByteData");
                        return;
                    }
                    //데이터를 응답.
                    String jsonStr = new String(baJson, Charset.forName("UTF-8"));
                    response(jsonStr);
                }else{
                    exceptionType = "httpBad";
                    exception("httpBad");
                }
            }else{
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);

                sendData(conn); // 데이터를 전송.
                int resCode = conn.getResponseCode();

                if(resCode == HttpURLConnection.HTTP_OK) {
                    byte[] baJson = responData(conn); // 데이터를 수신
                    if(baJson == null){
                        exceptionType = "noByteData";
                        exception("noByteData");
                        return;
                    }
                    //데이터를 응답.
                    String jsonStr = new String(baJson, Charset.forName("UTF-8"));
                    response(jsonStr);
                }else{
                    exceptionType = "httpBad";
                    exception("httpBad");
                }
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and ProtocolException are subclasses of IOException, so their
            // catches must come before the IOException one to be reached.
            exceptionType = "MalformedURLException";
            exception("MalformedURLException");
            Log.e("MalformedURLException","MalformedURLException");
        } catch (ProtocolException e) {
            exceptionType = "ProtocolException";
            exception("ProtocolException");
            Log.e("ProtocolException","ProtocolException");
        } catch (IOException e) {
            exceptionType = "IOException";
            exception("서버연결이 원활하지 않습니다.\n네트워크 상태를 확인해주세요.");
            Log.e("IOException","IOException");
        } catch (JSONException e) {
            // Comes from the subclass's send or response, so bad request or reply JSON ends here.
            exceptionType = "JSONException";
            exception("데이터 처리중 오류가 발생했습니다.\n관리자에게 문의해주세요.");
            Log.e("JSONException","JSONException");
        }catch (Exception e){
            // Catches anything else, including runtime exceptions from the hooks, so they are
            // reported through exception rather than ending the thread uncaught.
            exceptionType = "Exception";
            exception("작업중 오류가 발생했습니다.\n관리자에게 문의해주세요.");
            Log.e("Exception","Exception");
        }
    }
}
