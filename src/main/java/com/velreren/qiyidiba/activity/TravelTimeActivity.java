/*
 * Shows a screen titled 路线说明 that sets only its title from code; everything else on it comes from
 * the activity_travel_time layout, and the back button closes it.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;

/**
 * 路线说明
 */

public class TravelTimeActivity extends BaseActivity {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_travel_time;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initDatas();
    }

    private void initDatas() {
        mTitle.setText("路线说明");
    }

    /**
     * Called through the view binder's click listener for the back button; finish closes the
     * screen.
     */
    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }
}
