/*
 * Looks up the resource tag list for the current NFC tag and incident and delivers it to the
 * handler. send builds a query from the tag id in NfcVOManager, the incident number in
 * RescueVOManager, and the type, search text and index given to the constructor. response turns
 * each entry of the reply's list into a ResourceVO, and exception posts the error text instead. A
 * reply arrives with what 0 and a two-element list, and a failure arrives with what 9 and a
 * string.
 */
package kr.co.beldatec.android.resource.cn.data.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.util.NetworkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceTagSelectThread extends NetworkThread {
    Handler handler = null;

    String type = "";
    String searchData = "";
    int index = 0;

    ArrayList resultArray = null;

    public ResourceTagSelectThread(Handler handler, String url_location, String type, String searchData, int index, Context context) {
        this.handler = handler;
        setURL_Location(url_location);
        this.type = type;
        this.searchData = searchData;
        this.index = index;
        // The context goes only to setCertification and is not kept in a field.
        setCertification(context);
    }

    @Override
    public synchronized JSONObject send() throws JSONException {
        JSONObject mainObject = new JSONObject();
        // Both ids are fetched when send runs, so a tag scanned after construction but before
        // sending is the one queried.
        mainObject.put("resrceNfcTagId", NfcVOManager.getNfcVO().getTagId());
        mainObject.put("egncrNo", RescueVOManager.getRescueVO().getEgncrNo());
        mainObject.put("type", type);
        mainObject.put("searchData", searchData);
        // index goes in as a JSON number, not as a string.
        mainObject.put("index", index);

        return mainObject;
    }

    @Override
    public synchronized void response(String responseData) throws JSONException {
        JSONObject mainObject = new JSONObject(responseData);

        String result = nullCheck(mainObject, "result");
        // org.json's get throws JSONException when the key is absent. The list is read before
        // result is checked, so the reply must carry resourceTagList even on failure.
        JSONArray jsonArray = (JSONArray) mainObject.get("resourceTagList");

        ArrayList<ResourceVO> resourceVOArrayList = new ArrayList<>();
        // Putting the constant first keeps a null result from throwing. Any result other than
        // "success" leaves the list empty, so receivers still get a list, for example ("fail",
        // []).
        if("success".equals(result)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to JSONObject, so a non-object element throws
                // ClassCastException and aborts the whole response.
                JSONObject tempObject = (JSONObject) jsonArray.get(i);

                ResourceVO vo = new ResourceVO();
                vo.setResrceManageNo(nullCheck(tempObject, "resrceManageNo"));
                vo.setResrceNfcTagId(nullCheck(tempObject, "resrceNfcTagId"));
                vo.setEmplyrNm(nullCheck(tempObject, "emplyrNm"));
                vo.setResrceInsttSeCode(nullCheck(tempObject, "resrceInsttSeCode"));
                vo.setResrceInsttCode(nullCheck(tempObject, "resrceInsttCode"));
                vo.setResrceDeptCode(nullCheck(tempObject, "resrceDeptCode"));
                vo.setResrceClssCode(nullCheck(tempObject, "resrceClssCode"));
                vo.setResrceOfcpsCode(nullCheck(tempObject, "resrceOfcpsCode"));
                vo.setResrceDtyCode(nullCheck(tempObject , "resrceDtyCode"));
                vo.setResrceEqpmnCode(nullCheck(tempObject, "resrceEqpmnCode"));
                vo.setResrceEqpmnEtcCn(nullCheck(tempObject, "resrceEqpmnEtcCn"));
                vo.setResrceInsttSeNm(nullCheck(tempObject, "resrceInsttSeNm"));
                vo.setResrceInsttNm(nullCheck(tempObject, "resrceInsttNm"));
                vo.setResrceDeptNm(nullCheck(tempObject, "resrceDeptNm"));
                vo.setResrceClssNm(nullCheck(tempObject, "resrceClssNm"));
                vo.setResrceOfcpsNm(nullCheck(tempObject, "resrceOfcpsNm"));
                vo.setResrceDtyNm(nullCheck(tempObject, "resrceDtyNm"));
                vo.setResrceEqpmnNm(nullCheck(tempObject, "resrceEqpmnNm"));
                vo.setRmCn(nullCheck(tempObject, "rmCn"));
                vo.setInsttSePrtcl(nullCheck(tempObject, "insttSePrtcl"));
                vo.setInsttPrtcl(nullCheck(tempObject, "insttPrtcl"));
                vo.setDeptPrtcl(nullCheck(tempObject, "deptPrtcl"));
                vo.setClssPrtcl(nullCheck(tempObject, "clssPrtcl"));
                vo.setEqpmnPrtcl(nullCheck(tempObject, "eqpmnPrtcl"));
                vo.setUseAt(nullCheck(tempObject, "useAt"));

                resourceVOArrayList.add(vo);
            }
        }

        // Index 0 holds the result string and index 1 the ResourceVO list, kept in the order of
        // the reply's array.
        resultArray = new ArrayList();
        resultArray.add(result);
        resultArray.add(resourceVOArrayList);

        Message message = handler.obtainMessage();
        message.obj = resultArray;
        handler.sendMessage(message);
    }

    @Override
    public void exception(String errorData) {
        Message message = handler.obtainMessage();
        // 9: connection failure
        message.what = 9;
        message.obj = errorData;
        handler.sendMessage(message);
    }
}
