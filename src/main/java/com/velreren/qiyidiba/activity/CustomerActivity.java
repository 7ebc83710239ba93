/*
 * Shows a customer-service Q&A list along with an option to call the service. init creates the
 * service, starts fetching list type 1, sets the title and builds the RecyclerView adapter over
 * dataBeanList, which the fetch later refills in place. Tapping a question opens QADetailActivity
 * with its question and answer. Tapping the phone text opens a dialog that can place a call only
 * if CALL_PHONE is already granted.
 */
package com.velreren.qiyidiba.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.QABean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.recyle_view)
    RecyclerView recyclerView;
    private CommonAdapter<QABean.DataBean> commonAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer;
    }

    @Bind(R.id.tv_kefu)
    TextView tv_kefu;
    private UserService newService;
    /**
     * dataBeanList is handed to the adapter and also used for lookups by position on click; the
     * fetch clears and refills this same object instead of assigning a new list.
     */
    private List<QABean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        // The fetch starts before initView, but its result arrives through the main-thread
        // scheduler after init returns, and by then commonAdapter exists.
        getQAList(1);
        initDatas();
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new CommonAdapter<QABean.DataBean>(mContext, R.layout.item_qa_layout, dataBeanList) {
            @Override
            public void convert(ViewHolder holder, QABean.DataBean dataBean) {
                holder.setText(R.id.tv_question, dataBean.getQuestion());
            }
        };
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The item is read from dataBeanList by position, so the list must match what the
                // adapter shows; the detail screen receives the question and answer as the extras
                // "q" and "a".
                startActivity(new Intent(mContext, QADetailActivity.class)
                        .putExtra("q", dataBeanList.get(position).getQuestion())
                        .putExtra("a", dataBeanList.get(position).getAnswer()));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    private void initDatas() {
        mTitle.setText("客服QA");
    }

    @OnClick({R.id.ib_back, R.id.tv_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_kefu:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, -1);
                dialog.setTitle("客服电话").setMessage("0000-00000000")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ACTION_CALL dials at once; without the CALL_PHONE permission the
                                // click just returns, and the dialog closes with no call and no
                                // message.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:0000-00000000"));
                                //权限检查
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                            }
                        }).create().show();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }


    private void getQAList(Integer type) {
        newService.getQAList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QABean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(QABean bean) {
                        // Only code 1000 replaces the list; an error or any other code shows a
                        // message and leaves the earlier items on screen.
                        if (bean.getCode() == 1000) {
                            dataBeanList.clear();
                            // addAll throws on a null list, so a reply with code 1000 must carry
                            // data.
                            dataBeanList.addAll(bean.getData());
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }
}
