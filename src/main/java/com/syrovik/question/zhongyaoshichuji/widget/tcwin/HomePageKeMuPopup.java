/*
 * A drop-down popup window that lists KeMuBean entries in a RecyclerView and reports taps through
 * IKeMuSelectedListener. Callers build it with create(), chain setData and setListener, then call
 * showAsDropDown, which loads the current list into the adapter and attaches the inflated layout.
 * A row shows the selected icon when its type code equals the default type code kept in
 * PreferenceUtils_Utils. Row taps and the two label taps notify the listener and then dismiss the
 * window, while a tap on the outer layout only dismisses it.
 */
package com.syrovik.question.zhongyaoshichuji.widget.tcwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean;
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils;

import java.util.ArrayList;
import java.util.List;

public class HomePageKeMuPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private View contentView;

    private RecyclerView recyclerView;

    private KeMuCategoryAdapter adapter;

    private List<KeMuBean> keMuBeanList = new ArrayList<>();

    private int selectedIndex = 0;

    private IKeMuSelectedListener listener;

    /**
     * The constructor is private, so instances come only from create(). The background drawable is
     * taken from the transparent_50_black colour resource.
     */
    private HomePageKeMuPopup(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils_Utils.getColor(R.color.transparent_50_black)));
        initView();
    }

    public static HomePageKeMuPopup create(Context context) {
        LogUtils_Utils.logInfo(AndroidUtils_Utils.getScreenWidth() + "");
        // Width matches the parent. Height is the screen height minus the title bar and the status
        // bar, for example 1920 - 144 - 72 = 1704 px.
        return new HomePageKeMuPopup(context, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils_Utils.getScreenHeight() - ResourceUtils_Utils.getDimens(R.dimen.title_bar_height) - AndroidUtils_Utils.getStatusBarHeight());
    }

    private void initView() {
        // The layout is inflated with no parent, and it is attached to the window only in
        // showAsDropDown.
        contentView = layoutInflater.inflate(R.layout.popup_home_page_ku_mu_category, null);
        recyclerView = contentView.findViewById(R.id.rvHomeKeMuPopup);

        TextView tvMore = contentView.findViewById(R.id.tvKeMuPopupMore);
        TextView tvChange = contentView.findViewById(R.id.tvKeMuPopupSwitch);
        tvMore.setOnClickListener(this);
        tvChange.setOnClickListener(this);

        LinearLayout linearLayout = contentView.findViewById(R.id.llHomeKeMuPopup);
        // Tapping this outer layout closes the window without calling the listener.
        linearLayout.setOnClickListener(c -> {
            dismiss();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new KeMuCategoryAdapter(R.layout.item_ke_mu_select_category);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View view) {
        // The list is pushed to the adapter on every show, so data given to setData after creation
        // appears the next time the window opens.
        adapter.setList(keMuBeanList);

        // The content view is set just before the super call, so the window has its content when
        // it is shown.
        setContentView(contentView);
        super.showAsDropDown(view);
    }

    public HomePageKeMuPopup setData(List<KeMuBean> dataList) {
        // A null or empty list leaves the previous entries in place rather than clearing them.
        if (dataList != null && dataList.size() != 0) {
            keMuBeanList.clear();
            keMuBeanList.addAll(dataList);
        }
        // Returning this allows chaining, as in create(ctx).setData(list).setListener(l).
        return this;
    }

    public HomePageKeMuPopup setListener(IKeMuSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Each label notifies the listener only if one is set, and then always dismisses the
        // window. Clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.tvKeMuPopupMore:
                if (listener != null) {
                    listener.onSelectMoreSecondKeMu();
                }
                dismiss();
                break;
            case R.id.tvKeMuPopupSwitch:
                if (listener != null) {
                    listener.onSwitchFirstKeMu();
                }
                dismiss();
                break;
        }
    }

    private class KeMuCategoryAdapter extends BaseQuickAdapter<KeMuBean, BaseViewHolder> {

        public KeMuCategoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, KeMuBean item) {
            // The position is read when the row is bound, and the click handler reports that bound
            // value.
            int index = holder.getAdapterPosition();
            holder.setText(R.id.tvItemKeMuCategoryName, "  " + item.getTypeDesc());
            // The icon does not depend on selectedIndex. Only a row whose getTypeCode equals the
            // stored default type code gets the selected image.
            holder.setImageResource(R.id.ivItemKeMuCategoryIcon, item.getTypeCode().equals(PreferenceUtils_Utils.getInstance().getDefaultTypeCode()) ?
                    R.mipmap.ke_mu_selected : R.mipmap.ke_mu_un_selected);
            holder.itemView.setOnClickListener(view -> {
                // The row records the tapped position and rebinds all rows before it passes the
                // index to the listener.
                selectedIndex = index;
                KeMuCategoryAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSecondKeMuSelected(index);
                }
                dismiss();
            });
        }
    }

    public interface IKeMuSelectedListener {

        void onSwitchFirstKeMu();

        void onSelectMoreSecondKeMu();

        void onSecondKeMuSelected(int selected);
    }

    /**
     * This resets only selectedIndex to the first position. The list and the listener are left
     * unchanged.
     */
    public void resetSelectedIndex() {
        selectedIndex = 0;
    }
}
