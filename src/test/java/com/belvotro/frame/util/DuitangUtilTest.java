/*
 * Checks DuitangUtil's text measure, where the wide characters here count two and ASCII counts
 * one, its substring by that measure, and its waterfall picture size.
 */
package com.belvotro.frame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The weibo counting rule and the waterfall picture size rule. */
public class DuitangUtilTest {

	@Test
	public void weiboLengthCountsWideCharactersTwice() {
		assertEquals(0, DuitangUtil.length(""));
		assertEquals(5, DuitangUtil.length("ab 1!"));
		assertEquals(7, DuitangUtil.length("画报a b"));
		// End 5 falls inside a third wide character, so only two are kept; start 2 skips exactly
		// the first wide one.
		assertEquals("画报", DuitangUtil.substring("画报画报", 0, 5));
		assertEquals("ab画", DuitangUtil.substring("ab画报", 0, 4));
		assertEquals("报c", DuitangUtil.substring("画报c", 2, 10));
	}

	@Test
	public void waterfallSizeKeepsProportionWithinTheMaximum() {
		// Width becomes 140 and height scales with it: 900 × 140 / 600 = 210.
		assertArrayEquals(new int[] { 140, 210 }, DuitangUtil.getSuitableImgSize(600, 900));
		// A very tall picture is capped at MAX_PIC_HEIGHT.
		assertArrayEquals(new int[] { 140, DuitangInit.MAX_PIC_HEIGHT }, DuitangUtil.getSuitableImgSize(10, 100000));
	}
}
