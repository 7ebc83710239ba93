/*
 * Collects the fields for a paper invoice and opens a confirmation dialog once every required
 * input is present. initView pulls the order ids and amount from the fragment arguments. onClick
 * keeps the personal and company checkboxes mutually exclusive while recording the title type. On
 * the next button it validates title, taxpayer number, content, recipient, mobile number and
 * address in that order, stopping at the first failure with a toast. Valid input is handed to
 * InvoiceConfirmDialog with the stored ids, amount and title type. A private helper submits a
 * paper invoice request through the HTTP service and reports the result on the main thread.
 */
package com.velreren.qiyidiba.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.InvoiceConfirmDialog;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaperInvoiceFragment extends BaseFragment {

    @Bind(R.id.rb1)
    CheckBox cb_personal;
    @Bind(R.id.rb2)
    CheckBox cb_company;
    @Bind(R.id.tv_personal)
    TextView tv_personal;
    @Bind(R.id.tv_company)
    TextView tv_company;
    @Bind(R.id.tv_next)
    TextView mNext;
    @Bind(R.id.et_invoice)
    EditText et_invoice;
    @Bind(R.id.et_number)
    EditText et_number;
    @Bind(R.id.et_customer)
    EditText et_customer;
    @Bind(R.id.tv_Amount)
    TextView tv_Amount;
    @Bind(R.id.et_beizhu)
    EditText et_beizhu;
    @Bind(R.id.et_people)
    EditText et_people;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_address)
    EditText et_address;
    /**
     * Held only to build orderIdList in initView.
     */
    private String[] orderIds;
    /**
     * Empty by default so the dialog gets a list even without arguments. Arrays.asList later
     * replaces it with a fixed-size list backed by orderIds.
     */
    private List<String> orderIdList = new ArrayList<>();
    /**
     * Created in init, and applyInvoicePaper dereferences it, so init must run before any call to
     * that helper.
     */
    private UserService newService;
    /**
     * Set to 2 here, while the electronic fragment uses 1.
     */
    private Integer invoiceType=2;
    /**
     * 2 means personal and 1 means company; onClick keeps it in step with the checkboxes.
     */
    private Integer invoiceTitleType=2;
    private Integer invoiceValue;

    @Override
    public void init() {
        initDatas();
    }

    private void initDatas() {
        newService = ServiceFactory.createNewService(UserService.class);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_paper_invoice;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // With no arguments, invoiceValue stays null and orderIdList stays empty, and both still reach
        // the dialog.
        if (bundle != null) {
            orderIds = bundle.getStringArray("arraylist");
            // A null or non-integer result from yuanToFee makes parseInt throw
            // NumberFormatException.
            invoiceValue = Integer.parseInt(AmountUtils.yuanToFee(bundle
                    .getString("amount")));
            tv_Amount.setText(bundle.getString("amount"));
            if (orderIds != null) {
                orderIdList = Arrays.asList(orderIds);
            }
        }
    }

    @OnClick({R.id.rb1, R.id.rb2, R.id.tv_personal, R.id.tv_company, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the electronic form, no rows are shown or hidden; only the checkboxes and the
            // title type change.
            case R.id.rb1:
                // Forcing the state after the checkbox's own toggle keeps a re-tapped box checked.
                cb_personal.setChecked(true);
                cb_company.setChecked(false);
                invoiceTitleType=2;
                break;
            case R.id.rb2:
                cb_personal.setChecked(false);
                cb_company.setChecked(true);
                invoiceTitleType=1;
                break;
            case R.id.tv_personal:
                cb_personal.setChecked(true);
                cb_company.setChecked(false);
                invoiceTitleType=2;
                break;
            case R.id.tv_company:
                cb_personal.setChecked(false);
                cb_company.setChecked(true);
                invoiceTitleType=1;
                break;
            case R.id.tv_next:
                // Each failed check shows a toast and breaks, so the user sees only the first
                // missing item.
                if (StringUtils.isEmpty(et_invoice.getText().toString())) {
                    ToastUtil.show("请填写发票抬头");
                    break;
                } else {
                    // The taxpayer number is required here whichever title type is selected.
                    if (StringUtils.isEmpty(et_number.getText().toString())) {
                        ToastUtil.show("请填写纳税人识别号");
                        break;
                    } else {
                        if (StringUtils.isEmpty(et_customer.getText().toString())) {
                            ToastUtil.show("请填写发票内容");
                            break;
                        } else if (StringUtils.isEmpty(et_people.getText().toString())) {
                            ToastUtil.show("请填写收件人");
                            break;
                        } else if (!RegexUtil.isMobile(et_phone.getText().toString())) {
                            ToastUtil.show("请填写正确的手机号");
                            break;
                        } else if (StringUtils.isEmpty(et_address.getText().toString())) {
                            ToastUtil.show("请填写邮寄地址");
                            break;
                        } else {
                            // The null sits in the slot where the electronic flow passes the
                            // email; recipient, phone and address follow it.
                            InvoiceConfirmDialog invoiceConfirmDialog = new InvoiceConfirmDialog(getActivity(), R.style.MyDialog,
                                invoiceType, invoiceTitleType,
                                et_invoice.getText().toString(), et_number.getText().toString(),
                                et_beizhu.getText().toString(), null, et_people.getText().toString(), et_phone.getText().toString(),
                                et_address.getText().toString(), orderIdList,invoiceValue);
                            invoiceConfirmDialog.show();
                            ((TextView) invoiceConfirmDialog.findViewById(R.id.tv_customer)).setText(et_customer.getText().toString());
                            break;
                        }
                    }
                }
        }
    }

    /**
     * Sends the paper invoice request with the given user id and fields. The call runs on the IO
     * scheduler and its callbacks run on the Android main thread, so they can touch the UI.
     */
    private void applyInvoicePaper(String appUserId, List<String> orderIdList, Integer invoiceType,
                               Integer invoiceTitleType,
                               String invoiceTitle, String taxpayer, String invoiceContent, Integer invoiceValue,
                               String remark, String contact, String contactNum, String contactAddress) {
        newService.applyInvoicePaper(appUserId, orderIdList, invoiceType, invoiceTitleType, invoiceTitle, taxpayer, invoiceContent, invoiceValue, remark,
            contact, contactNum, contactAddress).subscribeOn(Schedulers.io()).observeOn
            (AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show( e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                ToastUtil.show("提交成功");
                getActivity().finish();
                EventBus.getDefault().post("更新数据");
            }
        });

    }
}
