package com.syrovik.question.zhongyaoshichuji.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the tab fragments. The view is the binding's root; initData runs once the view exists,
 * before the fragment resumes.
 */
public abstract class Base_Super_Fragment<VB extends ViewBinding> extends Fragment implements View.OnClickListener {

    public VB binding;

    public abstract VB setLayoutViewBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = setLayoutViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
    }
}
