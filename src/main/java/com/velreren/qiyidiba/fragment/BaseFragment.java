package com.velreren.qiyidiba.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getResourceId(), binds the @Bind fields and clicks, then
 * runs initView and init. onFragmentFirstVisible runs once, the first time the fragment is shown
 * to the user (in a ViewPager, when its page is first selected).
 */
public abstract class BaseFragment extends Fragment {

    private boolean isViewCreated;
    private boolean isFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        dispatchFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchFirstVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void dispatchFirstVisible() {
        if (isViewCreated && isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    public abstract int getResourceId();

    public abstract void initView(View view);

    public abstract void init();

    protected abstract void onFragmentFirstVisible();
}
