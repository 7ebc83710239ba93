/*
 * Shows invoice tabs in a ViewPager driven by a PagerSlidingTabStrip. Its single tab is an
 * ElectronicInvoiceFragment, which gets the "array" order ids and the "money" amount from the
 * intent as its arguments. The activity registers on the default EventBus in init and unregisters
 * in onDestroy, and it finishes when a "更新数据" string event is posted. The text button in the title
 * bar loads the invoice rules for guide id 7 and opens them in PushMessageActivity.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gxz.PagerSlidingTabStrip;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.fragment.ElectronicInvoiceFragment;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBack;
    private TextView mTitle;
    private TextView tv_next;
    private List<Fragment> mTabs = new ArrayList<>();
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager pager = null;
    private UserService newService;
    private String[] orderIds;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        // Registration here is paired with the unregister in onDestroy, so the bus does not keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.viewPager);

        // orderIds is read before initDatas because the fragment's argument bundle is built from
        // it there.
        orderIds = this.getIntent().getStringArrayExtra("array");

        initDatas();
    }

    private void initDatas() {
        mBack.setOnClickListener(this);
        mTitle.setText("开具发票");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("开票规则");
        tv_next.setOnClickListener(this);
        //添加view页面
        ElectronicInvoiceFragment electronicInvoiceFragment = new ElectronicInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("arraylist", this.orderIds);
        bundle.putString("amount", this.getIntent().getStringExtra("money"));
        electronicInvoiceFragment.setArguments(bundle);
        mTabs.add(electronicInvoiceFragment);

        // The adapter must be set on the pager before setViewPager, since the tab strip builds its
        // tabs from the pager's adapter.
        pager.setAdapter(new BodyPageAdapter(getSupportFragmentManager()));
        mTabStrip.setViewPager(pager);
        mTabStrip.setTextColor(Color.parseColor("#999999"));
        mTabStrip.setSelectedTextColor(Color.parseColor("#00c78e"));
        mTabStrip.setTextSize(15);
        mTabStrip.setZoomMax(0.03f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:
                InvoiceRules(7);//开票规则id
                break;
        }
    }

    /**
     * 接收事件
     */
    @Subscribe
    public void EventTask(String str) {
        if ("更新数据".equals(str)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开票规则
     * Id
     */
    private void InvoiceRules(Integer Id) {
        newService.getUserGuide(Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CopeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(CopeBean copeBean) {

                        if (copeBean.getCode() == 1000) {
                            startActivity(new Intent(mContext, PushMessageActivity.class)
                                    .putExtra("title", copeBean.getData().getTitle())
                                    .putExtra("url", copeBean.getData().getHtmlUrl()));
                        } else {
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }


    // ======================================头部viewPage
    public class BodyPageAdapter extends FragmentPagerAdapter {
        /**
         * getPageTitle indexes this array by position, so it needs at least as many entries as
         * mTabs. Extra titles past the page count are never used.
         */
        private final String[] TITLES = {"电子发票", "纸质发票"};

        public BodyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built in initDatas, so any arguments set there remain
            // on the fragment the pager shows.
            return mTabs.get(position);
        }
    }

}
