/*
 * Shows a list of registered devices that the user can switch between an "N" and a "Y"
 * approval-flag view, filter by a search word, page through by scrolling, and act on row by row.
 * Button clicks, the search key, pull-to-refresh and reaching the bottom of the scroll view all
 * call presenter.initThread with the selected flag, the search text and an offset. The presenter
 * later hands results back through initSet, which appends rows. viewArrayList and
 * deviceVOArrayList are filled in step, so index k of one matches index k of the other, and row
 * clicks, removals and the paging offset all rely on that. Nothing is loaded until a toggle or the
 * search is used.
 */
package kr.co.beldatec.android.resource.cn.device.management;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.DeviceVO;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

/** 단말기 관리 화면 */

public class DeviceManagementActivity extends MainActivity implements DeviceManagementContract.View , View.OnClickListener {

    /**
     * Created in onCreate before initView, and every listener set up there calls it, so it must
     * exist before any event fires.
     */
    DeviceManagementContract.Presenter presenter;
    ToggleButton deviceManageStandBtn;
    ToggleButton deviceManageCompleteBtn;
    ToggleButton deviceManageSearchViewBtn;
    Button deviceManageSearchBtn;
    LinearLayout deviceManageAcceptLayout;
    LinearLayout deviceManageRejectLayout;
    ScrollView deviceManageScrollView;
    LinearLayout deviceManageSearchLayout;
    SwipeRefreshLayout deviceManageRefreshLayout;
    EditText deviceManageSearchEt;
    /**
     * Inflated row views in display order; shares its indexes with deviceVOArrayList.
     */
    ArrayList<View> viewArrayList;
    /**
     * Devices behind the rows; its size is the offset sent when the next page is requested.
     */
    ArrayList<DeviceVO> deviceVOArrayList;
    /**
     * Set once the user scrolls away from the bottom. The bottom listener loads only while it is
     * set and then clears it, so one arrival at the bottom makes one request rather than one per
     * scroll event.
     */
    private boolean scrollPositionChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);

        // The Activity passes itself both as the view that receives results and as the Context the
        // model gives to its threads.
        presenter = new DeviceManagementPresenter(this, this);
        initView();
    }

    /** UI 초기화 함수 */
    @Override
    public void initView() {
        deviceManageSearchLayout = (LinearLayout) findViewById(R.id.device_manage_search_layout);
        deviceManageAcceptLayout = (LinearLayout) findViewById(R.id.device_manage_accept_layout);
        deviceManageRejectLayout = (LinearLayout) findViewById(R.id.device_regist_regist_layout);
        deviceManageScrollView = (ScrollView) findViewById(R.id.device_manage_scroll_view);

        deviceManageStandBtn = (ToggleButton) findViewById(R.id.device_manage_stand_btn);
        deviceManageCompleteBtn = (ToggleButton) findViewById(R.id.device_manage_complete_btn);
        deviceManageSearchViewBtn = (ToggleButton) findViewById(R.id.device_manage_search_view_btn);
        deviceManageSearchBtn = (Button) findViewById(R.id.device_manage_search_btn);
        deviceManageStandBtn.setOnClickListener(this);
        deviceManageCompleteBtn.setOnClickListener(this);
        deviceManageSearchViewBtn.setOnClickListener(this);
        deviceManageSearchBtn.setOnClickListener(this);

        deviceManageSearchEt = (EditText)findViewById(R.id.device_manage_search_et);
        deviceManageSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search: it hides the keyboard and
                // reuses the search button's click path, so both routes behave the same. Returning
                // true consumes every editor action, including ones that are not search.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(deviceManageSearchEt.getWindowToken() , 0);
                    deviceManageSearchBtn.performClick();
                }
                return true;
            }
        });

        deviceManageRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.device_manage_refresh_layout);
        deviceManageRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from offset 0 for whichever toggle is checked. With neither checked
                // nothing is requested, but the lists are still reset below.
                if(deviceManageStandBtn.isChecked()) {
                    deviceManageAcceptLayout.removeAllViews();
                    presenter.initThread("N" , deviceManageSearchEt.getText().toString() , 0);
                }else if(deviceManageCompleteBtn.isChecked()) {
                    deviceManageAcceptLayout.removeAllViews();
                    presenter.initThread("Y" , deviceManageSearchEt.getText().toString() , 0);
                }
                // Clearing after initThread is still in time, because the presenter's Handler
                // delivers results on this main thread, so initSet cannot run before onRefresh
                // returns. setRefreshing(false) hides the spinner at once, while the presenter
                // shows its own progress dialog.
                resetList();
                deviceManageRefreshLayout.setRefreshing(false);
            }
        });
        deviceManageRefreshLayout.setColorSchemeColors(Color.rgb(51, 89, 65));

        deviceManageScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(deviceManageScrollView != null) {
                    // The bottom is reached when the single child's bottom edge lies within the
                    // visible window; for example, child bottom 2000, view height 800 and scrollY
                    // 1200 give 2000 <= 2000.
                    if(deviceManageScrollView.getChildAt(0).getBottom() <= (deviceManageScrollView.getHeight() + deviceManageScrollView.getScrollY())) {
                        if(scrollPositionChanged) {
                            scrollPositionChanged = false;
                            if(deviceManageStandBtn.isChecked()){
                                // Passes the number of devices already held as the offset, for
                                // example 20 after one page of 20, whereas fresh loads pass 0.
                                presenter.initThread("N" , deviceManageSearchEt.getText().toString() , deviceVOArrayList.size());
                            }else if(deviceManageCompleteBtn.isChecked()) {
                                presenter.initThread("Y" , deviceManageSearchEt.getText().toString() , deviceVOArrayList.size());
                            }
                        }
                    } else {
                        scrollPositionChanged = true;
                    }
                }
            }
        });

        // Created at the end of initView, so both lists exist before any load can deliver results.
        viewArrayList = new ArrayList<>();
        deviceVOArrayList = new ArrayList<>();
    }

    /** UI 세팅 함수 */
    @Override
    public void initSet(ArrayList<DeviceVO> deviceVOs) {
        // Appends rather than replaces, so a page from the scroll listener extends the list.
        // Callers that start a new list clear both lists and the container first.
        for(int k = 0; k<deviceVOs.size(); k++) {
            deviceVOArrayList.add(deviceVOs.get(k));
            View itemView = View.inflate(this, R.layout.item_device_management_view, null);
            final TextView deviceNameTv = (TextView) itemView.findViewById(R.id.device_manage_accept_name_tv);
            final TextView deviceWardTv = (TextView) itemView.findViewById(R.id.device_manage_accept_ward_tv);
            final TextView deviceDateNameTv = (TextView) itemView.findViewById(R.id.device_manage_date_name_tv);
            final TextView deviceDateTimeTv = (TextView) itemView.findViewById(R.id.device_manage_date_time_tv);
            final Button acceptBtn = (Button) itemView.findViewById(R.id.device_manage_accept_btn);
            final Button cancelBtn = (Button) itemView.findViewById(R.id.device_manage_cancle_btn);
            final Button completeCancelBtn = (Button) itemView.findViewById(R.id.device_manage_complete_cancle_btn);
            LinearLayout acceptLayout = (LinearLayout) itemView.findViewById(R.id.device_manage_accept_layout);
            LinearLayout completeCancelLayout = (LinearLayout) itemView.findViewById(R.id.device_manage_complete_cancle_layout);

            deviceNameTv.setText(deviceVOs.get(k).getTrmnlNm());
            deviceWardTv.setText(deviceVOs.get(k).getSmrtInsttName());
            // Rows with flag "N" show the request date and the accept and delete buttons; any
            // other value shows the approval date and the approval-cancel button.
            if(deviceVOs.get(k).getTrmnlConfmAt().equals("N")) {
                deviceDateNameTv.setText("요청일");
                // Removes each "." followed by "0", so a time ending in ".0" loses that suffix.
                deviceDateTimeTv.setText(deviceVOs.get(k).getTrmnlRequstDt().replaceAll("[.]0" , ""));
                acceptLayout.setVisibility(View.VISIBLE);
                completeCancelLayout.setVisibility(View.GONE);
            }else {
                deviceDateNameTv.setText("승인일");
                deviceDateTimeTv.setText(deviceVOs.get(k).getTrmnlConfmDt().replaceAll("[.]0" , ""));
                acceptLayout.setVisibility(View.GONE);
                completeCancelLayout.setVisibility(View.VISIBLE);
            }
            // One shared listener serves every row's buttons and finds the row by comparing the
            // clicked view with each stored row's buttons.
            acceptBtn.setOnClickListener(deviceManageClick);
            cancelBtn.setOnClickListener(deviceManageClick);
            completeCancelBtn.setOnClickListener(deviceManageClick);

            deviceManageAcceptLayout.addView(itemView);
            viewArrayList.add(itemView);
        }
    }

    /** 단말기 승인 , 승인 취소 , 삭제 클릭 리스너 */
    View.OnClickListener deviceManageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Scans every stored row and matches the clicked button by identity against that row's
            // buttons. The matching index j selects the device in deviceVOArrayList, which relies
            // on both lists sharing indexes.
            for(int j = 0; j<viewArrayList.size(); j++) {
                final android.view.View itemView = viewArrayList.get(j);
                // The index and the row are copied to final locals so that the dialog callbacks,
                // which run later, can capture them.
                final int position = j;
                Button acceptBtn = (Button) itemView.findViewById(R.id.device_manage_accept_btn);
                Button cancelBtn = (Button) itemView.findViewById(R.id.device_manage_cancle_btn);
                Button completeCancelBtn = (Button) itemView.findViewById(R.id.device_manage_complete_cancle_btn);
                if(acceptBtn.equals(view)) {
                    // Accepting sends the update at once, with no confirmation dialog.
                    presenter.deviceUpdate(deviceVOArrayList.get(j) , itemView , j);
                }
                if(cancelBtn.equals(view)) {
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(DeviceManagementActivity.this);
                    alertDlg.setTitle("단말기 등록관리");
                    alertDlg.setMessage("'"+deviceVOArrayList.get(j).getTrmnlNm()+"'의 단말기를 삭제하시겠습니까?");
                    alertDlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the "예" button deletes; "아니요" has a null listener and just
                            // closes the dialog.
                            presenter.deviceDelete(deviceVOArrayList.get(position) , itemView , position);
                        }});
                    alertDlg.setNegativeButton("아니요" , null);
                    alertDlg.show();
                }
                if(completeCancelBtn.equals(view)) {
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(DeviceManagementActivity.this);
                    alertDlg.setTitle("단말기 등록관리");
                    alertDlg.setMessage("'"+deviceVOArrayList.get(j).getTrmnlNm()+"'의 단말기 승인을 취소하시겠습니까?");
                    alertDlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling an approval uses the same deviceUpdate call as accepting;
                            // the presenter chooses its messages from this device's flag.
                            presenter.deviceUpdate(deviceVOArrayList.get(position) , itemView , position);
                        }});
                    alertDlg.setNegativeButton("아니요" , null);
                    alertDlg.show();
                }
            }
        }
    };

    /** UI 수정 함수 */
    @Override
    public void deviceRemoveView(android.view.View view , int position) {
        // Called by the presenter after a successful update or delete. The view is removed by
        // identity from the container and from viewArrayList, and the device by index, which keeps
        // the two lists aligned when position is that row's index.
        deviceManageAcceptLayout.removeView(view);
        viewArrayList.remove(view);
        deviceVOArrayList.remove(position);
    }

    /** 버튼 클릭 이벤트 */
    @Override
    public void onClick(View view) {
        // Read before the switch, so each load uses the text present at click time.
        String searchWord = deviceManageSearchEt.getText().toString();
        switch (view.getId()) {
            case R.id.device_manage_stand_btn :
                // Checking one toggle unchecks the other and disables the active one, so clicking
                // it again cannot trigger a reload. The other toggle stays enabled so the user can
                // switch back.
                deviceManageStandBtn.setChecked(true);
                deviceManageCompleteBtn.setChecked(false);
                deviceManageStandBtn.setEnabled(false);
                deviceManageCompleteBtn.setEnabled(true);
                // Each switch clears the container and both lists, then loads page 0 for the new
                // flag.
                deviceManageAcceptLayout.removeAllViews();
                resetList();
                presenter.initThread("N" , searchWord , 0);
                break;
            case R.id.device_manage_complete_btn :
                deviceManageStandBtn.setChecked(false);
                deviceManageCompleteBtn.setChecked(true);
                deviceManageStandBtn.setEnabled(true);
                deviceManageCompleteBtn.setEnabled(false);
                deviceManageAcceptLayout.removeAllViews();
                resetList();
                presenter.initThread("Y" , searchWord , 0);
                break;
            case R.id.device_manage_search_view_btn :
                if(deviceManageSearchViewBtn.isChecked()) {
                    deviceManageSearchLayout.setVisibility(View.VISIBLE);
                }else {
                    deviceManageSearchLayout.setVisibility(View.GONE);
                    // Hiding the search bar clears the text, so later loads, including scroll
                    // paging and refresh, send an empty search word.
                    deviceManageSearchEt.setText("");
                }
                break;
            case R.id.device_manage_search_btn :
                resetList();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(deviceManageSearchEt.getWindowToken() , 0);
                // With neither toggle checked no request is made, and a toast asks the user to
                // choose one.
                if(deviceManageStandBtn.isChecked()) {
                    deviceManageAcceptLayout.removeAllViews();
                    presenter.initThread("N" , searchWord , 0);
                }else if(deviceManageCompleteBtn.isChecked()) {
                    deviceManageAcceptLayout.removeAllViews();
                    presenter.initThread("Y" , searchWord , 0);
                }else {
                    toastShow("승인여부를 선택해주세요.");
                }
                break;
        }
    }

    /**
     * Resets the row and device bookkeeping and the scroll flag. It does not touch the container,
     * so callers call removeAllViews themselves.
     */
    private void resetList(){
        scrollPositionChanged = false;
        viewArrayList.clear();
        deviceVOArrayList.clear();
    }
}
