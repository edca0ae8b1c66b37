/*
 * Keeps one shared RescueVO in a static field; reading it while unset, or after setting null,
 * creates and stores an empty RescueVO, so the getter never returns null.
 */
package kr.co.beldatec.android.resource.cn.data;

import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;

public class RescueVOManager {

    static RescueVO rescueVO;

    /**
     * RescueVO 입력
     */
    public static void setRescueVO(RescueVO resoncueVO) {
        rescueVO = resoncueVO;
    }

    /**
     * 사용자 RescueVO 얻기
     */
    public static RescueVO getRescueVO() {
        if (rescueVO == null) {
            rescueVO = new RescueVO();
        }
        return rescueVO;
    }
}
