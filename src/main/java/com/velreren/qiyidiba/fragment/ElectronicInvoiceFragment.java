/*
 * Collects the fields for an electronic invoice and, once they pass validation, opens a
 * confirmation dialog carrying them. initView reads the order ids and amount from the fragment
 * arguments into fields. onClick toggles between a personal and a company title, keeping the two
 * checkboxes mutually exclusive and showing the taxpayer-number row only for company. On the next
 * button it checks the inputs in a fixed order and stops at the first failure with a toast. The
 * title type chosen by the toggles and the values from the arguments are then handed to
 * InvoiceConfirmDialog along with the typed text.
 */
package com.velreren.qiyidiba.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.InvoiceConfirmDialog;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElectronicInvoiceFragment extends BaseFragment {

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
    @Bind(R.id.et_email)
    EditText et_email;
    @Bind(R.id.rl_number)
    RelativeLayout rl_number;
    @Bind(R.id.view_line)
    View view_line;
    /**
     * Raw argument array, kept only so initView can wrap it into orderIdList.
     */
    private String[] orderIds;
    /**
     * Starts as an empty list so the dialog never receives null for the ids. After initView it may
     * be a fixed-size view over orderIds, which rejects add and remove.
     */
    private List<String> orderIdList = new ArrayList<>();
    private UserService newService;
    /**
     * Fixed at 1 in this fragment, whereas the paper fragment uses 2, and passed unchanged to the
     * dialog.
     */
    private Integer invoiceType=1;
    /**
     * Holds 2 for a personal title and 1 for a company title. It starts at 2, matching the
     * personal state the toggles produce.
     */
    private Integer invoiceTitleType=2;
    /**
     * Stays null until initView parses the amount argument.
     */
    private Integer invoiceValue;

    @Override
    public void init() {
        getDatas();
    }

    private void getDatas() {
        newService = ServiceFactory.createNewService(UserService.class);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_electronic_invoice;
    }

    @Override
    public void initView(View view) {
        // With no arguments, invoiceValue stays null and orderIdList stays empty, and both are still
        // passed to the dialog later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderIds = bundle.getStringArray("arraylist");
            // Integer.parseInt throws NumberFormatException if yuanToFee returns null or text that
            // is not a plain integer, so a malformed amount argument stops initView.
            invoiceValue = Integer.parseInt(AmountUtils.yuanToFee(bundle
                .getString("amount")));
            // The label shows the argument string as given, not the parsed value.
            tv_Amount.setText(bundle.getString("amount"));
            if (orderIds != null) {
                orderIdList = Arrays.asList(orderIds);
            }
        }
    }

    @OnClick({R.id.rb1, R.id.rb2, R.id.tv_personal, R.id.tv_company, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // A checkbox toggles itself before this runs, so forcing setChecked(true) keeps rb1
            // checked even when the user taps it while it is already checked.
            case R.id.rb1:
                cb_personal.setChecked(true);
                cb_company.setChecked(false);
                invoiceTitleType=2;
                // Hiding the row leaves any typed taxpayer number in et_number, and that text is
                // still passed to the dialog below.
                rl_number.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                break;
            case R.id.rb2:
                cb_personal.setChecked(false);
                cb_company.setChecked(true);
                invoiceTitleType=1;
                rl_number.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                break;
            // Tapping the label behaves exactly like tapping its checkbox.
            case R.id.tv_personal:
                cb_personal.setChecked(true);
                cb_company.setChecked(false);
                invoiceTitleType=2;
                rl_number.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                break;
            case R.id.tv_company:
                cb_personal.setChecked(false);
                cb_company.setChecked(true);
                invoiceTitleType=1;
                rl_number.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_next:
                // Checks run in the order title, taxpayer number (company only), content, email.
                // Each failure shows a toast and breaks out of the switch, so only the first
                // problem is reported.
                if (StringUtils.isEmpty(et_invoice.getText().toString())) {
                    ToastUtil.show("请填写发票抬头");
                    break;
                } else {
                    // Reads the checkbox rather than invoiceTitleType; the toggles keep both in
                    // step.
                    if (cb_company.isChecked()) {
                        if (StringUtils.isEmpty(et_number.getText().toString())) {
                            ToastUtil.show("请填写纳税人识别号");
                            break;
                        }
                    }
                    if (StringUtils.isEmpty(et_customer.getText().toString())) {
                        ToastUtil.show("请填写发票内容");
                        break;
                    } else if (!RegexUtil.isEmail(et_email.getText().toString())) {
                        ToastUtil.show("电子邮箱格式不正确");
                        break;
                    } else {
                        // The three nulls fill the slots where the paper flow passes recipient,
                        // phone and address. The invoice content is not passed to the constructor.
                        InvoiceConfirmDialog invoiceConfirmDialog = new InvoiceConfirmDialog(getActivity(), R.style.MyDialog,
                            invoiceType, invoiceTitleType,
                            et_invoice.getText().toString(), et_number.getText().toString(),
                            et_beizhu.getText().toString(), et_email.getText().toString(), null, null,
                            null, orderIdList,invoiceValue);
                        invoiceConfirmDialog.show();
                        ((TextView) invoiceConfirmDialog.findViewById(R.id.tv_customer)).setText(et_customer.getText().toString());
                        break;
                    }
                }
        }
    }
}
