/*
 * Stand-in for the app's server, which can't be had here. A plain HTTP server on 127.0.0.1 that
 * answers the app's JSON requests (a POST of a JSON object to <base>/<path>) from in-memory state,
 * loaded at start from stubs/server/seed.json, and serves the update file under upload/.
 *
 * Run by itself: mvn -B -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.ResourceServer -Dexec.args=18765
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class ResourceServer {

    static final int PAGE_SIZE = 10;
    static final List<String> ADMIN_CODES = Arrays.asList("SYSTEM_ADMIN", "ADMIN", "CENTER_ADMIN");
    static final List<String> UPPER_GROUPS = Arrays.asList("RESRCE_DEPT_CODE", "RESRCE_CLSS_CODE", "RESRCE_OFCPS_CODE", "RESRCE_DTY_CODE");

    /** The whole state: the seed's lists, changed by the requests. */
    public final JSONObject data;
    private final File home;
    private final HttpServer http;

    public ResourceServer(int port, File home) throws IOException, JSONException {
        this.home = home;
        this.data = new JSONObject(new String(Files.readAllBytes(new File(home, "seed.json").toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port with the seed of stubs/server. */
    public static ResourceServer start(int port) throws IOException, JSONException {
        return new ResourceServer(port, new File("stubs/server"));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("server stand-in listening on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("upload/")) {
                File file = new File(new File(home, "upload"), path.substring("upload/".length()));
                if (file.isFile() && file.getParentFile().equals(new File(home, "upload"))) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject request = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                JSONObject reply;
                synchronized (this) {
                    reply = answer(path, request);
                }
                if (reply == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                    body = reply.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    JSONObject answer(String path, JSONObject req) throws JSONException {
        switch (path) {
            case "mrm/mobile/appVersionCheck.json": return appVersionCheck(req);
            case "appSignatureCheck.json": return appSignatureCheck(req);
            case "mrm/mobile/selectLoginInfo.json": return selectLoginInfo(req);
            case "mrm/mobile/selectDeviceInfo.json": return selectDeviceInfo(req);
            case "mrm/mobile/insertDeviceInfo.json": return insertDeviceInfo(req);
            case "mrm/mobile/updateDeviceInfo.json": return updateDeviceInfo(req);
            case "mrm/mobile/deleteDeviceInfo.json": return deleteDeviceInfo(req);
            case "mrm/mobile/selectRescueList.json": return selectRescueList(req);
            case "mrm/mobile/selectCodeInfo.json": return selectCodeInfo(req);
            case "mrm/mobile/selectInstt.json": return selectInstt(req);
            case "mrm/mobile/insertInstt.json": return insertInstt(req);
            case "mrm/mobile/updateInstt.json": return updateInstt(req);
            case "mrm/mobile/selectResourceInfo.json": return selectResourceInfo(req);
            case "mrm/mobile/insertResourceInfo.json": return insertResourceInfo(req);
            case "mrm/mobile/updateResourceInfo.json": return updateResourceInfo(req);
            case "mrm/mobile/selectNfcTagCheck.json": return selectNfcTagCheck(req);
            case "mrm/mobile/updateNfcTagReturn.json": return updateNfcTagReturn(req);
            case "mrm/mobile/updateNfcTagReturnAt.json": return updateNfcTagReturnAt(req);
            default: return null;
        }
    }

    // ----------------------------------- app -----------------------------------

    JSONObject appVersionCheck(JSONObject req) throws JSONException {
        JSONObject app = data.getJSONObject("app");
        boolean latest = app.getString("appVerNm").equals(req.optString("appVerNm"));
        return result("success").put("appFileNm", latest ? "" : app.getString("appFileNm"));
    }

    JSONObject appSignatureCheck(JSONObject req) throws JSONException {
        String type = req.optString("appSgntTy");
        JSONObject stored = first("signatures", row -> row.optString("appSgntTy").equals(type));
        switch (req.optString("type")) {
            case "insert":
                // Only a type without a stored signature takes one; a stored one is never replaced.
                if (stored == null) {
                    stored = new JSONObject().put("appSgntTy", type).put("appSgntValue", req.optString("appSgntValue")).put("salt", req.optString("salt"));
                    data.getJSONArray("signatures").put(stored);
                }
                // fall through: answers as a select
            case "select":
                if (stored == null) {
                    return result("insert");
                }
                return result("success").put("signatureVO", copy(stored, "appSgntTy", "appSgntValue", "salt"));
            case "notTrusted":
                data.getJSONArray("untrusted").put(copy(req, "appSgntTy", "appSgntValue", "trmnlEsntlNo").put("registDt", now()));
                return result("notTrusted");
            default:
                return result("fail");
        }
    }

    // ----------------------------------- login and devices -----------------------------------

    JSONObject selectLoginInfo(JSONObject req) throws JSONException {
        JSONObject user = first("users", row -> row.optString("id").equals(req.optString("id")));
        if (user == null) {
            return result("notFind");
        }
        if (!user.optString("password").equals(req.optString("password"))) {
            return result("failPwd");
        }
        return result("success").put("loginVO", copy(user, "userNm", "userAuthorCode", "smrtInsttId", "userKey"));
    }

    JSONObject selectDeviceInfo(JSONObject req) throws JSONException {
        int insttId = intOf(req.opt("smrtInsttId"));
        if ("state".equals(req.optString("selectType"))) {
            List<JSONObject> devices = all("devices", row -> row.optString("trmnlEsntlNo").equals(req.optString("trmnlEsntlNo")));
            JSONObject reply = result("success").put("count", devices.size()).put("smrtInsttName", smrtInsttName(insttId));
            if (!devices.isEmpty()) {
                reply.put("state", devices.get(0).optString("trmnlConfmAt")).put("trmnlNm", devices.get(0).optString("trmnlNm"));
            }
            return reply;
        }
        List<JSONObject> devices = all("devices", row -> row.optInt("smrtInsttId") == insttId
                && row.optString("trmnlConfmAt").equals(req.optString("status"))
                && row.optString("trmnlNm").contains(req.optString("searchData")));
        devices.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("trmnlKey")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject device : page(devices, req.optInt("index"))) {
            list.put(copy(device, "trmnlKey", "trmnlNm", "trmnlConfmAt", "trmnlRequstDt", "trmnlConfmDt").put("smrtInsttName", smrtInsttName(insttId)));
        }
        return result("success").put("count", list.length()).put("list", list);
    }

    JSONObject insertDeviceInfo(JSONObject req) throws JSONException {
        if (first("devices", row -> row.optString("trmnlEsntlNo").equals(req.optString("trmnlEsntlNo"))) != null) {
            return result("already");
        }
        JSONObject device = copy(req, "trmnlEsntlNo", "trmnlNm", "trmnlRequstUserKey")
                .put("trmnlKey", nextInt("devices", "trmnlKey", 0))
                .put("smrtInsttId", intOf(req.opt("smrtInsttId")))
                .put("trmnlRequstDt", now())
                .put("trmnlConfmAt", "N");
        // An admin's own request is approved at once.
        if (ADMIN_CODES.contains(req.optString("requesterCode"))) {
            device.put("trmnlConfmAt", "Y").put("trmnlConfmDt", now()).put("trmnlConfmUserKey", req.optString("trmnlRequstUserKey"));
        }
        data.getJSONArray("devices").put(device);
        return result("success");
    }

    JSONObject updateDeviceInfo(JSONObject req) throws JSONException {
        JSONObject device = first("devices", row -> row.optInt("trmnlKey") == req.optInt("key", -1));
        if (device == null) {
            return result("fail");
        }
        device.put("trmnlConfmAt", req.optString("status")).put("trmnlConfmUserKey", req.optString("trmnlConfmUserKey")).put("trmnlConfmDt", now());
        return result("success");
    }

    JSONObject deleteDeviceInfo(JSONObject req) throws JSONException {
        return result(remove("devices", row -> row.optInt("trmnlKey") == req.optInt("key", -1)) ? "success" : "fail");
    }

    // ----------------------------------- rescues and codes -----------------------------------

    JSONObject selectRescueList(JSONObject req) throws JSONException {
        int insttId = intOf(req.opt("smrtInsttId"));
        boolean all = "Y".equals(req.optString("listAt"));
        List<JSONObject> rescues = all("rescues", row -> row.optInt("smrtInsttId") == insttId && (all || !"Y".equals(row.optString("endAt"))));
        rescues.sort(Comparator.comparing((JSONObject row) -> row.optString("registDt")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject rescue : page(rescues, req.optInt("index"))) {
            list.put(copy(rescue, "egncrNo", "smrtInsttId", "egncrAsortCodeNm", "egncrScaleCodeNm", "egncrClCodeNm", "egncrAdres", "sttemntCn", "aplcntTelno", "registDt", "egncrSeCode"));
        }
        int standBy = all("devices", row -> row.optInt("smrtInsttId") == insttId && "N".equals(row.optString("trmnlConfmAt"))).size();
        return new JSONObject().put("rescueCnt", rescues.size()).put("rescueList", list).put("deviceStandByCnt", standBy);
    }

    JSONObject selectCodeInfo(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        switch (req.optString("selectType")) {
            case "single":
                // resrceEqpmnCode names the group RESRCE_EQPMN_CODE.
                String group = req.optString("codeGroup").replaceAll("([A-Z])", "_$1").toUpperCase();
                for (JSONObject code : all("codes", row -> row.optString("codeGroup").equals(group))) {
                    list.put(copy(code, "codeGroup", "code", "codeNm", "codePrtcl"));
                }
                break;
            case "upper":
                String upper = req.optString("code");
                for (JSONObject instt : all("institutions", row -> row.optString("resrceInsttSeCode").equals(upper))) {
                    list.put(new JSONObject().put("codeGroup", "RESRCE_INSTT_CODE").put("code", instt.optString("resrceInsttCode"))
                            .put("codeNm", instt.optString("resrceInsttNm")).put("codePrtcl", instt.optString("insttPrtcl")));
                }
                for (JSONObject code : all("codes", row -> UPPER_GROUPS.contains(row.optString("codeGroup")) && row.optString("upperCode").equals(upper))) {
                    list.put(copy(code, "codeGroup", "code", "codeNm", "codePrtcl"));
                }
                break;
            case "fire":
                for (JSONObject instt : all("smrtInstts", row -> true)) {
                    list.put(new JSONObject().put("codeGroup", "SMRT_INSTT").put("code", instt.optString("smrtInsttId"))
                            .put("codeNm", instt.optString("smrtInsttNm")).put("codePrtcl", ""));
                }
                break;
            default:
                return result("fail").put("codeList", list);
        }
        return result("success").put("codeList", list);
    }

    // ----------------------------------- institutions -----------------------------------

    JSONObject selectInstt(JSONObject req) throws JSONException {
        List<JSONObject> instts = all("institutions", row -> row.optString("resrceInsttNm").contains(req.optString("searchData")));
        if ("SCI.CODE_NM".equals(req.optString("sortingData"))) {
            instts.sort(Comparator.comparing((JSONObject row) -> codeNm(row.optString("resrceInsttSeCode"))).thenComparing(row -> row.optString("resrceInsttNm")));
        } else {
            instts.sort(Comparator.comparing((JSONObject row) -> row.optString("registDt")).reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject instt : page(instts, req.optInt("index"))) {
            String code = instt.optString("resrceInsttCode");
            list.put(copy(instt, "resrceInsttSeCode", "resrceInsttCode", "resrceInsttNm", "contactPerson", "contactTel", "registDt", "registUserKey", "updtDt", "updtUserKey")
                    .put("resrceInsttSeNm", codeNm(instt.optString("resrceInsttSeCode")))
                    .put("inputCnt", inputs(req.optString("egncrNo"), row -> row.optString("resrceInsttCode").equals(code)).size()));
        }
        return result("success").put("insttList", list);
    }

    JSONObject insertInstt(JSONObject req) throws JSONException {
        String name = req.optString("resrceInsttNm");
        if (first("institutions", row -> row.optString("resrceInsttNm").equals(name)) != null) {
            return result("duplication");
        }
        // Each institution takes the lowest free two-digit protocol.
        String prtcl = null;
        for (int n = 1; n <= 99 && prtcl == null; n++) {
            String candidate = String.format("%02d", n);
            if (first("institutions", row -> row.optString("insttPrtcl").equals(candidate)) == null) {
                prtcl = candidate;
            }
        }
        if (prtcl == null) {
            return result("notPrtcl");
        }
        int next = 1;
        for (JSONObject instt : all("institutions", row -> true)) {
            next = Math.max(next, Integer.parseInt(instt.optString("resrceInsttCode").substring(2)) + 1);
        }
        data.getJSONArray("institutions").put(copy(req, "resrceInsttSeCode", "resrceInsttNm", "contactPerson", "contactTel", "registUserKey")
                .put("resrceInsttCode", String.format("RI%08d", next)).put("insttPrtcl", prtcl).put("registDt", now()));
        return result("success");
    }

    JSONObject updateInstt(JSONObject req) throws JSONException {
        JSONObject instt = first("institutions", row -> row.optString("resrceInsttCode").equals(req.optString("resrceInsttCode")));
        if (instt == null) {
            return result("notFind");
        }
        instt.put("contactPerson", req.optString("contactPerson")).put("contactTel", req.optString("contactTel"))
                .put("updtUserKey", req.optString("updtUserKey")).put("updtDt", now());
        return result("success");
    }

    // ----------------------------------- resources and inputs -----------------------------------

    JSONObject selectResourceInfo(JSONObject req) throws JSONException {
        String egncrNo = req.optString("egncrNo");
        switch (req.optString("type")) {
            case "regist": {
                JSONObject instt = first("institutions", row -> row.optString("resrceInsttCode").equals(req.optString("resrceInsttCode")));
                JSONArray list = new JSONArray();
                if (instt == null) {
                    return result("fail").put("resourceList", list);
                }
                List<String> eqpmnCodes = new ArrayList<>();
                eqpmnCodes.add("");
                for (JSONObject code : all("codes", row -> row.optString("codeGroup").equals("RESRCE_EQPMN_CODE"))) {
                    eqpmnCodes.add(code.optString("code"));
                }
                for (String eqpmn : eqpmnCodes) {
                    List<JSONObject> inputs = inputs(egncrNo, row -> row.optString("resrceInsttCode").equals(instt.optString("resrceInsttCode"))
                            && row.optString("resrceEqpmnCode").equals(eqpmn));
                    int returned = 0;
                    for (JSONObject input : inputs) {
                        returned += "Y".equals(input.optString("nfcTagReturnAt")) ? 1 : 0;
                    }
                    list.put(copy(instt, "resrceInsttSeCode", "resrceInsttCode", "resrceInsttNm", "insttPrtcl")
                            .put("resrceInsttSeNm", codeNm(instt.optString("resrceInsttSeCode")))
                            .put("insttSePrtcl", codePrtcl(instt.optString("resrceInsttSeCode")))
                            .put("resrceEqpmnCode", eqpmn).put("resrceEqpmnNm", codeNm(eqpmn)).put("eqpmnPrtcl", codePrtcl(eqpmn))
                            .put("inputCnt", inputs.size()).put("returnCnt", returned));
                }
                return result("success").put("resourceList", list);
            }
            case "info": {
                JSONObject input = inputAt(egncrNo, req.optString("spotNfcTagId"));
                return result("success").put("resourceVO", input == null ? JSONObject.NULL : inputInfo(input));
            }
            case "inquiry": {
                JSONObject input = inputAt(egncrNo, req.optString("spotNfcTagId"));
                boolean standBy = input != null && !input.optString("resrceNfcTagId").isEmpty();
                return result("success").put("resourceVO", standBy ? inquiryInfo(input) : JSONObject.NULL);
            }
            case "standBy":
            case "search": {
                List<JSONObject> resources;
                if ("standBy".equals(req.optString("type"))) {
                    resources = all("resources", row -> row.optString("resrceNfcTagId").equals(req.optString("resrceNfcTagId")));
                } else {
                    resources = all("resources", row -> row.optString("emplyrNm").contains(req.optString("searchData")));
                    resources.sort(Comparator.comparing((JSONObject row) -> row.optString("registDt")).reversed());
                    resources = page(resources, req.optInt("index"));
                }
                JSONArray list = new JSONArray();
                for (JSONObject resource : resources) {
                    list.put(resourceInfo(resource));
                }
                return result("success").put("resourceTagList", list);
            }
            default:
                return result("fail");
        }
    }

    JSONObject insertResourceInfo(JSONObject req) throws JSONException {
        String egncrNo = req.optString("egncrNo");
        switch (req.optString("type")) {
            case "": {
                // A spot tag holds one input in a rescue.
                if (inputAt(egncrNo, req.optString("spotNfcTagId")) != null) {
                    return result("duplication");
                }
                String manageNo = String.valueOf(data.optInt("lastResrceManageNo", 1000000) + 1);
                data.put("lastResrceManageNo", Integer.parseInt(manageNo));
                data.getJSONArray("inputs").put(newInput(req).put("resrceManageNo", manageNo)
                        .put("resrceInsttSeCode", req.optString("resrceInsttSeCode")).put("resrceInsttCode", req.optString("resrceInsttCode"))
                        .put("resrceEqpmnCode", req.optString("resrceEqpmnCode")));
                return result("success").put("resrceManageNo", manageNo);
            }
            case "registration": {
                if (first("resources", row -> row.optString("resrceNfcTagId").equals(req.optString("resrceNfcTagId"))) != null) {
                    return result("duplication");
                }
                data.getJSONArray("resources").put(copy(req, "resrceNfcTagId", "emplyrNm", "smrtInsttId", "resrceInsttSeCode", "resrceInsttCode",
                        "resrceDeptCode", "resrceClssCode", "resrceOfcpsCode", "resrceDtyCode", "resrceEqpmnCode", "resrceEqpmnEtcCn", "rmCn", "registUserKey")
                        .put("resrceManageNo", String.valueOf(nextInt("resources", "resrceManageNo", 2000000)))
                        .put("useAt", "Y").put("registDt", now()));
                return result("success");
            }
            case "standBy": {
                String tagId = req.optString("resrceNfcTagId");
                JSONObject resource = first("resources", row -> row.optString("resrceNfcTagId").equals(tagId));
                if (resource == null) {
                    return result("fail");
                }
                if (!inputs(egncrNo, row -> row.optString("resrceNfcTagId").equals(tagId)).isEmpty()) {
                    return result("duplication");
                }
                // A stand-by input's equipment is the one chosen on the spot.
                data.getJSONArray("inputs").put(newInput(req).put("resrceNfcTagId", tagId)
                        .put("resrceManageNo", resource.optString("resrceManageNo"))
                        .put("resrceInsttSeCode", resource.optString("resrceInsttSeCode")).put("resrceInsttCode", resource.optString("resrceInsttCode"))
                        .put("resrceEqpmnCode", req.optString("realResrceEqpmnCode")).put("resrceEqpmnEtcCn", req.optString("realResrceEqpmnEtcCn"))
                        .put("nfcTagReturnAt", "Y".equals(req.optString("nfcTagReturnAt")) ? "Y" : "N"));
                return result("success");
            }
            default:
                return result("fail");
        }
    }

    JSONObject updateResourceInfo(JSONObject req) throws JSONException {
        JSONObject input = first("inputs", row -> row.optString("inptManageNo").equals(req.optString("inptManageNo")));
        if (input == null) {
            return result("fail");
        }
        input.put("resrceEqpmnCode", req.optString("resrceEqpmnCode"));
        return result("success");
    }

    JSONObject selectNfcTagCheck(JSONObject req) throws JSONException {
        String egncrNo = req.optString("egncrNo");
        String tagId = req.optString("nfcTagId");
        if ("resrce".equals(req.optString("type"))) {
            return result(inputs(egncrNo, row -> row.optString("resrceNfcTagId").equals(tagId)).isEmpty() ? "success" : "duplication");
        }
        return result(inputAt(egncrNo, tagId) != null ? "success" : "different");
    }

    JSONObject updateNfcTagReturn(JSONObject req) throws JSONException {
        JSONObject input = inputAt(req.optString("egncrNo"), req.optString("spotNfcTagId"));
        if (input == null) {
            return result("fail");
        }
        input.put("nfcTagReturnAt", req.optString("nfcTagReturnAt"));
        return result("success");
    }

    JSONObject updateNfcTagReturnAt(JSONObject req) throws JSONException {
        JSONObject input = inputAt(req.optString("egncrNo"), req.optString("spotNfcTagId"));
        if (input == null) {
            return result("noTag");
        }
        if ("Y".equals(input.optString("nfcTagReturnAt"))) {
            return result("returnY");
        }
        input.put("nfcTagReturnAt", "Y");
        return result("success");
    }

    private JSONObject newInput(JSONObject req) throws JSONException {
        return new JSONObject().put("inptManageNo", String.valueOf(nextInt("inputs", "inptManageNo", 0)))
                .put("egncrNo", req.optString("egncrNo")).put("spotNfcTagId", req.optString("spotNfcTagId"))
                .put("registUserKey", req.optString("registUserKey")).put("nfcTagReturnAt", "N").put("registTime", now());
    }

    /** An input as ResourceInfoSelectThread reads it. */
    private JSONObject inputInfo(JSONObject input) throws JSONException {
        return copy(input, "egncrNo", "resrceManageNo", "inptManageNo", "spotNfcTagId", "resrceEqpmnCode", "registTime", "cmmndTime", "nfcTagReturnAt")
                .put("resrceEqpmnNm", codeNm(input.optString("resrceEqpmnCode")))
                .put("resrceInsttSeNm", codeNm(input.optString("resrceInsttSeCode")))
                .put("resrceInsttNm", insttNm(input.optString("resrceInsttCode")))
                .put("insttSePrtcl", codePrtcl(input.optString("resrceInsttSeCode")))
                .put("insttPrtcl", insttPrtcl(input.optString("resrceInsttCode")))
                .put("eqpmnPrtcl", codePrtcl(input.optString("resrceEqpmnCode")));
    }

    /** A stand-by input with its resource, as InquirySelectThread reads it. */
    private JSONObject inquiryInfo(JSONObject input) throws JSONException {
        JSONObject resource = first("resources", row -> row.optString("resrceNfcTagId").equals(input.optString("resrceNfcTagId")));
        JSONObject info = resourceInfo(resource);
        info.remove("resrceEqpmnCode");
        return info.put("egncrNo", input.optString("egncrNo")).put("inptManageNo", input.optString("inptManageNo"))
                .put("spotNfcTagId", input.optString("spotNfcTagId"))
                .put("realResrceEqpmnCode", input.optString("resrceEqpmnCode"))
                .put("realResrceEqpmnNm", codeNm(input.optString("resrceEqpmnCode")))
                .put("realResrceEqpmnEtcCn", input.optString("resrceEqpmnEtcCn"))
                .put("eqpmnPrtcl", codePrtcl(input.optString("resrceEqpmnCode")))
                .put("standByTime", input.optString("registTime")).put("cmmndTime", input.optString("cmmndTime"))
                .put("nfcTagReturnAt", input.optString("nfcTagReturnAt"));
    }

    /** A registered resource as ResourceTagSelectThread reads it. */
    private JSONObject resourceInfo(JSONObject resource) throws JSONException {
        return copy(resource, "resrceManageNo", "resrceNfcTagId", "emplyrNm", "resrceInsttSeCode", "resrceInsttCode", "resrceDeptCode", "resrceClssCode",
                "resrceOfcpsCode", "resrceDtyCode", "resrceEqpmnCode", "resrceEqpmnEtcCn", "rmCn", "useAt")
                .put("resrceInsttSeNm", codeNm(resource.optString("resrceInsttSeCode")))
                .put("resrceInsttNm", insttNm(resource.optString("resrceInsttCode")))
                .put("resrceDeptNm", codeNm(resource.optString("resrceDeptCode")))
                .put("resrceClssNm", codeNm(resource.optString("resrceClssCode")))
                .put("resrceOfcpsNm", codeNm(resource.optString("resrceOfcpsCode")))
                .put("resrceDtyNm", codeNm(resource.optString("resrceDtyCode")))
                .put("resrceEqpmnNm", codeNm(resource.optString("resrceEqpmnCode")))
                .put("insttSePrtcl", codePrtcl(resource.optString("resrceInsttSeCode")))
                .put("insttPrtcl", insttPrtcl(resource.optString("resrceInsttCode")))
                .put("deptPrtcl", codePrtcl(resource.optString("resrceDeptCode")))
                .put("clssPrtcl", codePrtcl(resource.optString("resrceClssCode")))
                .put("eqpmnPrtcl", codePrtcl(resource.optString("resrceEqpmnCode")));
    }

    // ----------------------------------- state helpers -----------------------------------

    private List<JSONObject> inputs(String egncrNo, Predicate<JSONObject> test) {
        return all("inputs", row -> row.optString("egncrNo").equals(egncrNo) && test.test(row));
    }

    private JSONObject inputAt(String egncrNo, String spotNfcTagId) {
        List<JSONObject> inputs = inputs(egncrNo, row -> row.optString("spotNfcTagId").equals(spotNfcTagId));
        return inputs.isEmpty() ? null : inputs.get(0);
    }

    private List<JSONObject> all(String name, Predicate<JSONObject> test) {
        JSONArray array = data.optJSONArray(name);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (test.test(array.optJSONObject(i))) {
                rows.add(array.optJSONObject(i));
            }
        }
        return rows;
    }

    private JSONObject first(String name, Predicate<JSONObject> test) {
        List<JSONObject> rows = all(name, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean remove(String name, Predicate<JSONObject> test) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            if (test.test(array.getJSONObject(i))) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** One above the highest number in the field, and above floor. */
    private int nextInt(String name, String field, int floor) throws JSONException {
        int next = floor + 1;
        for (JSONObject row : all(name, row -> true)) {
            next = Math.max(next, intOf(row.opt(field)) + 1);
        }
        return next;
    }

    private static <T> List<T> page(List<T> rows, int index) {
        return new ArrayList<>(rows.subList(Math.min(Math.max(index, 0), rows.size()), Math.min(Math.max(index, 0) + PAGE_SIZE, rows.size())));
    }

    /** The field of the first row of the list whose keyField holds key, or "". */
    private String lookup(String name, String keyField, String key, String field) {
        JSONObject row = first(name, r -> r.optString(keyField).equals(key));
        return row == null ? "" : row.optString(field);
    }

    private String smrtInsttName(int insttId) {
        return lookup("smrtInstts", "smrtInsttId", String.valueOf(insttId), "smrtInsttNm");
    }

    private String codeNm(String code) {
        return lookup("codes", "code", code, "codeNm");
    }

    private String codePrtcl(String code) {
        return lookup("codes", "code", code, "codePrtcl");
    }

    private String insttNm(String code) {
        return lookup("institutions", "resrceInsttCode", code, "resrceInsttNm");
    }

    private String insttPrtcl(String code) {
        return lookup("institutions", "resrceInsttCode", code, "insttPrtcl");
    }

    private static int intOf(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
