/*
 * Shows a filled-in invoice request for review in a full-screen dialog and submits it. The long
 * constructor takes every value. onCreate inflates the layout, creates the UserService, finds the
 * views, sets the taxpayer row's visibility and both button listeners, and then initDatas writes
 * the values into the views. Confirm picks one of three UserService calls by invoice type and
 * title type. Each call is subscribed with a fresh subscriber from submitSubscriber, which posts a
 * refresh event and dismisses on success.
 */
package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceConfirmDialog extends Dialog {
    public Context context;
    private TextView cancel;
    private TextView confrim;
    /**
     * Starts as an empty list; only the long constructor replaces it.
     */
    private List<String> orderIdList = new ArrayList<>();
    private TextView tv_customer;
    private TextView invice_type;
    private TextView up_type;
    private TextView invoice_title;
    private TextView taxpayer_number;
    private TextView tv_email;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private RelativeLayout rl_email;
    private RelativeLayout rl_name;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_address;
    private TextView tv_invioce_des;
    /**
     * Invoice values are held from the constructor and read by initDatas and the confirm listener;
     * no shown code changes them after construction.
     */
    private Integer invoiceType;
    private Integer invoiceTitleType;
    private String invoiceTitle;
    private String taxpayerNumber;
    private String remark;
    private String emaile;
    private String name;
    private String phone;
    private String address;
    private Integer invoiceValue;
    private RelativeLayout rl_taxpayerNumber;
    private UserService newService;
    public InvoiceConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * invoiceType and invoiceTitleType must be non-null, because onCreate compares them with ==,
     * which unboxes. orderIdList carries the order ids sent with the request and replaces the default
     * empty list as given.
     */
    public InvoiceConfirmDialog(Context context, int themeResId,Integer invoiceType,Integer invoiceTitleType,String invoiceTitle,String taxpayerNumber,String remark,String emaile,String name,String phone,String address,List<String> orderIdList,Integer invoiceValue) {
        super(context, themeResId);
        this.context = context;
        this.invoiceType = invoiceType;
        this.invoiceTitleType = invoiceTitleType;
        this.invoiceTitle = invoiceTitle;
        this.taxpayerNumber = taxpayerNumber;
        this.remark = remark;
        this.emaile = emaile;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.orderIdList = orderIdList;
        this.invoiceValue = invoiceValue;
    }

    protected InvoiceConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_invioce_confirm_layout, null);
        setContentView(view);
        //提示框外是否可以按
        setCanceledOnTouchOutside(false);

        //使此属性生效的代码，可以让弹出窗口的高和宽设定生效
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置弹出框的高和宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Built before the listeners are set, so newService exists by the time confirm can be
        // tapped.
        newService = ServiceFactory.createNewService(UserService.class);

        // Each view is looked up once here and kept in a field, so initDatas can fill it later
        // without searching again.
        cancel = (TextView)view.findViewById(R.id.cancel);
        confrim = (TextView)view.findViewById(R.id.confirm);
        tv_customer = (TextView) view.findViewById(R.id.tv_customer);
        invice_type = (TextView) view.findViewById(R.id.invice_type);
        up_type = (TextView) view.findViewById(R.id.up_type);
        invoice_title = (TextView) view.findViewById(R.id.invoice_title);
        taxpayer_number = (TextView) view.findViewById(R.id.taxpayer_number);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        rl_email = (RelativeLayout) view.findViewById(R.id.rl_email);
        rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
        rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        tv_invioce_des = (TextView) view.findViewById(R.id.tv_invioce_des);
        rl_taxpayerNumber = (RelativeLayout) view.findViewById(R.id.rl_taxpayerNumber);

        // Only title type 1 shows the taxpayer row. Example: title type 1 gives the company label
        // in initDatas and a visible row, 2 gives the personal label and no row, and 3 gives the
        // company label with the row hidden.
        if (invoiceTitleType ==1){
            rl_taxpayerNumber.setVisibility(View.VISIBLE);
        }else {
            rl_taxpayerNumber.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 (shown as electronic) with title type 1 goes to applyInvoiceCompany with
                // the taxpayer number. Type 1 with any other title type goes to
                // applyInvoicePersonal without it. Every other type goes to applyInvoicePaper with
                // contact name, phone and address, and it sends the taxpayer number whatever the
                // title type.
                if (invoiceType ==1){
                    if (invoiceTitleType ==1){
                        // The invoice content sent is the current text of tv_customer, which this
                        // class never sets, so it comes from the layout.
                        applyInvoice(SharedPreferencesUtils.getString("appUserId"),orderIdList,invoiceType,invoiceTitleType,invoiceTitle,taxpayerNumber,tv_customer.getText().toString(),invoiceValue,remark,emaile);
                    }else {
                        applyInvoice(SharedPreferencesUtils.getString("appUserId"),orderIdList,invoiceType,invoiceTitleType,invoiceTitle,tv_customer.getText().toString(),invoiceValue,remark,emaile);
                    }
                }else {
                    // The email is not sent on the paper path; name, phone and address go as
                    // contact, contactNum and contactAddress.
                    applyInvoicePaper(SharedPreferencesUtils.getString("appUserId"),orderIdList,invoiceType,invoiceTitleType,invoiceTitle,taxpayerNumber,tv_customer.getText().toString(),invoiceValue,remark,name,phone,address);
                }
            }
        });
        // Called last, after the views are found, because it writes into them.
        initDatas();
    }
    /**
     * Copies the held values into the views and switches the rows between the electronic and paper
     * forms, without changing any field.
     */
    private void initDatas(){
        // Type 1 shows only the email row; any other type shows the name, phone and address rows
        // and the description text, matching the fields confirm sends on each path.
        if (invoiceType ==1){
            invice_type.setText("电子发票");
            rl_email.setVisibility(View.VISIBLE);
            rl_name.setVisibility(View.GONE);
            rl_phone.setVisibility(View.GONE);
            rl_address.setVisibility(View.GONE);
            tv_invioce_des.setVisibility(View.GONE);
        }else {
            invice_type.setText("纸质发票");
            rl_email.setVisibility(View.GONE);
            rl_name.setVisibility(View.VISIBLE);
            rl_phone.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.VISIBLE);
            tv_invioce_des.setVisibility(View.VISIBLE);
        }

        // The label checks for title type 2, and every other value reads as a company header.
        if (invoiceTitleType ==2){
            up_type.setText("个人抬头");
        }else {
            up_type.setText("公司抬头");
        }

        // Each text is set only when RegexUtil.isEmpty returns false; otherwise the view keeps the
        // text from the layout.
        if (!RegexUtil.isEmpty(invoiceTitle)){
            invoice_title.setText(invoiceTitle);
        }

        if (!RegexUtil.isEmpty(taxpayerNumber)){
            taxpayer_number.setText(taxpayerNumber);
        }

        if (!RegexUtil.isEmpty(emaile)){
            tv_email.setText(emaile);
        }

        if (!RegexUtil.isEmpty(name)){
            tv_name.setText(name);
        }

        if (!RegexUtil.isEmpty(phone)){
            tv_phone.setText(phone);
        }

        if (!RegexUtil.isEmpty(address)){
            tv_address.setText(address);
        }
    }

    /**
     * The answer to any of the three requests: a true status posts the refresh event and
     * dismisses, while a refusal or an error only shows the message and leaves the dialog open
     * for another try. A Subscriber serves one request, so each gets a new one.
     */
    private Subscriber<BaseHttpBean> submitSubscriber() {
        return new Subscriber<BaseHttpBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                if (baseHttpBean.getStatus()) {
                    ToastUtil.show("提交成功");
                    EventBus.getDefault().post("更新数据");
                    dismiss();
                } else {
                    ToastUtil.show(baseHttpBean.getMsg());
                }
            }
        };
    }

    /** Company-header variant that includes the taxpayer number. */
    private void applyInvoice(String appUserId,List<String>orderIdList,Integer invoiceType,Integer invoiceTitleType,String invoiceTitle,String taxpayer,String invoiceContent,Integer invoiceValue,String remark,String email){
        // Subscribes on io and observes on the main thread, so the subscriber's toast, event post
        // and dismiss run on the UI thread.
        newService.applyInvoiceCompany(appUserId,orderIdList,invoiceType,invoiceTitleType,invoiceTitle,taxpayer,invoiceContent,invoiceValue,remark,email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(submitSubscriber());
    }

    /**
     * Overload without a taxpayer parameter, selected by its nine arguments against ten.
     */
    private void applyInvoice(String appUserId,List<String>orderIdList,Integer invoiceType,Integer invoiceTitleType,String invoiceTitle,String invoiceContent,Integer invoiceValue,String remark,String email){
        // Same scheduling as the ten-argument overload, but the request goes to
        // applyInvoicePersonal.
        newService.applyInvoicePersonal(appUserId,orderIdList,invoiceType,invoiceTitleType,invoiceTitle,invoiceContent,invoiceValue,remark,email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(submitSubscriber());
    }

    /**
     * Builds the paper request with three contact fields in place of the email, using the same
     * schedulers and a fresh subscriber.
     */
    private void applyInvoicePaper(String appUserId,List<String>orderIdList,Integer invoiceType,Integer invoiceTitleType,String invoiceTitle,String taxpayer,String invoiceContent,Integer invoiceValue,String remark,String contact,String contactNum,String contactAddress){
        newService.applyInvoicePaper(appUserId,orderIdList,invoiceType,invoiceTitleType,invoiceTitle,taxpayer,invoiceContent,invoiceValue,remark,contact,contactNum,contactAddress).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(submitSubscriber());
    }
}
