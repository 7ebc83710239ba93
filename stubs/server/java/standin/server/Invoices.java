// Part of the server stand-in (see StandInServer): invoices. psg/invoice/orderList lists the
// passenger's paid trips that have an amount to invoice (what was actually paid, the voucher part
// excluded) and are not invoiced yet; psg/invoice/apply records one invoice for some of them, whose
// value must be their sum; psg/invoice/invoiceList and invoiceDetail show what was asked for.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Invoices {

    /** An invoice as psg/invoice/apply sends it (InvoiceDetailBean's fields). */
    static final class Invoice {
        int invoiceId;
        int appUserId;
        List<String> orderIds;
        int invoiceType;
        int invoiceTitleType;
        String invoiceTitle;
        String taxpayer;
        String invoiceContent;
        int invoiceValue;
        String remark;
        String email;
        String contact;
        String contactNum;
        String contactAddress;
        String createTime;
    }

    private final StandInServer server;
    private final List<Invoice> invoices = new ArrayList<>();
    private final Set<String> invoiced = new HashSet<>();
    private int nextInvoiceId = 1;

    private Invoices(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Invoices p = new Invoices(server);

        server.handle("psg/invoice/orderList", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (StandInServer.Order o : server.orders) {
                if (p.invoiceable(o, a)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderId", o.orderId);
                    m.put("createTime", o.createTime);
                    m.put("actualPayment", o.actualPayment);
                    m.put("oriStation", o.oriStation);
                    m.put("terStation", o.terStation);
                    list.add(0, m);
                }
            }
            return StandInServer.result(true, "成功", list);
        });

        server.handle("psg/invoice/apply", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            Invoice i = new Invoice();
            i.appUserId = a.passenger.appUserId;
            i.orderIds = new ArrayList<>(req.all("orderIdList"));
            i.invoiceType = req.integer("invoiceType") == null ? 0 : req.integer("invoiceType");
            i.invoiceTitleType = req.integer("invoiceTitleType") == null ? 0 : req.integer("invoiceTitleType");
            i.invoiceTitle = req.str("invoiceTitle");
            i.taxpayer = req.str("taxpayer");
            i.invoiceContent = req.str("invoiceContent");
            i.remark = req.str("remark");
            i.email = req.str("email");
            i.contact = req.str("contact");
            i.contactNum = req.str("contactNum");
            i.contactAddress = req.str("contactAddress");
            if (i.orderIds.isEmpty()) return StandInServer.result(false, "请选择需要开票的行程", null);
            if (i.invoiceType != 1 && i.invoiceType != 2) return StandInServer.result(false, "发票类型不正确", null);
            if (i.invoiceTitleType != 1 && i.invoiceTitleType != 2) return StandInServer.result(false, "抬头类型不正确", null);
            if (i.invoiceTitle == null) return StandInServer.result(false, "请填写发票抬头", null);
            if (i.invoiceTitleType == 1 && i.taxpayer == null) return StandInServer.result(false, "请填写纳税人识别号", null);
            if (i.invoiceContent == null) return StandInServer.result(false, "请填写发票内容", null);
            if (i.invoiceType == 1 && (i.email == null || !i.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                return StandInServer.result(false, "电子邮箱格式不正确", null);
            }
            if (i.invoiceType == 2 && (i.contact == null || i.contactNum == null || i.contactAddress == null)) {
                return StandInServer.result(false, "请填写收件人、联系电话和邮寄地址", null);
            }
            int sum = 0;
            for (String id : i.orderIds) {
                StandInServer.Order o = p.order(id);
                if (o == null || !p.invoiceable(o, a)) return StandInServer.result(false, "行程" + id + "不能开票", null);
                sum += o.actualPayment;
            }
            if (req.integer("invoiceValue") == null || req.integer("invoiceValue") != sum) return StandInServer.result(false, "发票金额有误", null);
            i.invoiceValue = sum;
            i.invoiceId = p.nextInvoiceId++;
            i.createTime = StandInServer.now();
            p.invoices.add(i);
            p.invoiced.addAll(i.orderIds);
            return StandInServer.result(true, "提交成功", null);
        });

        server.handle("psg/invoice/invoiceList", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Invoice i : p.invoices) {
                if (i.appUserId == a.passenger.appUserId) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("invoiceId", i.invoiceId);
                    m.put("invoiceType", i.invoiceType);
                    m.put("invoiceTitle", i.invoiceTitle);
                    m.put("invoiceValue", i.invoiceValue);
                    m.put("createTime", i.createTime);
                    list.add(0, m);
                }
            }
            return StandInServer.result(true, "成功", list);
        });

        server.handle("psg/invoice/invoiceDetail", req -> {
            for (Invoice i : p.invoices) {
                if (req.integer("invoiceId") != null && i.invoiceId == req.integer("invoiceId")) return StandInServer.result(true, "成功", i);
            }
            return StandInServer.result(false, "发票不存在", null);
        });
    }

    /** Paid by this passenger, with an amount left after the voucher, and not invoiced yet. */
    private boolean invoiceable(StandInServer.Order o, StandInServer.Account a) {
        return o.appUserId == a.passenger.appUserId && o.payTime != null && o.actualPayment != null
                && o.actualPayment > 0 && !invoiced.contains(o.orderId);
    }

    private StandInServer.Order order(String orderId) {
        for (StandInServer.Order o : server.orders) {
            if (o.orderId.equals(orderId)) return o;
        }
        return null;
    }

}
