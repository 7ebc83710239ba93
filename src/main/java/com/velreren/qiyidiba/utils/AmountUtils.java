package com.velreren.qiyidiba.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money conversions. The server counts money in fen (1/100 yuan); screens show yuan.
 */
public class AmountUtils {

    /** Fen to yuan text with two decimals: 1234 gives "12.34", 0 gives "0.00". */
    public static String feeToYuan(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** Yuan text to fen as whole-number text: "20.00" gives "2000". */
    public static String yuanToFee(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number as short text, without trailing zeros: 15.0 gives "15", 8.5 gives "8.5". */
    public static String doubleTrans(double num) {
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
