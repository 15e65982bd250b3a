/*
 * ViewPager adapter over a fragment list supplied by the caller. setFragments copies the list into
 * the adapter's own list and refreshes the pager, and getItem and getCount read that copy.
 * destroyItem does nothing, so pages once created are not torn down as the user swipes.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 开始做题界面ViewPager适配器
 */
public class AnswerQuestion_Data_Adapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public AnswerQuestion_Data_Adapter(@NonNull FragmentManager fm) {
        // Only the page in view is moved to RESUMED; the others go no further than STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * A null list is ignored and the current pages are kept.
     */
    public void setFragments(List<Fragment> fragments) {
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁已创建的页面
    }
}
