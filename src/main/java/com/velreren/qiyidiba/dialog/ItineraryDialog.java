/*
 * Shows a full-screen summary of a booked trip (stations, luggage count, seats and amount due) and
 * lets the user pay now or later. The eight-argument constructor stores the values. onCreate
 * inflates the layout, stretches the window over the whole screen, wires the two buttons and
 * finally fills the text views through initDatas. Paying now opens PayFareActivity with the order
 * id and amount. Paying later posts a string event on the default EventBus. Both buttons dismiss
 * the dialog.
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
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.PayFareActivity;
import com.velreren.qiyidiba.utils.AmountUtils;

import org.greenrobot.eventbus.EventBus;

public class ItineraryDialog extends Dialog {
	public Context context;
	private String startStation;
	private String endStation;
	private int buggage;
	private int seat;
	/**
	 * Amount due as an int; it is passed unchanged to PayFareActivity as the "money" extra and
	 * formatted through AmountUtils.feeToYuan for display.
	 */
	private int sumDue;
	private TextView start_station;
	private TextView end_station;
	private TextView tv_luggage;
	private TextView tv_seat;
	private TextView tv_money;
	private String orderId;//订单号

	/**
	 * Leaves the trip fields at their defaults, so initDatas then shows empty station text and
	 * "0件" / "0座".
	 */
	public ItineraryDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ItineraryDialog(Context context, int themeResId, String startStation, String endStation, int buggage, int seat, int sumDue, String orderId) {
		super(context, themeResId);
		this.context = context;
		this.startStation = startStation;
		this.endStation = endStation;
		this.buggage = buggage;
		this.seat = seat;
		this.sumDue = sumDue;
		this.orderId= orderId;
	}

	protected ItineraryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.dialog_itinerary_main_layout, null);
		setContentView(view);
		// A touch outside the window does not close it; the two buttons are what dismiss it.
		setCanceledOnTouchOutside(false);
		// 设置窗口的大小
		Window dialogWindow = getWindow();
		// The window attributes are changed after setContentView and written back with
		// setAttributes, making the dialog fill the screen in both directions.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		start_station = (TextView) view.findViewById(R.id.start_station);
		end_station = (TextView) view.findViewById(R.id.end_station);
		tv_luggage = (TextView) view.findViewById(R.id.tv_luggage);
		tv_seat = (TextView) view.findViewById(R.id.tv_seat);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		view.findViewById(R.id.pay_immediately).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), PayFareActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("money", sumDue);
				// Starts the payment screen from the context given to the constructor, then
				// dismisses so the summary does not stay on top of it.
				context.startActivity(intent);
				dismiss();
			}
		});
		view.findViewById(R.id.pay_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any subscriber registered for String events on the default bus receives this
				// text; the dialog then closes without paying.
				EventBus.getDefault().post("支付状态");
				dismiss();
			}
		});
		// Runs last because it writes into the text views looked up above; earlier those fields
		// are still null. For example, buggage 2 shows "2件".
		initDatas();
	}

	private void initDatas() {
		start_station.setText(startStation);
		end_station.setText(endStation);
		tv_luggage.setText(String.valueOf(buggage) + "件");
		tv_seat.setText(String.valueOf(seat) + "座");
		tv_money.setText(AmountUtils.feeToYuan(sumDue));
	}
}
