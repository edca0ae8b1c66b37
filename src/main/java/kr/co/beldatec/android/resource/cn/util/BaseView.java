/*
 * Callbacks presenters use for an activity's toasts, progress dialog, finishing and view setup.
 */
package kr.co.beldatec.android.resource.cn.util;

public interface BaseView {

    public void toastShow(String message);

    public void progressShow(String title, String message);

    public void progressDismiss();

    public void activityFinish();

    public void initView();
}
