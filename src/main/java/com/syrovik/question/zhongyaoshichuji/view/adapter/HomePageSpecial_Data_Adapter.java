/*
 * Binds home page rows where each row holds a list of special entries shown in a nested,
 * horizontally scrolling grid. convert builds a new layout manager and Special_Data_Adapter for
 * the row and fills the adapter with that row's list. Taps on a cell are routed to the single
 * optional listener together with the entry's type name.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity;

import java.util.ArrayList;

public class HomePageSpecial_Data_Adapter extends BaseQuickAdapter<ArrayList<Special_Entity>, BaseViewHolder> {
    private ISpecialItemClickListener listener;

    public HomePageSpecial_Data_Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ArrayList<Special_Entity> specials) {
        RecyclerView rvItemSpecialItem = holder.getView(R.id.rvItemHomePageSpecial);
        // 横向滚动，分两行展示
        rvItemSpecialItem.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        Special_Data_Adapter specialAdapter = new Special_Data_Adapter(R.layout.item_home_page_special_item_layout);
        specialAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The tap position indexes the same list that was given to setList, so it maps to the
            // tapped entry.
            Special_Entity special = specials.get(position);
            if (listener != null) {
                listener.onClickSpecial(special.getTypeName(), special);
            }
        });
        rvItemSpecialItem.setAdapter(specialAdapter);
        specialAdapter.setList(specials);
    }

    public interface ISpecialItemClickListener {
        void onClickSpecial(String typeName, Special_Entity special);
    }

    public void setSpecialClickerListener(ISpecialItemClickListener listener) {
        this.listener = listener;
    }
}
