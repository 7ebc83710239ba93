/*
 * Reads the GPS provider state from the system LocationManager and shows it in a single row.
 * BaseActivity sets the layout before init wires the back button and the GPS row. onResume reads
 * the state again, so the label catches up after the user comes back from the settings screen that
 * AppUtils.OpenGPS opens.
 */
package com.velreren.qiyidiba.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.utils.AppUtils;
import com.velreren.qiyidiba.utils.ToastUtil;

/**
 * 辅助功能: the location (GPS) switch that booking and pickup rely on. The row shows whether GPS is
 * on, refreshed on every resume; tapping it while off offers the system location settings.
 */
public class AuxiliaryFunctionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mTitle;
    private RelativeLayout rl_gps;
    private TextView tv_gps_state;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auxiliary_function;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        rl_gps = (RelativeLayout) findViewById(R.id.rl_gps);
        tv_gps_state = (TextView) findViewById(R.id.tv_gps_state);
        mTitle.setText("辅助功能");
        mBack.setOnClickListener(this);
        rl_gps.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this sets the first label as well as
        // refreshing it after a return from system settings.
        tv_gps_state.setText(isGpsOn() ? "已开启" : "未开启");
    }

    private boolean isGpsOn() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // "gps" is the value of LocationManager.GPS_PROVIDER, so only satellite positioning counts
        // as on here.
        return manager.isProviderEnabled("gps");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_gps:
                // The state is read again at tap time instead of trusting the label, which only
                // changes on resume.
                if (isGpsOn()) {
                    ToastUtil.show("定位服务已开启");
                } else {
                    AppUtils.OpenGPS(this);
                }
                break;
        }
    }
}
