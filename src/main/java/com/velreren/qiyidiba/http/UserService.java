/*
 * Declares the passenger app's HTTP API as a Retrofit interface with no state of its own. Each
 * method maps to one path relative to the base URL. POST methods send their arguments as
 * url-encoded form fields; GET methods take no arguments. Each returns an RxJava 1 Observable that
 * emits the parsed response body, so a Retrofit instance needs a converter for the bean types and
 * an Rx call adapter to build it. Several methods share one path and differ only in which fields
 * they send, and Retrofit leaves any null field argument out of the form body.
 */
package com.velreren.qiyidiba.http;

import com.velreren.qiyidiba.entity.AllRouteBean;
import com.velreren.qiyidiba.entity.AllStationBean;
import com.velreren.qiyidiba.entity.ApplyRouteBean;
import com.velreren.qiyidiba.entity.BalanceBean;
import com.velreren.qiyidiba.entity.BalanceChargeBean;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.ChargeBean;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.CountPriceBean;
import com.velreren.qiyidiba.entity.HttpResult;
import com.velreren.qiyidiba.entity.IntegralBean;
import com.velreren.qiyidiba.entity.InvoiceDetailBean;
import com.velreren.qiyidiba.entity.InvoiceOrderBean;
import com.velreren.qiyidiba.entity.LocationBean1;
import com.velreren.qiyidiba.entity.MacthRouteBean;
import com.velreren.qiyidiba.entity.MessageBean;
import com.velreren.qiyidiba.entity.OrderDetailBean;
import com.velreren.qiyidiba.entity.PayBean;
import com.velreren.qiyidiba.entity.PositionDriver;
import com.velreren.qiyidiba.entity.QABean;
import com.velreren.qiyidiba.entity.RecordBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.ScoreBean;
import com.velreren.qiyidiba.entity.ShareBean;
import com.velreren.qiyidiba.entity.StationInfoBean;
import com.velreren.qiyidiba.entity.TicketBean;
import com.velreren.qiyidiba.entity.ToFromWorkBean;
import com.velreren.qiyidiba.entity.TravelBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.entity.UserInfoBean;
import com.velreren.qiyidiba.entity.VersionBean;
import com.velreren.qiyidiba.entity.VoucherBeans;
import com.velreren.qiyidiba.entity.WalletBean;
import com.velreren.qiyidiba.entity.WxBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {


    /**
     * Sends the SMS code from getCode as code, together with the device token and an integer
     * appType, and the server answers with a UserBean.
     */
    @POST("psg/appuser/login")
    @FormUrlEncoded
    Observable<UserBean> login(@Field("passengerPhone") String
                                       phone, @Field("code") String code, @Field("deviceToken") String deviceToken, @Field("appType")
                                       Integer appType);

    /**
     * Hits the same path as login but sends appUserId in place of code, so the server has to tell
     * the two calls apart by which fields are present.
     */
    @POST("psg/appuser/login")
    @FormUrlEncoded
    Observable<UserBean> reLogin(@Field("passengerPhone") String
                                       phone, @Field("appUserId") String appUserId, @Field("deviceToken") String deviceToken, @Field("appType")
                                       Integer appType);


    /**
     * The amount returned here is what submitOrder later sends as sumDue.
     */
    @POST("psg/order/countPrice")
    @FormUrlEncoded
    Observable<CountPriceBean> getContnPriceBean(@Field("appUserId") String appUserId, @Field("origin") Integer origin, @Field("terminal")
            Integer terminal, @Field("route") Integer route, @Field("carType") Integer carType, @Field("seats") Integer seat);


    /**
     * Looks up the amount for an order that already exists, by its id alone, and shares
     * CountPriceBean with getContnPriceBean and calculationAmount.
     */
    @POST("pay/detail")
    @FormUrlEncoded
    Observable<CountPriceBean> payCount(@Field("orderId") String orderId);

    /**
     * Requests a payment signature for an order and returns it in a PayBean; voucherNum is left
     * out of the form when it is null.
     */
    @POST("alipay/sign")
    @FormUrlEncoded
    Observable<PayBean> orderPay(@Field("orderId") String orderId, @Field("sumDue") Integer sumDue
            , @Field("voucherNum") Integer voucherNum);

    /**
     * The sumDue argument goes out under the key actualPayment, unlike orderPay, which uses
     * sumDue. spbillCreateIp is passed in by the caller, since this interface does not find the
     * device address.
     */
    @POST("wx/unifiedorder")
    @FormUrlEncoded
    Observable<WxBean> wxPay(@Field("orderId") String orderId, @Field("actualPayment") Integer sumDue
            , @Field("spbillCreateIp") String spbillCreateIp, @Field("voucherNum") Integer voucherNum);

    /**
     * Pays for an order with a voucher only, with no signing step, and returns the newer
     * BaseHttpBeanNew shape rather than BaseHttpBean.
     */
    @POST("plf/voucher/pay")
    @FormUrlEncoded
    Observable<BaseHttpBeanNew> voucherPay(@Field("orderId") String orderId, @Field("voucherNum") Integer voucherNum);


    /**
     * Creates an order from route, stop numbers, car type, seat count, baggage and the amount due.
     * orgin and termial are sent as origin and terminal.
     */
    @POST("psg/order/refer")
    @FormUrlEncoded
    Observable<OrderDetailBean> submitOrder(@Field("appUserId") String appUserId, @Field("origin") Integer orgin, @Field("terminal")
            Integer termial, @Field("route") Integer route, @Field("carType") Integer carType, @Field("seats") Integer seats,
                                            @Field("sumDue") Integer sumDue, @Field("baggage") Integer baggage);


    /**
     * Posts to the same path as submitOrder but sends only an existing orderId. Every field that
     * submitOrder sends is missing from this request.
     */
    @POST("psg/order/refer")
    @FormUrlEncoded
    Observable<OrderDetailBean> againSubmitOrder(@Field("orderId") String orderId);

    /**
     * Paged order history, where page and rows choose the slice. myBalance, myIntegral and
     * getListDatas page the same way.
     */
    @POST("psg/order/list")
    @FormUrlEncoded
    Observable<TravelBean> TravelList(@Field("appUserId") String appUserId, @Field("page") Integer page, @Field("rows") Integer rows);


    @POST("psg/order/cancel")
    @FormUrlEncoded
    Observable<BaseHttpBeanNew> cancelOrder(@Field("orderId") String orderId);

    @POST("psg/order/delete")
    @FormUrlEncoded
    Observable<BaseHttpBean> deleteOrder(@Field("orderId") String orderId);


    @POST("psg/order/detail")
    @FormUrlEncoded
    Observable<OrderDetailBean> orderDetail(@Field("orderId") String orderId);

    @POST("psg/appuser/userInfo")
    @FormUrlEncoded
    Observable<UserInfoBean> userInfo(@Field("appUserId") String appUserId);


    @GET("psg/wallet/chargeGiving")
    Observable<HttpResult<List<ChargeBean.ResultBean>>> chargeGiving();


    /**
     * Top-up by signed payment, where costMoney and givingMoney both go to the server as the
     * caller gives them. Unlike orderPay, it carries no order id.
     */
    @POST("alipay/chargeSign")
    @FormUrlEncoded
    Observable<PayBean> chargeAmount(@Field("costMoney") Integer costMoney, @Field("givingMoney") Integer givingMoney,
                                     @Field("appUserId") String appUserId);


    /**
     * Top-up counterpart of wxPay, again taking spbillCreateIp from the caller. It returns
     * BalanceChargeBean rather than WxBean.
     */
    @POST("wx/chargeUnifiedorder")
    @FormUrlEncoded
    Observable<BalanceChargeBean> chargeUnifiedorde(@Field("costMoney") Integer costMoney, @Field("givingMoney") Integer givingMoney,
                                          @Field("appUserId") String appUserId, @Field("spbillCreateIp") String spbillCreateIp);


    /**
     * Spends from the balance. costType is an integer code sent unchanged, and orderId and
     * voucherNum are dropped from the body when they are null.
     */
    @POST("psg/balance/cost")
    @FormUrlEncoded
    Observable<BaseHttpBean> balanceCost(@Field("appUserId") String appUserId, @Field("costMoney") Integer costMoney,
                                         @Field("costType") Integer costType, @Field("orderId") String orderId,
                                         @Field("voucherNum") Integer voucherNum);


    @GET("version/passenger")
    Observable<VersionBean> versionUpdate();


    /**
     * Latitude and longitude are Doubles turned into their string form. addressDail is sent under
     * the key addressDetail.
     */
    @POST("psg/searchHistory/save")
    @FormUrlEncoded
    Observable<BaseHttpBean> saveHistory(@Field("appUserId") String appUserId, @Field("latitude") Double latitude, @Field("longitude")
            Double longitude, @Field("address") String address, @Field("addressDetail") String addressDail);


    @POST("psg/searchHistory/list")
    @FormUrlEncoded
    Observable<HttpResult<List<LocationBean1.ResultBean>>> serchHistory(@Field("appUserId") String appUserId);


    /**
     * The driver is looked up by vehicleNo, not by order or driver id.
     */
    @POST("rglt/positionDriver/position")
    @FormUrlEncoded
    Observable<PositionDriver> getDriverPosition(@Field("vehicleNo") String vehicleNo);


    @GET("plf/route/list")
    Observable<HttpResult<List<AllRouteBean.ResultBean>>> allRoute();


    /**
     * Sends an order id and a voucher number and gets back a CountPriceBean. It does not post to
     * plf/voucher/pay, the path voucherPay uses.
     */
    @POST("plf/voucher/chose")
    @FormUrlEncoded
    Observable<CountPriceBean> calculationAmount(@Field("orderId") String orderId, @Field("voucherNum") Integer voucherNum);

    /**
     * Despite the name, sends only orderId and returns the vouchers as VoucherBeans, the same type
     * as myVoucher.
     */
    @POST("plf/voucher/use")
    @FormUrlEncoded
    Observable<VoucherBeans> selectVoucher(@Field("orderId") String orderId);


    /**
     * This path also serves updateUserSex and updateUser, and each call sends appUserId plus one
     * other field. The byte array is passed to the form field under the key filedname.
     */
    @POST("psg/appuser/updateUser")
    @FormUrlEncoded
    Observable<BaseHttpBean> updateUserPhoto(@Field("appUserId") String appUserId, @Field("filedname") byte[] name);

    /**
     * A char is sent as a one-character string under the key gender.
     */
    @POST("psg/appuser/updateUser")
    @FormUrlEncoded
    Observable<BaseHttpBean> updateUserSex(@Field("appUserId") String appUserId, @Field("gender") char gender);

    @GET("psg/score/tag")
    Observable<ScoreBean> scoreTag();

    /**
     * Each Integer in detailList becomes its own detailList=value pair, in list order. An empty
     * list adds no such pair.
     */
    @POST("psg/score/score")
    @FormUrlEncoded
    Observable<BaseHttpBean> submitScore(@Field("appUserId") String appUserId, @Field
            ("orderId") String orderId, @Field("driverScore") Integer driverScore, @Field("scoreContent") String content, @Field
                                                 ("detailList") List<Integer> detailList,@Field(
            "driverId") Integer driverId);


    /**
     * Shares psg/applyRoute/apply with applyRoute and applyNewRoute. This variant sends type,
     * content and the route and station names, with no coordinates.
     */
    @POST("psg/applyRoute/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> siteSuggestions(@Field("appUserId") String appUserId, @Field("type") Integer type, @Field("content") String content,
                                             @Field("routeName") String routeName, @Field("stationName") String stationName);


    @POST("psg/wallet/ticket")
    @FormUrlEncoded
    Observable<HttpResult<List<TicketBean.ResultBean>>> myTicket(@Field("appUserId") String appUserId);


    @POST("psg/ec/add")
    @FormUrlEncoded
    Observable<BaseHttpBean> ecAdd(@Field("appUserId") String appUserId, @Field("contactName") String contactName, @Field("contactPhone")
            String contactPhone);


    /**
     * Same path as siteSuggestions, but it sends origin and destination names with coordinates and
     * no type field. terminalName and its coordinates go out as destName, destLatitude and
     * destLongitude.
     */
    @POST("psg/applyRoute/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> applyRoute(@Field("appUserId") String appUserId, @Field("oriName") String oriName,
                                        @Field("oriLatitude") Double originLat, @Field("oriLongitude") Double originLon,
                                        @Field("destName") String terminalName, @Field("destLatitude") Double terminalLat
            , @Field("destLongitude") Double terminalLon);


    /**
     * Third variant on the shared apply path. It sends type with names, outDay and two time
     * strings, and no coordinates.
     */
    @POST("psg/applyRoute/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> applyNewRoute(@Field("appUserId") String appUserId, @Field("type") Integer type
            , @Field("oriName") String origin, @Field("destName") String terminal, @Field("outDay") Integer outDay
            , @Field("outTimeOne") String outTimeOne, @Field("outTimeTwo") String outTimeTwo,
                                           @Field("content") String content);


    /**
     * addressType picks which saved address slot is written; here it is an Integer.
     */
    @POST("psg/usualAddress/update")
    @FormUrlEncoded
    Observable<BaseHttpBean> usualAddress(@Field("appUserId") String appUserId, @Field("address") String address,
                                          @Field("addressDetail") String addressDetail, @Field("latitude") Double lat,
                                          @Field("longitude") Double lon, @Field("addressType") Integer type);

    /**
     * addressType is a String here but an Integer in usualAddress. Both reach the server as plain
     * text, so the values must match in form.
     */
    @POST("psg/usualAddress/delete")
    @FormUrlEncoded
    Observable<BaseHttpBean> deleteAddress(@Field("appUserId") String appUserId, @Field("addressType") String addressType);


    @POST("text/qa")
    @FormUrlEncoded
    Observable<QABean> getQAList(@Field("type") Integer type);


    /**
     * The stations come back as the nested StationListBean type from RouteBean, wrapped in
     * HttpResult, and not as a RouteBean.
     */
    @POST("plf/route/stations")
    @FormUrlEncoded
    Observable<HttpResult<List<RouteBean.DataBean.StationListBean>>> getStation(@Field("routeNum") Integer routeNum);

    @POST("plf/sms/code")
    @FormUrlEncoded
    Observable<BaseHttpBeanNew> getCode(@Field("appPhone") String appPhone);

    /**
     * Sends phone, SMS code and betaCode to the betaLogin path. The form key is phone, not the
     * passengerPhone key that login uses.
     */
    @POST("psg/appuser/betaLogin")
    @FormUrlEncoded
    Observable<BaseHttpBeanNew> userRegister(
            @Field("phone") String appPhone, @Field("code") String code, @Field("betaCode") String betaCode);

    @POST("psg/appuser/changePhone")
    @FormUrlEncoded
    Observable<BaseHttpBean> changePhone(
            @Field("passengerPhone") String passengerPhone, @Field("appUserId") String appUserId, @Field("code") String code);

    @POST("psg/collection/update")
    @FormUrlEncoded
    Observable<ToFromWorkBean> collection(@Field("appUserId") String appUserId, @Field("startStation") Integer startStation,
                                          @Field("endStation") Integer endStation, @Field("routeNum") Integer routeNum,
                                          @Field("type") Integer type);

    @POST("plf/route/routeAround")
    @FormUrlEncoded
    Observable<RouteBean> getRouteBean(@Field("latitude") Double latitude, @Field("longitude") Double longitude);

    @POST("psg/wallet/myWallet")
    @FormUrlEncoded
    Observable<WalletBean> myWallet(@Field("appUserId") String appUserId);

    @POST("psg/wallet/voucher")
    @FormUrlEncoded
    Observable<VoucherBeans> myVoucher(@Field("appUserId") String appUserId);

    /**
     * Neither this call nor myIntegral sends appUserId; the account is picked only by balanceNum
     * or integralNum.
     */
    @POST("psg/wallet/balance")
    @FormUrlEncoded
    Observable<BalanceBean> myBalance(@Field("balanceNum") Integer balanceNum, @Field("page") Integer page, @Field("rows") Integer rows);

    @POST("psg/wallet/integral")
    @FormUrlEncoded
    Observable<IntegralBean> myIntegral(@Field("integralNum") Integer integralNum, @Field("page") Integer page, @Field("rows") Integer rows);

    @GET("plf/route/nameOfRoutes")
    Observable<ApplyRouteBean> getRoute();


    @GET("text/share")
    Observable<ShareBean> shareUrl();

    @POST("text/detail")
    @FormUrlEncoded
    Observable<CopeBean> getUserGuide(@Field("id") Integer id);


    /**
     * Six fields for origin and terminal, each as a name plus latitude and longitude Doubles.
     */
    @POST("plf/route/getMatched")
    @FormUrlEncoded
    Observable<MacthRouteBean> getMatched(@Field("originName") String originName, @Field("originLatitude") Double oriLat,
                                          @Field("originLongitude") Double oriLong, @Field("terminalName") String terminalName,
                                          @Field("terminalLatitude") Double terminalLat, @Field("terminalLongitude") Double terminalLong);

    @POST("plf/route/allSta")
    @FormUrlEncoded
    Observable<AllStationBean> getAllStation(@Field("routeNum") Integer num);

    @POST("psg/appuser/updateUser")
    @FormUrlEncoded
    Observable<BaseHttpBean> updateUser(@Field("appUserId") String appUserId, @Field("nickname") String name);

    @POST("plf/station/stationInfo")
    @FormUrlEncoded
    Observable<StationInfoBean> stationInfo(@Field("stationNum") Integer stationNum);

    /**
     * Lists the orders the invoice calls below take ids from, wrapped in HttpResult.
     */
    @POST("psg/invoice/orderList")
    @FormUrlEncoded
    Observable<HttpResult<List<InvoiceOrderBean.ResultBean>>> orderList(@Field("appUserId") String appUserId);

    /**
     * The three invoice methods share one path. orderIdList is repeated once for each order id.
     */
    @POST("psg/invoice/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> applyInvoicePersonal(@Field("appUserId") String appUserId, @Field("orderIdList") List<String> orderId, @Field
            ("invoiceType") Integer invoiceType, @Field("invoiceTitleType") Integer invoiceTitleType, @Field("invoiceTitle") String
                                                          invoiceTitle,
                                                  @Field("invoiceContent") String invoiceContent, @Field("invoiceValue") Integer money, @Field
                                                          ("remark") String remark, @Field("email") String email);

    @POST("psg/invoice/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> applyInvoiceCompany(@Field("appUserId") String appUserId, @Field("orderIdList") List<String> orderId, @Field
            ("invoiceType") Integer invoiceType, @Field("invoiceTitleType") Integer invoiceTitleType, @Field("invoiceTitle") String
                                                         invoiceTitle,
                                                 @Field("taxpayer") String taxpayer, @Field("invoiceContent") String invoiceContent, @Field
                                                         ("invoiceValue") Integer money, @Field("remark") String remark,
                                                 @Field
                                                         ("email") String email);


    /**
     * The paper variant adds contact, contactNum and contactAddress, and it sends no email field,
     * unlike the other two.
     */
    @POST("psg/invoice/apply")
    @FormUrlEncoded
    Observable<BaseHttpBean> applyInvoicePaper(@Field("appUserId") String appUserId, @Field("orderIdList") List<String> orderId, @Field
            ("invoiceType") Integer invoiceType, @Field("invoiceTitleType") Integer invoiceTitleType, @Field("invoiceTitle") String
                                                   invoiceTitle,
                                           @Field("taxpayer") String taxpayer, @Field("invoiceContent") String invoiceContent, @Field
                                                   ("invoiceValue") Integer money, @Field("remark") String remark,
                                           @Field
                                                   ("contact") String name, @Field("contactNum") String tel, @Field("contactAddress") String address);


    @POST("psg/invoice/invoiceList")
    @FormUrlEncoded
    Observable<HttpResult<List<RecordBean.ResultBean>>> invoiceList(@Field("appUserId") String appUserId);


    @POST("psg/invoice/invoiceDetail")
    @FormUrlEncoded
    Observable<InvoiceDetailBean> invoiceDetail(@Field("invoiceId") Integer invoiceId);


    /**
     * Posts to push/passenger with appUserId and paging fields, and reads the reply as a
     * MessageBean.
     */
    @POST("push/passenger")
    @FormUrlEncoded
    Observable<MessageBean> getListDatas (@Field("appUserId") String appUserId, @Field("page") Integer page, @Field
      ("rows") Integer rows);

}
