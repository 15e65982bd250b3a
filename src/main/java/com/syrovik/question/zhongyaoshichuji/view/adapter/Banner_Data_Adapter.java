/*
 * Binds rows that each hold an image carousel and forwards carousel taps to one optional listener.
 * convert gives the row's Banner a fresh image adapter over the whole data list of this adapter.
 * It loads each image with Glide with rounded corners, ties the carousel to the context's
 * lifecycle and adds a circle indicator. The tap handler reads the listener field when the tap
 * happens, so setBannerClickerListener works before or after binding.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.request.entity.BannerBean_Entity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

public class Banner_Data_Adapter extends BaseQuickAdapter<BannerBean_Entity, BaseViewHolder> {
    private IBannerItemClickListener listener;

    public Banner_Data_Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BannerBean_Entity item) {
        Banner banner = holder.getView(R.id.bannerItemHomePage);
        // The carousel pages are every entry of this adapter's list, not just the bound item. The
        // context must be a LifecycleOwner, or the cast in the chained call throws.
        banner.setAdapter(new BannerImageAdapter<BannerBean_Entity>(getData()) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean_Entity data, int position, int size) {
                // 设置banner中的数据
                Glide.with(holder.itemView)
                        .load(data.getImageUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver((LifecycleOwner) getContext()).setIndicator(new CircleIndicator(getContext()));
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                if (listener != null) {
                    // The carousel hands back the entry it displayed, which is cast back to
                    // BannerBean_Entity; with no listener set, the tap is ignored.
                    listener.onClickBanner((BannerBean_Entity) data);
                }
            }
        });
    }

    /**
     * Callback that receives the banner entry that was tapped.
     */
    public interface IBannerItemClickListener {
        void onClickBanner(BannerBean_Entity bannerBean);
    }

    public void setBannerClickerListener(IBannerItemClickListener listener) {
        this.listener = listener;
    }
}
