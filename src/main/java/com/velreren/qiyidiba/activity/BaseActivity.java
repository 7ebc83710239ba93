package com.velreren.qiyidiba.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wx.android.common.util.SharedPreferencesUtils;

import butterknife.ButterKnife;

/**
 * Base of every screen: shows the subclass's layout, binds its @Bind fields and clicks, then
 * runs its init. Preferences are opened first, since screens read them from init on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesUtils.init(this);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract void init(Bundle savedInstanceState);
}
