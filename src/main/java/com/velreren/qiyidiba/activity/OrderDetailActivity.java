/*
 * Shows one ride order's details, such as the driver, car, stations, seats, luggage, status and
 * fare, and offers pay, call or feedback actions from that state. Each time the screen resumes, it
 * first fills what it can from intent extras selected by "sign" or a pushed "notCar" payload and
 * sets orderId. It then asks the server for the full detail and redraws through initView. Its
 * lifetime is also steered through EventBus: it registers in init and unregisters in onDestroy,
 * and String or NoCarBean events can close it or change the no-car dialog. Share support keeps
 * server share data and opens a share panel after a permission request with code 123.
 */
package com.velreren.qiyidiba.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.NoCarDialog;
import com.velreren.qiyidiba.entity.CloseOrderBean;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.entity.OrderDetailBean;
import com.velreren.qiyidiba.entity.PushBean;
import com.velreren.qiyidiba.entity.ShareBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.entity.WxBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.wx.android.common.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Field names must stay matched with OrderDetailActivity$$ViewBinder, which assigns and clears
 * them directly.
 */
public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_license_number)
    TextView tv_license_number;
    @Bind(R.id.rb_rating)
    RatingBar rb_rating;
    @Bind(R.id.tv_scroe)
    TextView tv_scroe;
    @Bind(R.id.tv_car_color)
    TextView tv_car_color;
    @Bind(R.id.tv_start_station)
    TextView tv_start_station;
    @Bind(R.id.tv_style)
    TextView tv_style;
    @Bind(R.id.tv_end_station)
    TextView tv_end_station;
    @Bind(R.id.tv_luggage)
    TextView tv_luggage;
    @Bind(R.id.tv_seat)
    TextView tv_seat;
    @Bind(R.id.tv_order_status)
    TextView tv_order_status;
    @Bind(R.id.ll_money_layout)
    LinearLayout ll_money_layout;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_kefu)
    TextView tv_kefu;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.iv_order_detail)
    ImageView iv_order_detail;
    @Bind(R.id.iv_image)
    CircleImageView iv_image;
    /**
     * Only fields read below matter here; api, bean, OrderDetalis2 and ordersJson are set or
     * declared but not read in this class.
     */
    private IWXAPI api;
    /**
     * Raw JSON of the "notCar" push extra, a single object rather than an array.
     */
    private String pushMessage;
    /**
     * The "type" extra read only on the push path. "1" means the no-car dialog must be shown.
     */
    private String typeSign;
    /**
     * Created lazily on the first type-"1" resume and reused afterwards. The NoCarBean subscribers
     * dismiss it, so they assume it already exists.
     */
    private NoCarDialog noCarDialog;
    private WxBean bean = new WxBean();
    /**
     * 通知栏消息
     */
    private List<PushBean.ExtraBean.PushInfoBean> pushBeens = new ArrayList<>();

    private Gson gson = new Gson();
    private UserService newService;
    /**
     * Server detail for orderId. It stays null until the first successful response, and initView
     * does nothing while it is null.
     */
    private OrderDetailBean.DataBean orderBean;
    /**
     * Filled from the "orders" extra when sign is "1". The default instance is replaced on that
     * path.
     */
    private UserBean.DataBean.OrdersBean ordersBean = new UserBean.DataBean.OrdersBean();
    /**
     * Filled from the "closeOrder" extra when sign is "4", only to get its orderId.
     */
    private CloseOrderBean closeOrderBean = new CloseOrderBean();
    /**
     * Replaced by getShareUrl's response and read when the share panel is built.
     */
    private ShareBean.DataBean shareBean = new ShareBean.DataBean();
    private String OrderDetalis2;
    private String ordersJson;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // init runs before onResume, so newService and the EventBus registration are ready before
        // the first detail request.
        mContext = this;
        // Registration must be matched by the unregister in onDestroy. Every @Subscribe method
        // below then receives events posted anywhere in the app.
        EventBus.getDefault().register(this);
        newService = ServiceFactory.createNewService(UserService.class);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from payment or feedback refetches the order and
        // redraws the status.
        super.onResume();
        // The source of orderId depends on the extras. Sign "1" uses an order JSON, "2" a plain
        // id, "4" a close-order JSON, and otherwise a non-empty "notCar" push payload. If none
        // match, orderId keeps its earlier value.
        if ("1".equals(getIntent().getStringExtra("sign"))) {
            ordersJson = getIntent().getStringExtra("orders");
            ordersBean = gson.fromJson(getIntent().getStringExtra("orders"), UserBean.DataBean.OrdersBean.class);
            // An order without a driver or car yet leaves their views to the detail request, as in
            // initView.
            tv_license_number.setText(ordersBean.getVehicleNo());
            if (ordersBean.getDriver() != null) {
                tv_name.setText(ordersBean.getDriver().getDriverName());
                // The score is floored to a half-star step for the RatingBar. For example, 4.7
                // falls in [4.5, 5) and shows 4.5, and exactly 5 shows 5. A score matching no
                // band, such as 0.3, shows 0.
                if (ordersBean.getDriver().getScore() == 5) {
                    rb_rating.setRating(5);
                } else if (ordersBean.getDriver().getScore() >= 4.5 && ordersBean.getDriver().getScore() < 5) {
                    rb_rating.setRating((float) 4.5);
                } else if (ordersBean.getDriver().getScore() >= 4.0 && ordersBean.getDriver().getScore() < 4.5) {
                    rb_rating.setRating((float) 4.0);
                } else if (ordersBean.getDriver().getScore() >= 3.5 && ordersBean.getDriver().getScore() < 4.0) {
                    rb_rating.setRating((float) 3.5);
                } else if (ordersBean.getDriver().getScore() >= 3.0 && ordersBean.getDriver().getScore() < 3.5) {
                    rb_rating.setRating((float) 3.0);
                } else if (ordersBean.getDriver().getScore() >= 2.5 && ordersBean.getDriver().getScore() < 3.0) {
                    rb_rating.setRating((float) 2.5);
                } else if (ordersBean.getDriver().getScore() >= 2.0 && ordersBean.getDriver().getScore() < 2.5) {
                    rb_rating.setRating((float) 2.0);
                } else if (ordersBean.getDriver().getScore() >= 1.5 && ordersBean.getDriver().getScore() < 2.0) {
                    rb_rating.setRating((float) 1.5);
                } else if (ordersBean.getDriver().getScore() >= 1.0 && ordersBean.getDriver().getScore() < 1.5) {
                    rb_rating.setRating((float) 1.0);
                } else if (ordersBean.getDriver().getScore() >= 0.5 && ordersBean.getDriver().getScore() < 1.0) {
                    rb_rating.setRating((float) 0.5);
                } else {
                    rb_rating.setRating(0);
                }

                // The text shows the exact score, such as "4.7分", while the bar shows only the
                // floored step.
                tv_scroe.setText(ordersBean.getDriver().getScore() + "分");
            }
            if (ordersBean.getCar() != null) {
                tv_car_color.setText(ordersBean.getCar().getVehicleColor() + " " + ordersBean.getCar().getModel() + ordersBean.getCar().getBrand());
            }
            // sumDue and orderId from the extra are what the pay button sends if pressed before
            // the server reply arrives.
            sumDue = ordersBean.getSumDue();
            orderId = ordersBean.getOrderId();
            if (ordersBean.getDriver() != null && !RegexUtil.isEmpty(ordersBean.getDriver().getDriverUrl())) {
                Glide.with(mContext)
                        .load(ordersBean.getDriver().getDriverUrl())
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .into(iv_image);
            }
        } else if ("2".equals(getIntent().getStringExtra("sign"))) {
            // This path only sets the id. Every view waits for the detail request.
            orderId = getIntent().getStringExtra("id");
        }else if ("4".equals(getIntent().getStringExtra("sign"))){
            closeOrderBean = gson.fromJson(getIntent().getStringExtra("closeOrder"), CloseOrderBean.class);
            orderId = closeOrderBean.getOrderId();
        }else if (!RegexUtil.isEmpty(getIntent().getStringExtra("notCar"))) {
            // This path runs only when sign is not "1", "2" or "4" and "notCar" is non-empty.
            pushMessage = getIntent().getStringExtra("notCar");
            /**
             * 消息体为单个对象，包成数组后解析
             */
            pushBeens = gson.fromJson("[" + pushMessage + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {
            }.getType());
            // The list holds the one wrapped object, so the loop body runs once and fills the
            // views directly from the push, including the stations, luggage and seats that the
            // sign-"1" path leaves to the server.
            for (int i = 0; i < pushBeens.size(); i++) {
                tv_name.setText(pushBeens.get(i).getOrderDetail().getDriverX().getDriverName());
                tv_license_number.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleNo());

                // This is the same half-star flooring as the sign-"1" path. For example, 3.2 lies
                // in [3.0, 3.5) and shows 3.0.
                if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() == 5) {
                    rb_rating.setRating(5);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 5) {
                    rb_rating.setRating((float) 4.5);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4.5) {
                    rb_rating.setRating((float) 4.0);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4.0) {
                    rb_rating.setRating((float) 3.5);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3.5) {
                    rb_rating.setRating((float) 3.0);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3.0) {
                    rb_rating.setRating((float) 2.5);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2.5) {
                    rb_rating.setRating((float) 2.0);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2.0) {
                    rb_rating.setRating((float) 1.5);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1.5) {
                    rb_rating.setRating((float) 1.0);
                } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 0.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1.0) {
                    rb_rating.setRating((float) 0.5);
                } else {
                    rb_rating.setRating(0);
                }
                tv_scroe.setText(pushBeens.get(i).getOrderDetail().getDriverX().getScore() + "分");
                tv_car_color.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleColor() + " " + pushBeens.get(i).getOrderDetail().getCarX().getModel() + pushBeens.get(i).getOrderDetail().getCarX().getBrand());
                tv_start_station.setText(pushBeens.get(i).getOrderDetail().getOriStation().getStationName());
                tv_end_station.setText(pushBeens.get(i).getOrderDetail().getTerStation().getStationName());
                tv_luggage.setText(pushBeens.get(i).getOrderDetail().getBaggage() + "件");
                tv_seat.setText(pushBeens.get(i).getOrderDetail().getSeats() + "座");
                // These overwrite any earlier values, so the detail request below uses the pushed
                // order's id.
                sumDue = pushBeens.get(i).getOrderDetail().getSumDue();
                orderId = pushBeens.get(i).getOrderDetail().getOrderId();
                if (!RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl())) {
                    Glide.with(mContext)
                            .load(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl())
                            .centerCrop()
                            .error(R.drawable.avatar_default)
                            .into(iv_image);
                }
            }
            // Type "1" hides the status views and shows NoCarDialog, one dialog however often the
            // screen resumes. The NoCarBean subscribers below later dismiss it and either leave or
            // restore those views.
            typeSign = getIntent().getStringExtra("type");
            if ("1".equals(typeSign)){
                tv_order_status.setVisibility(View.GONE);
                iv_order_detail.setVisibility(View.GONE);
                if (noCarDialog == null) {
                    noCarDialog = new NoCarDialog(this,R.style.MyDialog);
                }
                noCarDialog.show();
            }
        }
        // The request is made on every resume whatever branch ran. initView later overwrites the
        // views filled above with the server's values.
        GetOrderTask(orderId);

        // Only the title is set here, and it does not depend on the order data.
        initDatas();
    }

    /**
     * Draws the server order onto the screen. Driver and car views change only when those objects
     * are present, so values set from extras in onResume remain otherwise.
     */
    private void initView() {
        // Only GetOrderTask's success path assigns orderBean before calling this, so the guard
        // matters only if it is called some other way.
        if (orderBean != null) {
            if (orderBean.getDriver() != null) {
                tv_name.setText(orderBean.getDriver().getDriverName());
                tv_scroe.setText(orderBean.getDriver().getScore() + "分");
                if (orderBean.getDriver().getScore() == 5) {
                    rb_rating.setRating(5);
                } else if (orderBean.getDriver().getScore() >= 4.5 && orderBean.getDriver().getScore() < 5) {
                    rb_rating.setRating((float) 4.5);
                } else if (orderBean.getDriver().getScore() >= 4.0 && orderBean.getDriver().getScore() < 4.5) {
                    rb_rating.setRating((float) 4.0);
                } else if (orderBean.getDriver().getScore() >= 3.5 && orderBean.getDriver().getScore() < 4.0) {
                    rb_rating.setRating((float) 3.5);
                } else if (orderBean.getDriver().getScore() >= 3.0 && orderBean.getDriver().getScore() < 3.5) {
                    rb_rating.setRating((float) 3.0);
                } else if (orderBean.getDriver().getScore() >= 2.5 && orderBean.getDriver().getScore() < 3.0) {
                    rb_rating.setRating((float) 2.5);
                } else if (orderBean.getDriver().getScore() >= 2.0 && orderBean.getDriver().getScore() < 2.5) {
                    rb_rating.setRating((float) 2.0);
                } else if (orderBean.getDriver().getScore() >= 1.5 && orderBean.getDriver().getScore() < 2.0) {
                    rb_rating.setRating((float) 1.5);
                } else if (orderBean.getDriver().getScore() >= 1.0 && orderBean.getDriver().getScore() < 1.5) {
                    rb_rating.setRating((float) 1.0);
                } else if (orderBean.getDriver().getScore() >= 0.5 && orderBean.getDriver().getScore() < 1.0) {
                    rb_rating.setRating((float) 0.5);
                } else {
                    rb_rating.setRating(0);
                }
            }
            if (orderBean.getCar() != null){
                tv_car_color.setText(orderBean.getCar().getVehicleColor() + " " + orderBean.getCar().getModel() + orderBean.getCar().getBrand());
            }


            tv_license_number.setText(orderBean.getVehicleNo());
            // Unlike driver and car, the two stations are read without a null check, so a reply
            // needs both to render.
            tv_start_station.setText(orderBean.getOriStation().getStationName());
            tv_end_station.setText(orderBean.getTerStation().getStationName());
            if (orderBean.getDriver() != null && !RegexUtil.isEmpty(orderBean.getDriver().getDriverUrl())) {
                Glide.with(mContext)
                        .load(orderBean.getDriver().getDriverUrl())
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .into(iv_image);
            }
            tv_seat.setText(orderBean.getSeats() + "座");
            tv_luggage.setText(orderBean.getBaggage() + "件");
            // The state is compared as text with "4", which matches the number 4. State 4 splits
            // on payTime: an empty payTime means unpaid, and anything else means finished.
            if ("4".equals(String.valueOf(orderBean.getOrderState()))) {
                // When unpaid, this sets the sumDue that the pay button sends, shows the fare,
                // keeps tv_kefu visible and uses the notice image. ll_layout's visibility is not
                // changed here.
                if (StringUtils.isEmpty(orderBean.getPayTime())) {
                    sumDue = orderBean.getSumDue();
                    tv_order_status.setText("订单未支付");
                    tv_order_status.setTextColor(Color.parseColor("#ff9f00"));
                    // sumDue is an amount that feeToYuan converts for display. The paid branch
                    // converts getSumDue through Integer.valueOf before the same call.
                    tv_money.setText(AmountUtils.feeToYuan(sumDue));
                    tv_kefu.setVisibility(View.VISIBLE);
                    ll_money_layout.setVisibility(View.VISIBLE);
                    iv_order_detail.setVisibility(View.VISIBLE);
                    iv_order_detail.setImageResource(R.drawable.order_detail_notice);
                } else {
                    tv_order_status.setText("订单已完成");
                    tv_order_status.setTextColor(Color.parseColor("#999999"));
                    ll_money_layout.setVisibility(View.VISIBLE);
                    tv_money.setText(AmountUtils.feeToYuan(Integer.valueOf(orderBean.getSumDue())));
                    // When finished, the pay/contact text is hidden and the feedback row ll_layout
                    // is shown instead.
                    tv_kefu.setVisibility(View.GONE);
                    ll_layout.setVisibility(View.VISIBLE);
                    iv_order_detail.setVisibility(View.VISIBLE);
                    iv_order_detail.setImageResource(R.drawable.order_detail_finish);
                }

            } else if (orderBean.getOrderState() == 6 || orderBean.getOrderState() == 10) {
                // States 6 and 10 show as closed. Every other state that is not 4 falls to the
                // cancelled branch below. Both set tv_kefu's text to the contact-service label, so
                // onClick takes its dialog branch rather than the pay branch.
                tv_order_status.setText("订单已关闭");
                ll_money_layout.setVisibility(View.GONE);
                tv_kefu.setText("联系客服");
                tv_kefu.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
                iv_order_detail.setVisibility(View.VISIBLE);
                iv_order_detail.setImageResource(R.drawable.order_detail_close);
            } else {
                tv_order_status.setText("订单已取消");
                ll_money_layout.setVisibility(View.GONE);
                tv_kefu.setText("联系客服");
                tv_kefu.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
                iv_order_detail.setVisibility(View.VISIBLE);
                iv_order_detail.setImageResource(R.drawable.order_detail_close);
            }
        }
    }

    /**
     * Only the title is set here, on each resume.
     */
    private void initDatas() {
        mTitle.setText("订单详情");
    }

    /**
     * The amount passed to PayFareActivity as "money". It comes from the extras or the unpaid
     * branch of initView, and it can be null if neither has run.
     */
    private Integer sumDue;
    /**
     * The id used for the detail request and the payment screen. onResume sets it before
     * GetOrderTask reads it.
     */
    private String orderId;

    /**
     * One handler for the three bound views, chosen by view id.
     */
    @OnClick({R.id.tv_kefu, R.id.ll_layout, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_kefu:
                // The choice depends on tv_kefu's current text. When it reads "立即支付" the tap pays,
                // and any other text, such as the contact label set by initView, opens the call
                // dialog.
                if ("立即支付".equals(tv_kefu.getText().toString())) {
                    // The payment screen gets orderId and sumDue plus a label chosen from the
                    // "signStr" extra: "submit", "TM" and "first" each map to their own label, and
                    // anything else, including no extra, maps to the default label.
                    if ("submit".equals(getIntent().getStringExtra("signStr"))) {
                        startActivity(new Intent(mContext, PayFareActivity.class).putExtra("orderId", orderId).putExtra("money", sumDue).putExtra("signStr", "提交订单"));
                    }else if ("TM".equals(getIntent().getStringExtra("signStr"))){
                        startActivity(new Intent(mContext, PayFareActivity.class).putExtra("orderId", orderId).putExtra("money", sumDue).putExtra("signStr", "行程管理"));
                    }else if ("first".equals(getIntent().getStringExtra("signStr"))){
                        startActivity(new Intent(mContext, PayFareActivity.class).putExtra("orderId", orderId).putExtra("money", sumDue).putExtra("signStr", "启动页"));
                    }else {
                        startActivity(new Intent(mContext, PayFareActivity.class).putExtra("orderId", orderId).putExtra("money", sumDue).putExtra("signStr", "订单详情"));
                    }

                } else {
                    AlertDialog dialog = new AlertDialog.Builder(mContext, -1)
                            .setTitle("客服电话").setMessage("0000-00000000")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:0000-00000000");
                                    intent.setData(data);
                                    // The call starts only if CALL_PHONE is already granted.
                                    // Otherwise tapping the call button does nothing, and no
                                    // permission is requested here.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                    }
                                }
                            }).create();
                    dialog.show();
                }
                break;
            case R.id.ll_layout:
                // ll_layout is visible only on a finished order, so feedback is reachable only
                // there.
                startActivity(new Intent(mContext, FeedBackTwoActivity.class));
                break;
            case R.id.ib_back:
                // Back with sign "2" posts "close" unless signStr is "submit". This activity's own
                // eventBus subscriber receives it too and finishes. With signStr "submit" it
                // simply finishes.
                if ("2".equals(getIntent().getStringExtra("sign")) && !"submit".equals(getIntent().getStringExtra("signStr"))){
                    EventBus.getDefault().post("close");
                }else if ("2".equals(getIntent().getStringExtra("sign")) && "submit".equals(getIntent().getStringExtra("signStr"))){
                    finish();
                }else if ("2".equals(getIntent().getStringExtra("sign")) && "submit".equals(getIntent().getStringExtra("itinerary"))){
                    EventBus.getDefault().post("close");
                }else {
                    // All other entries go back by starting MainActivity and then finishing,
                    // rather than returning to whatever screen sits below.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * The network call runs on the IO scheduler and delivers on the main thread, so initView can
     * touch views directly. A reply arriving after a later resume still overwrites the views.
     */
    private void GetOrderTask(String orderId) {
        newService.orderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures only show a toast and leave the screen with whatever
                        // the extras filled in.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        // Code 1000 is the success code, and only then is orderBean replaced.
                        // Other codes show the server's msg and keep the previous orderBean and
                        // views.
                        if (bean.getCode() == 1000) {
                            orderBean = bean.getData();
                            initView();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 123 is the one getShareUrl uses. The panel opens on the code alone, without
        // reading grantResults, and is built from shareBean's url, title and subtitle.
        if (requestCode == 123) {
            UMWeb web = new UMWeb(shareBean.getUrl());
            web.setTitle(shareBean.getTitle());
            web.setDescription(shareBean.getSubtitle());
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .withMedia(web)
                    .open();
        }
    }

    /**
     * Reports share outcomes as long toasts. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(OrderDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(OrderDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(OrderDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity results forwarded to finish a share started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released and the bus unregistered after super.onDestroy, so no events reach
        // this activity once it is gone.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every NoCarBean reaches both this method and onNoCarEvent. Status "1" dismisses the no-car
     * dialog and leaves the screen.
     */
    @Subscribe
    public void eventActivity(NoCarBean noCarBean) {
        if ("1".equals(noCarBean.getStatus())) {
            noCarDialog.dismiss();
            finish();
        }

    }

    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean) {
        // Status "2" dismisses the dialog and restores the two status views that onResume hid for
        // type "1".
        if ("2".equals(noCarBean.getStatus())) {
            noCarDialog.dismiss();
            tv_order_status.setVisibility(View.VISIBLE);
            iv_order_detail.setVisibility(View.VISIBLE);
        }
    }
    /**
     * These four String subscribers each finish on their own message: "提交", "支付成功", "manage" and
     * "close". Any other String posted on the bus is ignored by all four.
     */
    @Subscribe
    public void FinshActivity(String bean){
        if ("提交".equals(bean)){
            finish();
        }
    }
    @Subscribe
    public void CloseActivity(String bean){
        if ("支付成功".equals(bean)){
            finish();
        }
    }

    @Subscribe
    public void TranveTask(String message){
        if ("manage".equals(message)){
            finish();
        }
    }

    /**
     * This also catches the "close" this activity posts from its own back button.
     */
    @Subscribe
    public void eventBus(String bean){
        if ("close".equals(bean)){
            finish();
        }
    }



    /**
     * Fetches share metadata and stores it in shareBean. Failures are silent, and a non-1000 code
     * shows the server's msg.
     */
    private void getShareUrl() {
        newService.shareUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ShareBean bean) {
                        if (bean.getCode() == 1000) {
                            shareBean = bean.getData();
                            // Below Android M no request is made, so onRequestPermissionsResult,
                            // and with it the share panel, never runs on those versions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String mPermissionList[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                                ActivityCompat.requestPermissions(OrderDetailActivity.this, mPermissionList, 123);
                            }
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }


}
