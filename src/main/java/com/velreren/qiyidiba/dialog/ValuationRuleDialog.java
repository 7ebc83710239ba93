/*
 * Shows a full-screen fare breakdown for a trip: route, distance, price band, unit price, seats,
 * total and the amount actually paid. onCreate builds the views and then picks the data source.
 * When sign is "1" it fills them from the CountPriceBean passed in. Otherwise it asks the server
 * for the fare of orderId through UserService.payCount and fills them in the response callback.
 * Only the server path touches the voucher row. The pricing-rules link fetches guide entry 11 and
 * opens it in PushMessageActivity.
 */
package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.PushMessageActivity;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.CountPriceBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ValuationRuleDialog extends Dialog {
	public Context context;
	private String startStation;
	private String endStation;
	private ImageButton ib_close;
	private TextView tv_station;
	private TextView tv_kilometre;
	private TextView tv_price_range;
	private TextView tv_price;
	private TextView tv_seat;
	private TextView tv_total_price;
	private TextView tv_voucher_discounts;
	private TextView tv_actual_payment;
	/**
	 * Replaced by the constructor argument; only the sign "1" path reads this field, while the
	 * server path uses the callback's own bean.
	 */
	private CountPriceBean countPriceBean = new CountPriceBean();
	private UserService newService;
	private String sign;
	private String orderId;
	private TextView tv_valuation_rules;
	private RelativeLayout rl_vouchers;
	/**
	 * Discount in the same units as sumDue; null means no voucher and hides the voucher row on the
	 * server path.
	 */
	private Integer disCountPrice;

	public ValuationRuleDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ValuationRuleDialog(Context context, int themeResId, String startStation, String endStation, CountPriceBean countPriceBean, String sign, String orderId, Integer disCountPrice) {
		super(context, themeResId);
		this.context = context;
		this.startStation = startStation;
		this.endStation = endStation;
		this.countPriceBean = countPriceBean;
		this.sign = sign;
		this.orderId = orderId;
		this.disCountPrice = disCountPrice;
	}

	protected ValuationRuleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.item_rules_layout, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		// 设置窗口的大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		// Created before any click or request below can run; both network methods go through this
		// service.
		newService = ServiceFactory.createNewService(UserService.class);
		ib_close = (ImageButton) view.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_station = (TextView) view.findViewById(R.id.tv_station);
		tv_kilometre = (TextView) view.findViewById(R.id.tv_kilometre);
		tv_price_range = (TextView) view.findViewById(R.id.tv_price_range);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_seat = (TextView) view.findViewById(R.id.tv_seat);
		tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
		tv_voucher_discounts = (TextView) view.findViewById(R.id.tv_voucher_discounts);
		tv_actual_payment = (TextView) view.findViewById(R.id.tv_actual_payment);
		rl_vouchers = (RelativeLayout) view.findViewById(R.id.rl_vouchers);
		tv_valuation_rules = (TextView) view.findViewById(R.id.tv_valuation_rules);
		tv_valuation_rules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new request; the dialog closes only when the answer carries
				// code 1000.
				getValuationRules(11);//11计价规则
			}
		});
		// "1".equals also covers a null sign, which takes the server path with orderId.
		if ("1".equals(sign)){
			initDatas();
		}else{
			PayCount(orderId);
		}
	}

	//赋值
	private void initDatas() {
		tv_station.setText(startStation + " - " + endStation);
		// Divides by 1000.0 without cutting digits, so distance 8250 shows "8.25"; the server path
		// instead keeps one decimal.
		tv_kilometre.setText("全程" + String.valueOf(countPriceBean.getData().getDistance() / 1000.0D) + "km");
		tv_price_range.setText("价格区间：" + String.valueOf(countPriceBean.getData().getStartMile() / 1000) + "km ~ " + String.valueOf(countPriceBean.getData().getEndMile() / 1000) + "km");
		// Scales the price by 100/85 before formatting, so a price of 850 becomes 1000.
		tv_price.setText("单价" + AmountUtils.feeToYuan((countPriceBean.getData().getPrice() * 100) / 85) + "元/座");//单价price/0.85
		tv_seat.setText("座位数：" + String.valueOf(countPriceBean.getData().getSeats()));
		// The total uses the same 100/85 scale on sumDue, while the amount paid below is sumDue
		// itself. For example, sumDue 1700 gives a total of 2000 before formatting and a payment
		// of 1700.
		tv_total_price.setText("总价" + AmountUtils.feeToYuan((countPriceBean.getData().getSumDue() * 100) / 85) + "元");
		// This path never sets the voucher row or the discount text, so they stay as the layout
		// defines them.
		tv_actual_payment.setText(AmountUtils.feeToYuan(countPriceBean.getData().getSumDue()));
	}

	//获取计价规则
	private void getValuationRules(Integer role) {
		// The request runs on the IO scheduler and results arrive on the main thread, so the
		// callbacks can touch views and start activities.
		newService.getUserGuide(role).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
						// Only code 1000 leads to the rules page; any other code shows the
						// server's message instead.
						if (copeBean.getCode() == 1000) {
							// Dismisses before starting PushMessageActivity, passing the rule
							// title and HTML url as extras.
							dismiss();
							context.startActivity(new Intent(context, PushMessageActivity.class).putExtra("title", copeBean.getData().getTitle()).putExtra("url", copeBean.getData().getHtmlUrl()));
						} else {
							ToastUtil.show(copeBean.getMsg());
						}
					}
				});
	}

	//根据订单号获取计费详情
	private void PayCount(String orderId) {
		// Uses the same threading as getValuationRules. The result fills the views only on code
		// 1000; any other code leaves them untouched and shows nothing.
		newService.payCount(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<CountPriceBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						ToastUtil.show(e.getMessage());
					}

					@Override
					public void onNext(CountPriceBean countPriceBean) {
						if (countPriceBean.getCode() == 1000) {
							// The route comes from the response's names, not from startStation and
							// endStation.
							tv_station.setText(countPriceBean.getData().getOriginName() + " - " + countPriceBean.getData().getTerminalName());
							// Keeps one decimal, cutting rather than rounding. For example 8250
							// is shown as "8.2" and 12345 as "12.3".
							tv_kilometre.setText("全程" + String.valueOf((int) (countPriceBean.getData().getDistance() / 100) / 10.0D) + "km");
							tv_price_range.setText("价格区间：" + String.valueOf(countPriceBean.getData().getStartMile() / 1000) + "km ~ " + String.valueOf(countPriceBean.getData().getEndMile() / 1000) + "km");
							tv_price.setText("单价" + AmountUtils.feeToYuan((countPriceBean.getData().getPrice() * 100) / 85) + "元/座");
							tv_seat.setText("座位数：" + String.valueOf(countPriceBean.getData().getSeats()));
							tv_total_price.setText("总价" + AmountUtils.feeToYuan((countPriceBean.getData().getSumDue() * 100) / 85) + "元");
							if (disCountPrice == null){
								rl_vouchers.setVisibility(View.GONE);
								tv_actual_payment.setText(AmountUtils.feeToYuan(countPriceBean.getData().getSumDue()));
							}else{
								rl_vouchers.setVisibility(View.VISIBLE);
								tv_voucher_discounts.setText("-" + AmountUtils.feeToYuan(disCountPrice) + "元");
								// The amount paid is sumDue minus the discount. For example, 2000
								// with a discount of 500 shows 1500, and the voucher row shows "-"
								// before the formatted 500.
								tv_actual_payment.setText(AmountUtils.feeToYuan(countPriceBean.getData().getSumDue() - disCountPrice.intValue()));
							}
						}
					}
				});
	}
}
