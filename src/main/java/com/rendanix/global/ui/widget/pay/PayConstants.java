/*
 * Three public static long limits: two are set to 6 and one to 10.
 */
package com.rendanix.global.ui.widget.pay;

public class PayConstants {
    public static final long FIRST_LIMIT = 6;
    public static final long SECOND_LIMIT = 6;
    public static final long THIRD_LIMIT = 10;
}
