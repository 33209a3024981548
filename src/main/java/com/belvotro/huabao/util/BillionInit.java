/*
 * Holds shared string constants and the preferential flag, which stays null until settings are
 * handled.
 */
package com.belvotro.huabao.util;

public class BillionInit {
	public static final String UM_TAOBAO_PREFERENTIAL = "TAOBAO_PREFERENTIAL";
	public static final String UM_EXIT="exit";
	public static String isShowPreferential = null;
}
