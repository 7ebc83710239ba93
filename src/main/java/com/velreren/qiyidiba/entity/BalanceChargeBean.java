package com.velreren.qiyidiba.entity;

/**
 * WeChat prepay data for a balance top-up; the same fields as WxBean.
 */
public class BalanceChargeBean extends WxBean {
}
