/*
 * Runs the standby resource search screen. The search button or the keyboard's search action
 * clears the results and asks the presenter for rows from offset 0, and reaching the bottom of the
 * scroll view asks for the next page. The presenter hands each page to dataSet, which adds a row
 * view for every resource whose use flag is "Y". Row views and their resources sit at matching
 * indexes in two lists, so a row's select button finds its resource, stores its NFC tag id in the
 * shared NFC record and opens the standby screen.
 */
package kr.co.beldatec.android.resource.cn.standby.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.ResourceVO;
import kr.co.beldatec.android.resource.cn.nfc.model.NfcVOManager;
import kr.co.beldatec.android.resource.cn.standby.StandByActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;

/**
 * Search screen for standby resources: each search replaces the result list, and scrolling to the
 * bottom requests the next page from the number of rows fetched so far.
 */
public class StandBySearchActivity extends MainActivity implements StandBySearchContract.View, View.OnClickListener{

    EditText searchDataEt;
    Button searchOkBtn;
    ScrollView searchScrollView;
    LinearLayout resultLayout;

    StandBySearchContract.Presenter presenter;

    /**
     * Parallel to viewArrayList: index i in both lists is the same row, because dataSet appends to
     * both together and the search click clears both together. onClick relies on this to find the
     * clicked row's resource.
     */
    ArrayList<ResourceVO> resourceVOList;
    ArrayList<View> viewArrayList;

    /**
     * Set when the view is scrolled away from the bottom and cleared when a page is requested.
     * Resting at the bottom fires many scroll callbacks, and this flag makes them send one request
     * rather than one per callback.
     */
    private boolean scrollPositionChanged = false;

    /** Rows fetched so far, shown or not; the next page starts there. */
    private int fetchedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_stand_by_search);

        // The activity serves both as the view the presenter drives and as the Context the model's
        // network thread receives.
        presenter = new StandBySearchPresenter(this, this);

        initView();
    }

    @Override
    public void initView() {
        searchDataEt = (EditText)findViewById(R.id.search_data_et);
        searchOkBtn = (Button)findViewById(R.id.search_ok_btn);
        resultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
        searchScrollView = (ScrollView)findViewById(R.id.search_scroll_view);

        searchOkBtn.setOnClickListener(this);

        searchDataEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true below consumes every editor action, not just search. Only the
                // search action hides the keyboard and clicks the search button, so it runs the
                // same path as a tap.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(searchDataEt.getWindowToken(), 0);
                    searchOkBtn.performClick();
                }
                return true;
            }
        });

        searchScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //scrollview 스크롤 변경시
                if(searchScrollView != null) {
                    // Bottom check: for a child 1200 px tall, an 800 px viewport and scrollY 400,
                    // 1200 <= 800 + 400 holds, so the end of the content is visible.
                    if(searchScrollView.getChildAt(0).getBottom() <= searchScrollView.getHeight() + searchScrollView.getScrollY()){
                        if(scrollPositionChanged){
                            scrollPositionChanged = false;
                            // Uses the count of fetched rows as the next offset, so rows
                            // dropped for a use flag other than "Y" are counted too.
                            presenter.initThread(searchDataEt.getText().toString()+"", fetchedCount);
                        }
                    }else{
                        scrollPositionChanged = true;
                    }
                }
            }
        });

        viewArrayList = new ArrayList<>();
        resourceVOList = new ArrayList<>();
    }

    @Override
    public void dataSet(ArrayList<ResourceVO> list) {
        if (list == null) {
            return;
        }
        // Counted before filtering. A page of 10 rows with 3 not flagged "Y" adds 10 here but only
        // 7 row views below. A null page returns earlier and leaves the count as it was.
        fetchedCount += list.size();
        String etcStr = "";
        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).getUseAt().equals("Y")){
                resourceVOList.add(list.get(i));

                View view = View.inflate(this, R.layout.item_stand_by_search_view, null);
                TextView manageNoTv, nameTv, affiliatedTv, clssTv, eqpmnTv;
                Button selectBtn;

                manageNoTv = (TextView)view.findViewById(R.id.search_manage_tv);
                nameTv = (TextView)view.findViewById(R.id.search_name_tv);
                affiliatedTv = (TextView)view.findViewById(R.id.search_aff_tv);
                clssTv = (TextView)view.findViewById(R.id.search_clss_tv);
                eqpmnTv = (TextView)view.findViewById(R.id.search_eqpmn_tv);
                selectBtn = (Button)view.findViewById(R.id.search_select_btn);

                manageNoTv.setText(list.get(i).getResrceManageNo()+"");
                nameTv.setText(list.get(i).getEmplyrNm()+"");
                affiliatedTv.setText(list.get(i).getResrceInsttSeNm()+" / "+list.get(i).getResrceInsttNm());
                clssTv.setText(list.get(i).getResrceClssNm()+"");
                // Reset for each row so an etc note from an earlier row doesn't carry into this
                // row's equipment text.
                etcStr="";
                //RE00000008 기타선택시
                if(list.get(i).getResrceEqpmnCode().equals("RE00000008") && !list.get(i).getResrceEqpmnEtcCn().equals("")){
                    etcStr = " ("+list.get(i).getResrceEqpmnEtcCn()+")";
                }
                eqpmnTv.setText(list.get(i).getResrceEqpmnNm()+etcStr);

                // Every row button shares this activity as listener. onClick tells them apart from
                // the search button by id, and from each other by view identity.
                selectBtn.setOnClickListener(this);

                resultLayout.addView(view);
                viewArrayList.add(view);
            }
        }
    }

    @Override
    public void moveIntent(Class c) {
        // Finishing removes the search screen, so going back from the started screen does not
        // return here.
        startActivity(new Intent(this, c));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_ok_btn) {
            // A new search starts from scratch: the page flag, the rows, both parallel lists and
            // the offset all reset, so the request below and later scroll pages count from 0.
            scrollPositionChanged = false;
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchDataEt.getWindowToken(), 0);
            resultLayout.removeAllViews();
            viewArrayList.clear();
            resourceVOList.clear();
            fetchedCount = 0;

            presenter.initThread(searchDataEt.getText().toString()+"",0);
        }else {
            for (int i = 0; i <viewArrayList.size() ; i++) {
                // Each row inflates its own button, so only the clicked row matches, and its index
                // picks the resource from the parallel list.
                if(viewArrayList.get(i).findViewById(R.id.search_select_btn).equals(v)){
                    NfcVOManager.getNfcVO().setTagId(resourceVOList.get(i).getResrceNfcTagId());
                    moveIntent(StandByActivity.class);
                }
            }
        }
    }
}
