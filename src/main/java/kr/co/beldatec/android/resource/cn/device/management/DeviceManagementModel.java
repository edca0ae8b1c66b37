/*
 * Starts the background threads that fetch, update and delete devices, with a new thread for every
 * call. Each method hands its thread the caller's Handler, an endpoint constant from Url, the
 * arguments and the stored Context, then starts it and returns at once, so results reach the
 * caller only through that Handler.
 */
package kr.co.beldatec.android.resource.cn.device.management;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.DeviceManagementDeleteThread;
import kr.co.beldatec.android.resource.cn.data.thread.DeviceManagementSelectThread;
import kr.co.beldatec.android.resource.cn.data.thread.DeviceManagementUpdateThread;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class DeviceManagementModel {
    Context context;

    public DeviceManagementModel(Context context) {
        this.context = context;
    }

    /**
     * The flag, the search word and deviceCount pass through unchanged, and every page request
     * gets its own thread.
     */
    public void getDeviceManagementInfo(Handler mHandler , String trmnlConfmAt , String trmnlNm , int deviceCount) {
        DeviceManagementSelectThread maiDeviceManagementSelectThread = new DeviceManagementSelectThread(mHandler,Url.DEVICE_SELECT_JSON ,trmnlConfmAt , trmnlNm , deviceCount , context);
        maiDeviceManagementSelectThread.start();
    }

    public void setDeviceManagementUpdate(Handler mHandler , DeviceVO deviceVO) {
        DeviceManagementUpdateThread deviceManagementUpdateThread = new DeviceManagementUpdateThread(mHandler , Url.DEVICE_UPDATE_JSON , deviceVO , context);
        deviceManagementUpdateThread.start();
    }

    public void setDeviceManagementDelete(Handler mHandler , DeviceVO deviceVO) {
        DeviceManagementDeleteThread managementDeleteThread = new DeviceManagementDeleteThread(mHandler , Url.DEVICE_DELETE_JSON , deviceVO , context);
        managementDeleteThread.start();
    }
}
