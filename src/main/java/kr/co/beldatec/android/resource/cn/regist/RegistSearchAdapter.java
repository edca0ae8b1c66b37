/*
 * Holds the InsttVO rows for the search screen and binds each one to a row showing name, input
 * count and contact. The list changes only through add and clear, and callers must then call
 * notifyDataSetChanged, as RegistSearchActivity.dataSet does. Tapping a row opens
 * RegistInfoActivity, and the edit button opens InsttContactActivity in "mod" mode, both through
 * the view's moveIntent.
 */
package kr.co.beldatec.android.resource.cn.regist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.data.vo.InsttVO;
import kr.co.beldatec.android.resource.cn.instt.InsttContactActivity;

public class RegistSearchAdapter extends RecyclerView.Adapter<RegistSearchAdapter.RegistSearchViewHolder>{
    RegistSearchContract.View view;
    /**
     * Backing list; its size is the item count, so the activity's paging offset comes straight
     * from it.
     */
    ArrayList<InsttVO> insttVOList;

    public RegistSearchAdapter(RegistSearchContract.View view) {
        this.view = view;
        insttVOList = new ArrayList<>();
    }

    @Override
    public RegistSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_regist_search, viewGroup, false);
        return new RegistSearchViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RegistSearchViewHolder viewHolder, int position) {
        // Declared final so the click listeners below capture this position's VO; the listeners
        // are replaced on every bind, so a recycled holder never opens an earlier row's item.
        final InsttVO insttVO = insttVOList.get(position);
        viewHolder.insttTv.setText(insttVO.getResrceInsttNm());
        viewHolder.inputCountTv.setText(String.valueOf(insttVO.getInputCnt()));
        // Joins person and phone as "person (tel)"; a null field prints as the text null.
        viewHolder.contact.setText(insttVO.getContactPerson() + " (" + insttVO.getContactTel() + ")");

        viewHolder.modBtn.setOnClickListener(new View.OnClickListener() {//기관 정보 수정
            @Override
            public void onClick(View view) {
                // Qualified with RegistSearchAdapter.this because the click parameter named view
                // shadows the field.
                RegistSearchAdapter.this.view.moveIntent(InsttContactActivity.class, insttVO, "mod");
            }
        });

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistSearchAdapter.this.view.moveIntent(RegistInfoActivity.class, insttVO, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return insttVOList.size();
    }

    public void add(InsttVO insttVO){
        // Does not notify the RecyclerView; the caller must do that after adding.
        this.insttVOList.add(insttVO);
    }

    public void clear(){
        this.insttVOList.clear();
    }

    //ViewHolder
    class RegistSearchViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView insttTv, inputCountTv, contact;
        Button modBtn;

        public RegistSearchViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            insttTv = itemView.findViewById(R.id.item_regist_search_instt_tv);
            inputCountTv = itemView.findViewById(R.id.item_regist_search_input_count_tv);
            contact = itemView.findViewById(R.id.item_regist_search_contact_tv);
            modBtn = itemView.findViewById(R.id.item_regist_search_mod_btn);
        }
    }
}
