package com.belvelor.framework.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Screen built on a data-binding layout and a ViewModel: binds getLayoutId(), takes getViewModel(), then runs
 * initView, initData and initListener.
 */
public abstract class BaseMvvmActivity<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {

    protected B binding;
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
        viewModel = getViewModel();
        initView();
        initData();
        initListener();
    }

    protected VM createViewModel(Class<VM> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    public abstract int getLayoutId();

    protected abstract VM getViewModel();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
