package com.syrovik.question.zhongyaoshichuji.view.base;

import androidx.viewbinding.ViewBinding;

/**
 * A page that loads its data once, on its first resume. A pager that resumes only its current
 * page therefore loads each page when it is first shown.
 */
public abstract class BaseLazy_Super_Fragment<VB extends ViewBinding> extends Base_Super_Fragment<VB> {

    private boolean loaded = false;

    public abstract void lazyLoad();

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }
}
