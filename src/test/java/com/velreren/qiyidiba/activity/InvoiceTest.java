/*
 * Tests the invoice flow from the wallet through MainInvoiceActivity, InvoiceActivity with its
 * confirm dialog, and BillingRecordActivity. Each test signs in a fresh number, then creates paid
 * trips by calling the server directly through post: it books, moves the order through the
 * driver's steps and pays from the balance. The app is then driven from the drawer to the invoice
 * list. The form's checks are observed through toasts, and the result through the record list and
 * its detail dialog. Every click helper idles the main looper so posted work runs before the next
 * assertion.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.InvoiceConfirmDialog;
import com.velreren.qiyidiba.dialog.InvoiceDialog;
import com.velreren.qiyidiba.fragment.PaperInvoiceFragment;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.velreren.qiyidiba.AppTestSupport.followTo;
import static com.velreren.qiyidiba.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices from the wallet: choosing paid trips, sending an electronic invoice, the history. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void paidTripsAreChosenAndSentAsACompanyInvoiceThenLeftOut() throws Exception {
        MainActivity home = AppTestSupport.signIn("13740000020");
        // paidTrip answers each fare in fen, so the expected total is their sum converted by
        // AmountUtils.feeToYuan.
        int fare1 = paidTrip(101, 103);
        int fare2 = paidTrip(101, 106);
        MainInvoiceActivity choose = openInvoices(home);
        RecyclerView rows = (RecyclerView) choose.findViewById(R.id.recyle_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        // Pressing next with no trip chosen only shows a toast.
        click(choose, R.id.next);
        assertEquals("请选择需要开票的行程", ShadowToast.getTextOfLatestToast());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // Choosing one row sets the count to 1, and the total equals that row's own amount.
        first.performClick();
        assertEquals("1", text(choose, R.id.tv_travel));
        assertEquals(text(first.findViewById(R.id.tv_money)), text(choose.tv_money));
        // ll_xuan selects all rows: the count becomes 2 and the total becomes fare1 + fare2 in
        // yuan.
        click(choose, R.id.ll_xuan);
        assertEquals("2", text(choose, R.id.tv_travel));
        assertEquals(AmountUtils.feeToYuan(fare1 + fare2), text(choose.tv_money));
        click(choose, R.id.next);

        InvoiceActivity invoice = followTo(InvoiceActivity.class);
        // The activity's first fragment holds the electronic invoice form.
        View form = invoice.getSupportFragmentManager().getFragments().get(0).getView();
        click(form, R.id.tv_next);
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        // Choosing the company title makes the taxpayer number required, so its check fires before
        // the content check.
        click(form, R.id.tv_company);
        type(form, R.id.et_invoice, "某某科技有限公司");
        click(form, R.id.tv_next);
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_number, "91330100MA27XXXX0X");
        // Emptying the content field makes the content check fire once the taxpayer number is
        // filled.
        type(form, R.id.et_customer, "");
        click(form, R.id.tv_next);
        assertEquals("请填写发票内容", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_customer, "交通费");
        // An address without "@" and a domain fails the email format check before submitting.
        type(form, R.id.et_email, "finance");
        click(form, R.id.tv_next);
        assertEquals("电子邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_email, "finance@example.com");
        click(form, R.id.tv_next);

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof InvoiceConfirmDialog);
        assertEquals("公司抬头", text(confirm.findViewById(R.id.up_type)));
        assertEquals("交通费", text(confirm.findViewById(R.id.tv_customer)));
        confirm.findViewById(R.id.confirm).performClick();
        // On success the form activity finishes.
        waitUntil(invoice::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Trips already invoiced drop out of the choosing list.
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);

        // On the choosing screen tv_next opens the invoice history.
        click(choose, R.id.tv_next);
        BillingRecordActivity records = followTo(BillingRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String detail = detail();
        assertTrue(detail, detail.contains("纳税人识别号：91330100MA27XXXX0X"));
        assertTrue(detail, detail.contains("发票内容：交通费"));
        assertTrue(detail, detail.contains("发票金额：" + AmountUtils.feeToYuan(fare1 + fare2) + "元"));
    }

    @Test
    public void aPersonalInvoiceForOneTripShowsInTheHistoryWithItsDetail() throws Exception {
        MainActivity home = AppTestSupport.signIn("13740000021");
        // A second trip is added so the list has two rows; the test expects the first-booked trip,
        // whose fare is kept, at position 1.
        int fare = paidTrip(102, 105);
        paidTrip(101, 102);
        MainInvoiceActivity choose = openInvoices(home);
        RecyclerView rows = (RecyclerView) choose.findViewById(R.id.recyle_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(choose, R.id.next);

        View form = followTo(InvoiceActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
        // Without a tap on the company title the form stays personal, so no taxpayer number is
        // asked for.
        type(form, R.id.et_invoice, "张三");
        type(form, R.id.et_email, "zhangsan@example.com");
        click(form, R.id.tv_next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("个人抬头", text(confirm.findViewById(R.id.up_type)));
        // The confirm dialog hides the taxpayer row for a personal title.
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_taxpayerNumber).getVisibility());
        confirm.findViewById(R.id.confirm).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        click(choose, R.id.tv_next);
        BillingRecordActivity records = followTo(BillingRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张三", text(row.findViewById(R.id.tv_invoice_title)));
        assertEquals(AmountUtils.feeToYuan(fare) + "元", text(row.findViewById(R.id.tv_money)));
        row.performClick();
        String detail = detail();
        assertTrue(detail, detail.contains("抬头类型：个人抬头"));
        assertTrue(detail, detail.contains("电子邮箱：zhangsan@example.com"));
        assertFalse(detail, detail.contains("纳税人识别号"));
    }

    @Test
    public void aPaperInvoiceCarriesItsContentAndARefusedOneStaysOpen() throws Exception {
        MainActivity home = AppTestSupport.signIn("13740000022");
        int fare = paidTrip(101, 103);
        MainInvoiceActivity choose = openInvoices(home);
        RecyclerView rows = (RecyclerView) choose.findViewById(R.id.recyle_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Selects all, which here is the one trip.
        click(choose, R.id.ll_xuan);
        click(choose, R.id.next);
        // The paper form, given the trips and amount that the electronic one was given.
        InvoiceActivity invoice = followTo(InvoiceActivity.class);
        // Takes the first fragment's arguments so the paper form gets the same trips and amount.
        PaperInvoiceFragment paper = new PaperInvoiceFragment();
        paper.setArguments(invoice.getSupportFragmentManager().getFragments().get(0).getArguments());
        // commitNow attaches the fragment at once, so its view exists before the fields are typed
        // into.
        invoice.getSupportFragmentManager().beginTransaction().add(android.R.id.content, paper).commitNow();
        // ids and values are parallel arrays; each value goes into the field at the same index.
        int[] ids = {R.id.et_invoice, R.id.et_number, R.id.et_customer, R.id.et_people, R.id.et_phone, R.id.et_address};
        String[] values = {"某某科技有限公司", "91330100MA27XXXX0X", "交通费", "李四", "13800138000", "杭州市滨江区"};
        for (int i = 0; i < ids.length; i++) type(paper.getView(), ids[i], values[i]);
        click(paper.getView(), R.id.tv_next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("交通费", text(confirm.findViewById(R.id.tv_customer)));

        // The trip was invoiced meanwhile: the server's refusal shows and the dialog stays.
        String user = SharedPreferencesUtils.getString("appUserId");
        // Asks the server for the passenger's invoiceable orders and takes the first order's id.
        String id = post("psg/invoice/orderList", "appUserId=" + user).getAsJsonArray("result").get(0).getAsJsonObject().get("orderId").getAsString();
        // Invoices that order directly for the full fare, so the app's own submission of it is
        // refused.
        post("psg/invoice/apply", "appUserId=" + user + "&orderIdList=" + id + "&invoiceType=1&invoiceTitleType=2&invoiceTitle=x&invoiceContent=y&email=x@example.com&invoiceValue=" + fare);
        confirm.findViewById(R.id.confirm).performClick();
        // The refusal toast names the order id.
        waitUntil(() -> ("行程" + id + "不能开票").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isShowing());
    }

    /** The text of the invoice detail dialog, once it shows. */
    private static String detail() {
        // The detail shows as a support AlertDialog, so the wait ends only once that dialog is the
        // latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    /** From the drawer to the wallet and its invoice entry, past the notice. */
    private static MainInvoiceActivity openInvoices(MainActivity home) {
        // Clicks are searched from the content root, so drawer entries can be reached without
        // opening the drawer.
        click(home.findViewById(android.R.id.content), R.id.tv_wallet);
        WalletActivity wallet = followTo(WalletActivity.class);
        click(wallet.findViewById(android.R.id.content), R.id.rl_invoice);
        MainInvoiceActivity choose = followTo(MainInvoiceActivity.class);
        // The notice dialog appears on opening the invoice list and must be confirmed before the
        // list is used.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof InvoiceDialog);
        notice.findViewById(R.id.tv_confirm).performClick();
        assertFalse(notice.isShowing());
        return choose;
    }

    /** A trip the signed-in passenger booked, rode and paid from the balance; answers its fare in fen. */
    private static int paidTrip(int origin, int terminal) throws Exception {
        // appUserId is the value stored by the sign-in.
        String user = SharedPreferencesUtils.getString("appUserId");
        // Books route 1 from origin to terminal for one seat.
        JsonObject order = post("psg/order/refer", "appUserId=" + user + "&route=1&origin=" + origin
                + "&terminal=" + terminal + "&seats=1").getAsJsonObject("data");
        String id = order.get("orderId").getAsString();
        // The driver steps must run in this order: accept, then pick up, then arrive.
        for (String command : new String[]{"accept", "pickUp", "arrive"}) {
            post("standin/driver/" + command, "orderId=" + id);
        }
        // sumDue is the fare in fen; it is paid in full from the balance, and the status must be
        // true.
        int fare = order.get("sumDue").getAsInt();
        assertTrue(post("psg/balance/cost", "orderId=" + id + "&appUserId=" + user + "&costMoney=" + fare).get("status").getAsBoolean());
        return fare;
    }

    private static JsonObject post(String path, String form) throws Exception {
        // Every call goes to the same fixed base address; the path is appended as given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:9090/QiyiCar/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes the Scanner return the whole body as one token; getInputStream
        // throws IOException for HTTP error statuses.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** Taps the view and lets the main thread run, as between two taps of a user. */
    private static void click(Activity a, int id) {
        // Searches from the activity's content root so that click(View, int) can be reused.
        click(a.findViewById(android.R.id.content), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs every task already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
