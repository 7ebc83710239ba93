/*
 * Shows one question and answer passed in through the Intent extras q and a, under a fixed title,
 * with a back button that finishes the screen.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;

public class QADetailActivity extends BaseActivity{
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_question)
    TextView tv_question;
    @Bind(R.id.tv_answer)
    TextView tv_answer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qa_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initDatas();
    }

    private void initDatas() {
        mTitle.setText("详情");
        // String concatenation turns a missing extra into the text null, so the label reads "Q:
        // null" rather than staying empty.
        tv_question.setText("Q: " + getIntent().getStringExtra("q"));
        tv_answer.setText("A: " + getIntent().getStringExtra("a"));
    }

    @OnClick({R.id.ib_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
