package com.velreren.qiyidiba.entity;

/**
 * Held by the payment screens, which send a fixed client address instead of reading one from here.
 */
public class IpBean {
}
