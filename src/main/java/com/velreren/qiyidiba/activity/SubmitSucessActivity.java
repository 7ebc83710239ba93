/*
 * Shows a confirmation screen with a fixed title and the back button hidden. Tapping tv_back
 * refreshes PersonalInformationActivity through its static instance, when one is set, and then
 * closes this screen.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;

public class SubmitSucessActivity extends BaseActivity {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_back)
    TextView tv_back;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initDatas();
    }

    private void initDatas() {
        // With the back button hidden, the tv_back text is the screen's on-screen way to leave.
        mBack.setVisibility(View.GONE);
        mTitle.setText("提交成功");

    }


    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The static instance is checked for null because it is set only while that screen
                // exists; with no instance, this screen just finishes.
                if(PersonalInformationActivity.activity!=null){
                    PersonalInformationActivity.activity.refreshActivity();
                }
                finish();
                break;
            default:
                break;
        }
    }
}
