/*
 * Shows the rescue list one page at a time. onCreate builds the presenter, binds the views and
 * asks for the first page at offset 0. Each reply arrives in dataSet, which appends rows, and
 * reaching the bottom of the scroll view asks for the next page at the count already held. Tapping
 * a row makes its rescue the current one and opens the main screen; the device button opens device
 * management.
 */
package kr.co.beldatec.android.resource.cn.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.LoginVOManager;
import kr.co.beldatec.android.resource.cn.data.RescueVOManager;
import kr.co.beldatec.android.resource.cn.data.vo.RescueVO;
import kr.co.beldatec.android.resource.cn.device.management.DeviceManagementActivity;
import kr.co.beldatec.android.resource.cn.main.ResourceMainActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

/**
 * 출동 선택 화면: the rescues of the user's institution, a page at a time; a picked rescue becomes
 * the current one in RescueVOManager and opens the main screen.
 */
public class RescueSelectActivity extends MainActivity implements RescueSelectContract.View, View.OnClickListener {

    /**
     * Created in onCreate before initView, because the scroll listener added there calls it.
     */
    RescueSelectContract.Presenter presenter;

    TextView rescueCntTv;
    Button deviceManageBtn;
    ScrollView rescueScrollView;
    LinearLayout rescueListLayout;

    /**
     * rescueVOList and viewArrayList grow together in dataSet, so index i of one matches index i
     * of the other, and onClick relies on that pairing.
     */
    ArrayList<RescueVO> rescueVOList;
    ArrayList<View> viewArrayList;

    /**
     * Becomes true once the list is seen away from its bottom, so one arrival at the bottom makes
     * one page request however many scroll events report the bottom.
     */
    private boolean scrollPositionChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_select);

        presenter = new RescueSelectPresenter(this, this);
        initView();
        // Offset 0 asks for the first page; later pages come from the scroll listener.
        presenter.initThread(0);
    }

    @Override
    public void initView() {
        rescueCntTv = (TextView) findViewById(R.id.rescue_select_cnt_tv);
        deviceManageBtn = (Button) findViewById(R.id.rescue_select_device_btn);
        rescueScrollView = (ScrollView) findViewById(R.id.rescue_select_scroll_view);
        rescueListLayout = (LinearLayout) findViewById(R.id.rescue_select_list_layout);

        deviceManageBtn.setOnClickListener(this);

        rescueScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // At the bottom the next page is asked for once, from the rows already shown.
                if (rescueScrollView.getChildAt(0).getBottom() <= rescueScrollView.getHeight() + rescueScrollView.getScrollY()) {
                    if (scrollPositionChanged) {
                        scrollPositionChanged = false;
                        // The offset is the number of rescues already held: with 10 rescues held,
                        // the request starts at offset 10.
                        presenter.initThread(rescueVOList.size());
                    }
                } else {
                    scrollPositionChanged = true;
                }
            }
        });

        rescueVOList = new ArrayList<>();
        viewArrayList = new ArrayList<>();
    }

    @Override
    public void dataSet(String rescueCnt, ArrayList<RescueVO> list, int deviceStandByCnt) {
        // The count text is replaced on each page, while the rows are appended.
        rescueCntTv.setText(rescueCnt);

        // 관리자 권한이면 승인 대기 단말기 버튼 노출
        String authorCode = LoginVOManager.getLoginVO().getUserAuthorCode();
        // Only these three authority codes show the button; for any other code, or for null, the
        // button keeps the visibility the layout gives it.
        if ("SYSTEM_ADMIN".equals(authorCode) || "ADMIN".equals(authorCode) || "CENTER_ADMIN".equals(authorCode)) {
            deviceManageBtn.setText("승인 대기 단말기 " + deviceStandByCnt);
            deviceManageBtn.setVisibility(View.VISIBLE);
        }

        // Each rescue gets a freshly inflated row, added to the layout and to viewArrayList in the
        // same order as rescueVOList.
        for (int i = 0; i < list.size(); i++) {
            rescueVOList.add(list.get(i));

            View itemView = View.inflate(this, R.layout.item_rescue_select, null);
            ((TextView) itemView.findViewById(R.id.rescue_item_egncr_no_tv)).setText(list.get(i).getEgncrNo());
            ((TextView) itemView.findViewById(R.id.rescue_item_regist_dt_tv)).setText(list.get(i).getRegistDt());
            ((TextView) itemView.findViewById(R.id.rescue_item_adres_tv)).setText(list.get(i).getEgncrAdres());
            ((TextView) itemView.findViewById(R.id.rescue_item_sttemnt_tv)).setText(list.get(i).getSttemntCn());
            // All rows share this activity as their listener, and onClick tells them apart by
            // their place in viewArrayList.
            itemView.setOnClickListener(this);

            rescueListLayout.addView(itemView);
            viewArrayList.add(itemView);
        }
    }

    @Override
    public void moveIntent(Class c) {
        startActivity(new Intent(this, c));
    }

    @Override
    public void onClick(View v) {
        // The device button is matched by its id; any other clicked view is treated as a row.
        if (v.getId() == R.id.rescue_select_device_btn) {
            moveIntent(DeviceManagementActivity.class);
        } else {
            // The row's place in viewArrayList is its place in rescueVOList.
            int position = viewArrayList.indexOf(v);
            // A view that is not in viewArrayList gives -1 and is ignored.
            if (position >= 0) {
                // The pick is stored in the shared RescueVOManager before ResourceMainActivity is
                // started.
                RescueVOManager.setRescueVO(rescueVOList.get(position));
                moveIntent(ResourceMainActivity.class);
            }
        }
    }
}
