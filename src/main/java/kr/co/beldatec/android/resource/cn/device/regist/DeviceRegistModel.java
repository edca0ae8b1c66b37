/*
 * Starts a DeviceRegisterThread that sends the device to the DEVICE_INSERT_JSON endpoint and
 * reports back through the given handler. Each call starts a new thread and returns immediately.
 */
package kr.co.beldatec.android.resource.cn.device.regist;

import android.content.Context;
import android.os.Handler;

import kr.co.beldatec.android.resource.cn.data.thread.DeviceRegisterThread;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.Url;

public class DeviceRegistModel {

    Context context;

    public DeviceRegistModel(Context context){
        this.context = context;
    }

    public void setDeviceRegister(Handler handler, DeviceVO deviceVO){
        new DeviceRegisterThread(handler, Url.DEVICE_INSERT_JSON, deviceVO, context).start();
    }
}
