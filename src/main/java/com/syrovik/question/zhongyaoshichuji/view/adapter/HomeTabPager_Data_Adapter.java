/*
 * ViewPager2 adapter over a fixed list of fragments: createFragment returns the instance at the
 * requested position, and the item count is the list size.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * description: viewPager2的适配器
 */
public class HomeTabPager_Data_Adapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public HomeTabPager_Data_Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
        super(fragmentActivity);
        // The list is kept by reference, so later changes the caller makes to it change what the
        // pager sees.
        fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
