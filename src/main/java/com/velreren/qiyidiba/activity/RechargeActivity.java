/*
 * Shows the top-up success screen: it sets the title, writes the amount from the starting intent
 * into tv_money, and closes when either back control is tapped.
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
 * 充值成功
 */
public class RechargeActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_back)
    TextView tv_back;
    @Bind(R.id.tv_money)
    TextView tv_money;
    /**
     * Boxed Integer, so it stays null when the matching extra is absent.
     */
    private Integer costMoney;
    private Integer givingMoney;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initDatas();
        // Only a paid top-up passes "money"; the monthly ticket's submit starts this screen with no
        // extras, and then no amount shows.
        if (getIntent().hasExtra("money")) {
            costMoney = getIntent().getExtras().getInt("money");
            // The amount is divided by 100 in integers before display, so money 2550 shows 25 and
            // the remainder is dropped.
            tv_money.setText("您已成功充值" + String.valueOf(costMoney / 100));
        }
        if (getIntent().hasExtra("giveMoney")) {
            givingMoney = getIntent().getExtras().getInt("giveMoney");
        }
    }

    private void initDatas() {
        mTitle.setText("充值成功");
    }

    @OnClick({R.id.tv_back, R.id.ib_back})
    public void onClick(View view) {
        // Both ids finish the activity, so either control returns to the screen that started this
        // one.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
