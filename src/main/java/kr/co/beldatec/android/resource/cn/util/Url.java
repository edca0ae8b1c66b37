package kr.co.beldatec.android.resource.cn.util;

/**
 * Server address and endpoint paths, relative to MAIN_URL.
 */
public class Url {

    /**
     * NetworkThread starts every request from here; the "mrm.server.url" system property points
     * it at another server.
     */
    public static final String MAIN_URL = System.getProperty("mrm.server.url", "https://app-server.example"); //서버 메인 URL
    public static final String DOWNLOAD_URL = System.getProperty("mrm.download.url", "https://download.example/upload/"); //업데이트 파일 URL
    public static final String APP_SIGNATURE_CHECK_JSON = "appSignatureCheck.json";             //앱 signature 체크
    public static final String APP_VERSION_CHECK_JSON = "mrm/mobile/appVersionCheck.json";      //앱 버전 체크
    public static final String LOGIN_SELECT_JSON = "mrm/mobile/selectLoginInfo.json";           //로그인 정보 체크
    public static final String INSTT_INSERT_JSON = "mrm/mobile/insertInstt.json";               //기관 등록
    public static final String INSTT_UPDATE_JSON = "mrm/mobile/updateInstt.json";               //기관 수정
    public static final String INSTT_SELECT_JSON = "mrm/mobile/selectInstt.json";               //등록기관 존재유무 체크
    public static final String DEVICE_INSERT_JSON = "mrm/mobile/insertDeviceInfo.json";         //단말기 등록
    public static final String DEVICE_SELECT_JSON = "mrm/mobile/selectDeviceInfo.json";         //등록단말기 존재유무 체크
    public static final String DEVICE_UPDATE_JSON = "mrm/mobile/updateDeviceInfo.json";         //단말기 수정
    public static final String DEVICE_DELETE_JSON = "mrm/mobile/deleteDeviceInfo.json";         //단말기 삭제
    public static final String RESOURCE_INSERT_JSON = "mrm/mobile/insertResourceInfo.json";     //자원대원 등록
    public static final String RESOURCE_UPDATE_JSON = "mrm/mobile/updateResourceInfo.json";     //자원대원 정보 수정
    public static final String RESOURCE_SELECT_JSON = "mrm/mobile/selectResourceInfo.json";     //자원대원 목록
    public static final String NFC_TAG_CHECK_JSON = "mrm/mobile/selectNfcTagCheck.json";        //NFC 태그 중복체크
    public static final String NFC_TAG_RETURN_JSON = "mrm/mobile/updateNfcTagReturn.json";      //NFC 태그 반납처리
    public static final String NFC_TAG_RETURN_AT_JSON = "mrm/mobile/updateNfcTagReturnAt.json"; //NFC 태그 반납여부 Y,N
    public static final String CODE_SELECT_JSON = "mrm/mobile/selectCodeInfo.json";             //대원정보 자원분류 목록
    public static final String RESCUE_SELECT_JSON = "mrm/mobile/selectRescueList.json";         //출동정보 가져오기
}
