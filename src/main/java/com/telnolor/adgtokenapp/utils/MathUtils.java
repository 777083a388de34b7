/*
 * Rounds values to two decimals, either as US text with comma grouping or as a double.
 */
package com.telnolor.adgtokenapp.utils;

import java.util.Locale;

public class MathUtils {

    public static String round2Decimals(double total) {
        return String.format(Locale.US, "%,.2f", total);
    }
    public static double roundToDecimals(double value){
        return Math.round(value * 100.00) / 100.00;
    }

}
