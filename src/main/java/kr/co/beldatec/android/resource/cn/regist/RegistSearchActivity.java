/*
 * Screen that lists agencies from a paged search and lets the user open, edit or register one.
 * Each load goes through RegistSearchPresenter.initThread with the search text, a start offset and
 * the sort key, and the presenter answers through dataSet, which resets or appends to
 * RegistSearchAdapter. A fresh load at offset 0 happens on resume, on search and on a sort toggle.
 * Scrolling to the bottom asks for the next page, using the adapter's current item count as the
 * offset.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.instt.InsttContactActivity;
import kr.co.beldatec.android.resource.cn.util.MainActivity;
import kr.co.beldatec.android.resource.cn.util.RecyclerViewDecoration;

public class RegistSearchActivity extends MainActivity implements  RegistSearchContract.View, View.OnClickListener{
    EditText searchInsttEt;
    RegistSearchContract.Presenter presenter;
    RecyclerView recyclerView;
    RegistSearchAdapter adapter;
    Button searchBtn, insttRegistBtn, sortingBtn;
    LinearLayoutManager linearLayoutManager;
    boolean positionChanged = false;
    /**
     * Recomputed on every scroll callback; it is true only while the final adapter row is fully
     * visible, and it is checked when scrolling stops.
     */
    boolean isLastItem;
    /**
     * Sort key sent with every request; the sort button flips it between "REGIST_DT" and
     * "SCI.CODE_NM".
     */
    String sorting = "REGIST_DT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist_search);

        presenter = new RegistSearchPresenter(this);

        searchInsttEt = findViewById(R.id.regist_search_instt_et);
        recyclerView = findViewById(R.id.regist_search_lv);
        searchBtn = findViewById(R.id.regist_search_btn);
        insttRegistBtn = findViewById(R.id.regist_search_instt_regist_btn);
        sortingBtn = findViewById(R.id.regist_sort_btn);

        searchBtn.setOnClickListener(this);
        insttRegistBtn.setOnClickListener(this);
        sortingBtn.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerViewDecoration(25));

        adapter = new RegistSearchAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only once the list settles at the bottom, so one fling past
                // the end sends one request rather than one per scroll frame. The offset is the
                // number of rows already shown: with 20 rows loaded, the next request starts at
                // 20.
                if(isLastItem && newState == RecyclerView.SCROLL_STATE_IDLE){
                    presenter.initThread("" + searchInsttEt.getText().toString(), adapter.getItemCount(), sorting);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Compares against count-1 because positions are zero-based: with 20 rows, the
                // last one is position 19.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount()-1){
                    isLastItem = true;
                } else {
                    isLastItem = false;
                }
            }
        });

        searchInsttEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Routes the keyboard's search action through the search button, so both paths
                // clear and reload the same way; returning true consumes every editor action, not
                // only search.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchBtn.performClick();
                }

                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 each time the screen comes back to the foreground, for example
        // after registering or editing an agency, and keeps whatever search text is in the box.
        presenter.initThread("" + searchInsttEt.getText().toString(), 0, sorting);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.regist_search_btn://검색
                positionChanged = false;

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so it does not cover the refreshed list.
                imm.hideSoftInputFromWindow(searchInsttEt.getWindowToken(), 0);

                // Cleared before the request so old rows go away at once; dataSet clears again
                // when the offset-0 reply arrives.
                adapter.clear();
                presenter.initThread("" + searchInsttEt.getText().toString(), 0, sorting);
                break;
            case R.id.regist_sort_btn://정렬 기준 전환 (REGIST_DT <-> SCI.CODE_NM)
                // Each toggle restarts from offset 0 with an empty search string, so the text in
                // the box is not applied to the re-sorted list.
                if(sorting == "REGIST_DT"){
                    sorting = "SCI.CODE_NM";
                    adapter.clear();
                    presenter.initThread("", 0, sorting);
                } else {
                    sorting = "REGIST_DT";
                    adapter.clear();
                    presenter.initThread("", 0, sorting);
                }
                break;
            case R.id.regist_search_instt_regist_btn://기관 등록
                // No VO is passed, so the next screen gets a null "insttVO" extra and the type
                // "regist".
                moveIntent(InsttContactActivity.class, null, "regist");
                break;
        }
    }

    @Override
    public void dataSet(ArrayList<InsttVO> list, int index) {
        // Offset 0 means a fresh search, so earlier rows are dropped before the new page is added;
        // later pages append.
        if(index == 0)
            adapter.clear();

        // Shows the register button instead of the list when the reply has no list at all, or when
        // a first page comes back empty; an empty later page falls to the else branch and adds
        // nothing.
        if(list == null || list.size() <=0 && index == 0) {//검색 리스트가 없다면 기관 등록 안내
            adapter.clear();
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.GONE);
            insttRegistBtn.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            insttRegistBtn.setVisibility(View.GONE);

            for(int i=0; i<list.size(); i++)
                adapter.add(list.get(i));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by this screen and the adapter: the VO and type travel as the extras "insttVO" and
     * "type", and this putExtra overload requires InsttVO to be Serializable or Parcelable.
     */
    @Override
    public void moveIntent(Class nextActivity, InsttVO insttVO, String type) {
        Intent intent = new Intent(this, nextActivity);
        intent.putExtra("insttVO", insttVO);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
