/*
 * Shows one trip's driver, car and route, lets the user pick a star rating, tap tag chips and type
 * a note, then submits the evaluation for that order. The "sign" extra picks where the trip comes
 * from: JSON in "orders", a push payload in "evaluationDriver", or a fetch by "id". starCount, the
 * whole part of ratingBar (rb_rating only shows the driver's average), decides which tag list
 * fills the three-column grid and is also the score sent. Every rating change rebuilds the grid
 * and refetches tags, and detailList holds the chosen tag numbers. After a successful submit a
 * dialog shows and the handler later routes on by "signTravel", while string events posted on
 * EventBus finish the screen.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.dialog.EvaluationDialog;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.OrderDetailBean;
import com.velreren.qiyidiba.entity.PushBean;
import com.velreren.qiyidiba.entity.ScoreBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评价
 */

public class EvaluationActivity extends BaseActivity {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.rb_rating)
    RatingBar rb_rating;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_license_number)
    TextView tv_license_number;
    @Bind(R.id.tv_submit_evaluat)
    TextView tv_submit_evaluat;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.scroe_recylerView)
    RecyclerView scroe_recylerView;
    @Bind(R.id.et_evaluation)
    EditText et_evaluation;
    @Bind(R.id.tv_scroe)
    TextView tv_scroe;
    @Bind(R.id.tv_car_color)
    TextView tv_car_color;
    @Bind(R.id.start_station)
    TextView start_station;
    @Bind(R.id.end_station)
    TextView end_station;
    @Bind(R.id.tv_luggage)
    TextView tv_luggage;
    @Bind(R.id.tv_seat)
    TextView tv_seat;
    @Bind(R.id.iv_image)
    CircleImageView iv_image;

    /**
     * Only one adapter is attached at a time. getDatas builds a new one for the list that matches
     * starCount, and the tag response notifies the adapter of that same list.
     */
    private CommonAdapter<ScoreBean.ResultBean.ThreeStarBean> threeAdapter;
    private CommonAdapter<ScoreBean.ResultBean.FiveStarBean> fiveAdapter;
    /**
     * Each adapter is built over one of these list objects. The tag response refills them in place
     * with clear and addAll, so the attached adapter sees the new items without being rebuilt.
     */
    private List<ScoreBean.ResultBean.ThreeStarBean> threeStarBeens = new ArrayList<>();
    private List<ScoreBean.ResultBean.FiveStarBean> fiveStarBeens = new ArrayList<>();
    /**
     * This is both the score sent on submit and the selector of the tag list: 3 or less uses
     * threeStarBeens, and 4 and 5 use fiveStarBeens. It starts at 4, so the five-star tags show
     * until the user moves the bar, and the bar's value is cut to a whole number, so 3.5 becomes
     * 3.
     */
    private int starCount = 4;
    /**
     * Score numbers of the tapped tags in tap order, sent as the tag detail on submit.
     */
    private List<Integer> detailList = new ArrayList<>();

    private Integer driverId;//评价的司机
    private String orderId;//订单号
    private UserService newService;
    private EvaluationDialog evaluationDialog;
    private String pushMessage;
    private List<PushBean.ExtraBean.PushInfoBean> pushBeens = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * These start as empty beans so the fields are not null before a source fills them; the "1"
     * branch and the order-detail response replace them with parsed data.
     */
    private UserBean.DataBean.OrdersBean ordersBean = new UserBean.DataBean.OrdersBean();
    private OrderDetailBean.DataBean orderBean = new OrderDetailBean.DataBean();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        //注册订阅
        EventBus.getDefault().register(this);
        // newService serves all three requests here: score tags, order detail and submit.
        newService = ServiceFactory.createNewService(UserService.class);
        // "1".equals(...) is false for a missing extra, so without "sign" the screen falls to the
        // last branch and loads by "id". "1" reads a whole order as JSON from "orders", and "2"
        // reads a push payload.
        if ("1".equals(getIntent().getStringExtra("sign"))) {//行程
            // The parsed order must carry a driver, a car and both stations, since each is
            // dereferenced below.
            ordersBean = gson.fromJson(getIntent().getStringExtra("orders"), UserBean.DataBean.OrdersBean.class);
            orderId = ordersBean.getOrderId();
            driverId = ordersBean.getDriver().getDriverId();
            tv_name.setText(ordersBean.getDriver().getDriverName());
            tv_license_number.setText(ordersBean.getCar().getVehicleNo());

            // Cuts the driver's average down to a half-star step for rb_rating: 4.7 gives 4.5, 3.2
            // gives 3 and 0.4 gives 0. Exactly 5.0 gives 5, while a score above 5 or below 0
            // matches no range and falls to 0.
            if (ordersBean.getDriver().getScore() == 5.0) {
                rb_rating.setRating(5);
            } else if (ordersBean.getDriver().getScore() >= 4.5 && ordersBean.getDriver().getScore() < 5) {
                rb_rating.setRating((float) 4.5);
            } else if (ordersBean.getDriver().getScore() >= 4 && ordersBean.getDriver().getScore() < 4.5) {
                rb_rating.setRating(4);
            } else if (ordersBean.getDriver().getScore() >= 3.5 && ordersBean.getDriver().getScore() < 4) {
                rb_rating.setRating((float) 3.5);
            } else if (ordersBean.getDriver().getScore() >= 3 && ordersBean.getDriver().getScore() < 3.5) {
                rb_rating.setRating(3);
            } else if (ordersBean.getDriver().getScore() >= 2.5 && ordersBean.getDriver().getScore() < 3) {
                rb_rating.setRating((float) 2.5);
            } else if (ordersBean.getDriver().getScore() >= 2 && ordersBean.getDriver().getScore() < 2.5) {
                rb_rating.setRating(2);
            } else if (ordersBean.getDriver().getScore() >= 1.5 && ordersBean.getDriver().getScore() < 2) {
                rb_rating.setRating((float) 1.5);
            } else if (ordersBean.getDriver().getScore() >= 1 && ordersBean.getDriver().getScore() < 1.5) {
                rb_rating.setRating(1);
            } else if (ordersBean.getDriver().getScore() >= 0.5 && ordersBean.getDriver().getScore() < 1) {
                rb_rating.setRating((float) 0.5);
            } else {
                rb_rating.setRating(0);
            }

            // Shows the raw score plus the unit, so a score of 4.7 shows as "4.7分" while the bar
            // shows 4.5.
            tv_scroe.setText(ordersBean.getDriver().getScore() + "分");
            // Shows the colour, then a space, then brand and model joined with no separator
            // between them.
            tv_car_color.setText(ordersBean.getCar().getVehicleColor() + " " + ordersBean.getCar().getBrand() + ordersBean.getCar().getModel());
            start_station.setText(ordersBean.getOriStation().getStationName());
            end_station.setText(ordersBean.getTerStation().getStationName());
            tv_luggage.setText(ordersBean.getBaggage() + "件");
            tv_seat.setText(ordersBean.getSeats() + "座");
            //动态加载司机图片
            if (!RegexUtil.isEmpty(ordersBean.getDriver().getDriverUrl())) {
                Glide.with(mContext).load(ordersBean.getDriver().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image);
            }
        } else if ("2".equals(getIntent().getStringExtra("sign"))) {//推送
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("evaluationDriver"))) {
                pushMessage = getIntent().getStringExtra("evaluationDriver");
                // The payload holds one JSON object, and wrapping it in brackets makes a
                // one-element array so it parses with the list type. Several comma-separated
                // objects would parse as several entries.
                pushBeens = gson.fromJson("[" + pushMessage + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {
                }.getType());

                // Every pass overwrites orderId, driverId and the same views, so with more than
                // one entry the last one is what shows and gets evaluated.
                for (int i = 0; i < pushBeens.size(); i++) {
                    orderId = pushBeens.get(i).getOrderDetail().getOrderId();//订单号
                    //评价司机的id
                    driverId = pushBeens.get(i).getOrderDetail().getDriverX().getDriverId();
                    tv_name.setText(pushBeens.get(i).getOrderDetail().getDriverX().getDriverName());
                    tv_license_number.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleNo());

                    // Same half-star cut as in the "1" branch.
                    if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() == 5.0) {
                        rb_rating.setRating(5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 5) {
                        rb_rating.setRating((float) 4.5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4.5) {
                        rb_rating.setRating(4);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4) {
                        rb_rating.setRating((float) 3.5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3.5) {
                        rb_rating.setRating(3);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3) {
                        rb_rating.setRating((float) 2.5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2.5) {
                        rb_rating.setRating(2);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2) {
                        rb_rating.setRating((float) 1.5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1.5) {
                        rb_rating.setRating(1);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 0.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1) {
                        rb_rating.setRating((float) 0.5);
                    } else {
                        rb_rating.setRating(0);
                    }

                    tv_scroe.setText(pushBeens.get(i).getOrderDetail().getDriverX().getScore() + "分");
                    tv_car_color.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleColor() + " " + pushBeens.get(i).getOrderDetail().getCarX().getBrand() + pushBeens.get(i).getOrderDetail().getCarX().getModel());
                    start_station.setText(pushBeens.get(i).getOrderDetail().getOriStation().getStationName());
                    end_station.setText(pushBeens.get(i).getOrderDetail().getTerStation().getStationName());
                    tv_luggage.setText(pushBeens.get(i).getOrderDetail().getBaggage() + "件");
                    tv_seat.setText(pushBeens.get(i).getOrderDetail().getSeats() + "座");

                    //动态加载司机图片
                    if (!RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl())) {
                        Glide.with(mContext).load(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image);
                    }
                }
            }
        } else {
            // With no usable "id" nothing loads: orderId and driverId stay null and the views keep
            // their layout text. The fetch fills them when its response arrives.
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("id"))) {
                orderId = getIntent().getStringExtra("id");
                GetOrderTask(orderId);
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        // The rating listener is set first. Then initDatas starts one tag request here and
        // getDatas starts a second; each response clears its list before adding, so the later one
        // replaces the earlier one rather than doubling the tags.
        initView();
        initDatas();//调网络

        getDatas();
    }

    /**
     * Guards the spacing decoration so it is added once. RecyclerView adds up the offsets of all
     * its decorations, so adding one per rebuild would grow the gap by 12 on each rating change.
     */
    private boolean firstClick = true;

    /**
     * Rebuilds the tag grid for the current starCount: three columns, a fresh adapter over the
     * matching list, and a new tag request. Called from init and on each rating change. The fresh
     * list shows no tag selected, so the chosen tags are cleared too.
     */
    private void getDatas() {
        detailList.clear();
        // A new three-column layout manager replaces the old one on each rebuild.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        scroe_recylerView.setLayoutManager(gridLayoutManager);

        if (firstClick) {
            firstClick = false;
            // Adds 12 pixels above each item, first row included.
            scroe_recylerView.addItemDecoration(new SpacesItemDecorationTicket(12));
        }


        // For example, a rating of 0 to 3.5 gives a starCount of 0 to 3 and the three-star tags; a
        // rating of 4 or above gives the five-star ones.
        if (starCount <= 3) {//三星
            // The request starts before threeAdapter is assigned below. Its result comes through
            // the main thread's queue, which runs only after the current main-thread work returns,
            // so onNext finds the adapter in place.
            initDatas();
            threeAdapter = new CommonAdapter<ScoreBean.ResultBean.ThreeStarBean>(mContext, R.layout.item_score_layout, threeStarBeens) {
                @Override
                public void convert(ViewHolder holder, ScoreBean.ResultBean.ThreeStarBean threeStarBean) {
                    holder.setText(R.id.tv_content, threeStarBean.getContent());

                    // Selection lives on each bean, so it survives redraws. A tag response,
                    // however, swaps in freshly parsed beans carrying whatever select state they
                    // have.
                    if (threeStarBean.isSelect()) {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#ffffff"));
                        holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#00c78e"));
                    } else {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#999999"));
                        holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#f5f5f5"));
                    }
                }
            };
            scroe_recylerView.setAdapter(threeAdapter);

            threeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    // Toggles the tapped tag and keeps detailList in step: the first tap adds its
                    // score number and the next tap removes it.
                    if (threeStarBeens.get(position).isSelect()) {
                        threeStarBeens.get(position).setSelect(false);
                        // Integer.valueOf picks List.remove(Object), which removes the number
                        // itself. A plain int would pick remove(int index), so removing number 7
                        // from a two-entry list would throw IndexOutOfBoundsException.
                        detailList.remove(Integer.valueOf(threeStarBeens.get(position).getScoreNum()));
                    } else {
                        threeStarBeens.get(position).setSelect(true);
                        detailList.add(threeStarBeens.get(position).getScoreNum());
                    }

                    // Redraws every chip so the tapped one changes colour.
                    threeAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    // Returning false does not consume the long press.
                    return false;
                }
            });
        } else {//五星
            // Same flow as the three-star branch, over fiveStarBeens and fiveAdapter.
            initDatas();
            fiveAdapter = new CommonAdapter<ScoreBean.ResultBean.FiveStarBean>(mContext, R.layout.item_score_layout, fiveStarBeens) {
                @Override
                public void convert(ViewHolder holder, ScoreBean.ResultBean.FiveStarBean fiveStarBean) {
                    holder.setText(R.id.tv_content, fiveStarBean.getContent());

                    if (fiveStarBean.isSelect()) {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#ffffff"));
                        holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#00c78e"));
                    } else {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#999999"));
                        holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#f5f5f5"));
                    }
                }
            };
            scroe_recylerView.setAdapter(fiveAdapter);


            fiveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    if (fiveStarBeens.get(position).isSelect()) {
                        fiveStarBeens.get(position).setSelect(false);
                        // Same Integer.valueOf reason as in the three-star branch: this removes by
                        // value, not by index.
                        detailList.remove(Integer.valueOf(fiveStarBeens.get(position).getScoreNum()));
                    } else {
                        fiveStarBeens.get(position).setSelect(true);
                        detailList.add(fiveStarBeens.get(position).getScoreNum());
                    }
                    fiveAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    return false;
                }
            });
        }
    }

    private void initView() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so a programmatic setRating on this bar also triggers a
                // rebuild.
                starCount = (int) rating;
                getDatas();
            }
        });

    }

    /**
     * Sets the title from "signTitle" and fetches the score tags. The response fills only the list
     * that matches starCount when it arrives, so a rating change while the request is pending changes
     * which list receives it.
     */
    private void initDatas() {
        // "XC" in "signTitle" titles the screen as order details; any other value, or none, gives
        // the evaluation title.
        if ("XC".equals(getIntent().getStringExtra("signTitle"))) {
            mTitle.setText("订单详情");
        } else {
            mTitle.setText("评价");
        }

        // Tags are fetched on an io thread and delivered on the main thread, because onNext
        // touches the lists and adapters that the RecyclerView draws from.
        newService.scoreTag().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ScoreBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch only shows a toast; the lists keep their previous contents.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(ScoreBean scoreBean) {
                // Reads starCount at delivery time, not at request time.
                if (starCount <= 3) {
                    threeStarBeens.clear();
                    threeStarBeens.addAll(scoreBean.getResult().getThreeStar());
                    threeAdapter.notifyDataSetChanged();
                } else {
                    fiveStarBeens.clear();
                    fiveStarBeens.addAll(scoreBean.getResult().getFiveStar());
                    fiveAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * The binder wires these ids to onClick. The rating bar's id has no case in the switch, so its
     * taps end without effect.
     */
    @OnClick({R.id.ib_back, R.id.tv_submit_evaluat, R.id.ratingBar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_evaluat://提交评价
                // Sends the current state as it stands: starCount as the score, the typed text, the
                // selected tag numbers, and driverId. driverId is still null if the order detail
                // has not arrived.
                SubmitScore(SharedPreferencesUtils.getString("appUserId"), orderId, starCount, et_evaluation.getText().toString(), detailList, driverId);
                break;
            // Back routes by "signTravel". Subscribers declared without a thread mode receive a
            // post on the posting thread before post returns. "manage" and "提交" finish this
            // activity through TranveTask and FinshActivity, and "close" finishes it through
            // eventBus. Any other registered subscriber of that string receives it as well.
            case R.id.ib_back://返回
                if ("TM".equals(getIntent().getStringExtra("signTravel"))) {
                    EventBus.getDefault().post("manage");
                } else {
                    if ("TM".equals(getIntent().getStringExtra("signTravel")) && "XC".equals(getIntent().getStringExtra("signTitle"))) {
                        finish();
                    } else {
                        if ("TJ".equals(getIntent().getStringExtra("signTravel"))) {
                            EventBus.getDefault().post("提交");
                        } else {
                            if ("QD".equals(getIntent().getStringExtra("signTravel"))) {
                                // "QD" requests finish first and then opens MainActivity; the new
                                // screen still starts, because finish only marks this one to
                                // close.
                                EventBus.getDefault().post("close");
                                startActivity(new Intent(mContext, MainActivity.class));
                            } else {
                                EventBus.getDefault().post("close");
                            }
                        }
                    }
                }
                break;
        }
    }

    //提交评价
    private void SubmitScore(String appUserId, String orderId, Integer driverScore, String scoreContent, List<Integer> detailList, Integer driverId) {
        // The request runs off the main thread and reports back on it, because onNext shows a
        // dialog.
        newService.submitScore(appUserId, orderId, driverScore, scoreContent, detailList, driverId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                // getStatus() true means the submit was accepted. False shows the server's msg as
                // a toast and leaves every input as it is, so the user can submit again.
                if (baseHttpBean.getStatus()) {
                    // The delayed message is queued before the dialog exists. It cannot run before
                    // this main-thread callback returns, so evaluationDialog is set by the time
                    // handleMessage dismisses it.
                    handler.sendEmptyMessageDelayed(0, 2000);
                    if ("TM".equals(getIntent().getStringExtra("signTravel"))) {//行程管理
                        // The dialog receives the "signTravel" value ("TM", "TJ", "pay" or
                        // "notPay"), or "aa" for any other or missing value, plus this orderId.
                        evaluationDialog = new EvaluationDialog(mContext, R.style.MyDialog, "TM", orderId);
                        evaluationDialog.show();
                    } else if ("TJ".equals(getIntent().getStringExtra("signTravel"))) {//推送
                        evaluationDialog = new EvaluationDialog(mContext, R.style.MyDialog, "TJ", orderId);
                        evaluationDialog.show();
                    } else if("pay".equals(getIntent().getStringExtra("signTravel"))){
                        evaluationDialog = new EvaluationDialog(mContext, R.style.MyDialog, "pay", orderId);
                        evaluationDialog.show();
                    }else if("notPay".equals(getIntent().getStringExtra("signTravel"))){
                        evaluationDialog = new EvaluationDialog(mContext, R.style.MyDialog, "notPay", orderId);
                        evaluationDialog.show();
                    }
                    else {
                        evaluationDialog = new EvaluationDialog(mContext, R.style.MyDialog, "aa", orderId);
                        evaluationDialog.show();
                    }
                    // A tap on the dialog goes on by itself; the handler must not go on again.
                    evaluationDialog.setOnDismissListener(dialog -> handler.removeMessages(0));
                } else {
                    ToastUtil.show(baseHttpBean.getMsg());
                }
            }
        });
    }

    /**
     * Runs once per successful submit, 2000 ms after it unless a tap on the dialog went on first
     * or the screen was destroyed, and routes by "signTravel". "TM", "pay" and "notPay" open
     * OrderDetailActivity with sign "2" for this order and finish. "TJ" posts "提交". "QD" opens
     * MainActivity and posts "close", and any other value posts "close".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing fires the dismiss listener, whose removeMessages(0) finds nothing because
            // this message is already being handled.
            evaluationDialog.dismiss();
            if ("TM".equals(getIntent().getStringExtra("signTravel"))) {//行程管理
                // Passes sign "2" with this orderId; "pay" and "notPay" below open the same screen
                // the same way.
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "2").putExtra("id", orderId));
                finish();
            } else if ("TJ".equals(getIntent().getStringExtra("signTravel"))) {//推送
                // "TJ" and the fallbacks finish only through the EventBus subscribers, since the
                // posted strings reach this activity too.
                EventBus.getDefault().post("提交");
            } else if("pay".equals(getIntent().getStringExtra("signTravel"))){
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "2").putExtra("id", orderId));
                finish();
            } else if("notPay".equals(getIntent().getStringExtra("signTravel"))){
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "2").putExtra("id", orderId));
                finish();
            } else if("QD".equals(getIntent().getStringExtra("signTravel"))){
                // Unlike the back button, "QD" here opens MainActivity before posting "close".
                startActivity(new Intent(mContext, MainActivity.class));
                EventBus.getDefault().post("close");
            }
            else {
                EventBus.getDefault().post("close");
            }
            super.handleMessage(msg);
        }
    };


    //等级列表分割线
    private class SpacesItemDecorationTicket extends RecyclerView.ItemDecoration {
        /**
         * The gap is in pixels, the unit that outRect uses.
         */
        private int space;

        public SpacesItemDecorationTicket(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top inset is set; the sides and bottom get nothing from this decoration.
            outRect.top = space;
        }
    }

    //订阅关闭事件
    @Subscribe
    public void eventBus(String bean) {
        // All three String subscribers receive every String posted on the bus, and each acts only
        // on its own value. So "close", "manage" and "提交" each finish the screen, and other
        // strings are ignored.
        if ("close".equals(bean)) {
            finish();
        }
    }

    //订阅关闭事件
    @Subscribe
    public void TranveTask(String bean) {
        // Receives the back button's post for "TM".
        if ("manage".equals(bean)) {
            finish();
        }
    }

    //提交评价
    @Subscribe
    public void FinshActivity(String bean) {
        // Receives "提交" from the back button or from the handler for "TJ".
        if ("提交".equals(bean)) {
            finish();
        }
    }

    //根据订单号获得司机，车辆，及路线信息
    private void GetOrderTask(String orderId) {
        // The order is fetched only when "sign" is neither "1" nor "2". Results land on the main
        // thread, because onNext writes to views.
        newService.orderDetail(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<OrderDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(OrderDetailBean orderDetailBean) {
                // 1000 is the success code; any other code shows msg as a toast and leaves the
                // views and driverId untouched.
                if (orderDetailBean.getCode() == 1000) {
                    orderBean = orderDetailBean.getData();

                    driverId = orderBean.getDriver().getDriverId();
                    tv_name.setText(orderBean.getDriver().getDriverName());
                    tv_license_number.setText(orderBean.getCar().getVehicleNo());

                    // Same half-star cut as in init, so a score of 3.9 gives 3.5.
                    if (orderBean.getDriver().getScore() == 5.0) {
                        rb_rating.setRating(5);
                    } else if (orderBean.getDriver().getScore() >= 4.5 && orderBean.getDriver().getScore() < 5) {
                        rb_rating.setRating((float) 4.5);
                    } else if (orderBean.getDriver().getScore() >= 4 && orderBean.getDriver().getScore() < 4.5) {
                        rb_rating.setRating(4);
                    } else if (orderBean.getDriver().getScore() >= 3.5 && orderBean.getDriver().getScore() < 4) {
                        rb_rating.setRating((float) 3.5);
                    } else if (orderBean.getDriver().getScore() >= 3 && orderBean.getDriver().getScore() < 3.5) {
                        rb_rating.setRating(3);
                    } else if (orderBean.getDriver().getScore() >= 2.5 && orderBean.getDriver().getScore() < 3) {
                        rb_rating.setRating((float) 2.5);
                    } else if (orderBean.getDriver().getScore() >= 2 && orderBean.getDriver().getScore() < 2.5) {
                        rb_rating.setRating(2);
                    } else if (orderBean.getDriver().getScore() >= 1.5 && orderBean.getDriver().getScore() < 2) {
                        rb_rating.setRating((float) 1.5);
                    } else if (orderBean.getDriver().getScore() >= 1 && orderBean.getDriver().getScore() < 1.5) {
                        rb_rating.setRating(1);
                    } else if (orderBean.getDriver().getScore() >= 0.5 && orderBean.getDriver().getScore() < 1) {
                        rb_rating.setRating((float) 0.5);
                    } else {
                        rb_rating.setRating(0);
                    }

                    tv_scroe.setText(orderBean.getDriver().getScore() + "分");
                    tv_car_color.setText(orderBean.getCar().getVehicleColor() + " " + orderBean.getCar().getBrand() + orderBean.getCar().getModel());
                    start_station.setText(orderBean.getOriStation().getStationName());
                    end_station.setText(orderBean.getTerStation().getStationName());
                    tv_luggage.setText(orderBean.getBaggage() + "件");
                    tv_seat.setText(orderBean.getSeats() + "座");

                    //动态加载司机图片
                    if (!RegexUtil.isEmpty(orderBean.getDriver().getDriverUrl())) {
                        Glide.with(mContext).load(orderBean.getDriver().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image);
                    }
                } else {
                    ToastUtil.show(orderDetailBean.getMsg());
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in init. The bus keeps registered subscribers reachable, so
        // without this it would go on delivering strings to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // A submit's delayed step must not go on for a screen already gone.
        handler.removeMessages(0);
    }
}
