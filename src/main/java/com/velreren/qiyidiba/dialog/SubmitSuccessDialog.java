/*
 * Shows a full-screen notice after a submission, with the start and end stations when both are
 * given. The close icon asks the search result screen to finish through its static activity field,
 * when that field is set, and then dismisses the dialog.
 */
package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.SearchResultActivity;
import com.wx.android.common.util.StringUtils;

public class SubmitSuccessDialog extends Dialog {
	public Context context;
	private TextView tv_start_route;
	private TextView tv_end_route;
	private String startStation;
	private String endStation;


	public SubmitSuccessDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets the stations; with the others they stay null and the route views
	 * keep their layout text.
	 */
	public SubmitSuccessDialog(Context context, int themeResId, String startStation, String endStation) {
		super(context, themeResId);
		this.context = context;
		this.startStation = startStation;
		this.endStation = endStation;
	}

	protected SubmitSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.dialog_submit_success_layout, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		// 设置窗口的大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

		view.findViewById(R.id.iv_submit_success).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		view.findViewById(R.id.iv_modal_colse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchResultActivity();
				// The static field may be null; setFinshTask is called only when it is set, and
				// the dialog closes either way.
				if (SearchResultActivity.activity!=null){
					SearchResultActivity.activity.setFinshTask();
				}
				dismiss();
			}
		});

		tv_start_route = (TextView) view.findViewById(R.id.tv_start_route);
		tv_end_route = (TextView) view.findViewById(R.id.tv_end_route);

		// Both stations must be non-empty; if either is null or empty, neither view is changed, so
		// one station is never shown alone.
		if (!StringUtils.isEmpty(startStation) && !StringUtils.isEmpty(endStation)){
			tv_start_route.setText(startStation);
			tv_end_route.setText(endStation);
		}
	}
}
