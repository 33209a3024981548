package com.belvotro.frame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DTDBTest {

	@Test
	public void cacheRoundTrip() {
		DTDB db = DTDB.getInstance(RuntimeEnvironment.getApplication());
		db.cleanApiCache();
		assertFalse(db.hasApiCache("cats"));
		assertEquals(-1, db.getApiCacheExpiresIn("cats"));
		db.addApiCache("cats", "{\"名\":1}", 1000L);
		assertTrue(db.hasApiCache("cats"));
		assertEquals("{\"名\":1}", db.getApiCacheJson("cats"));
		assertEquals(1000L, db.getApiCacheExpiresIn("cats"));
		db.updateApiCache("cats", "{}", 2000L);
		assertEquals("{}", db.getApiCacheJson("cats"));
		assertEquals(2000L, db.getApiCacheExpiresIn("cats"));
		db.deleteApiCache("cats");
		assertNull(db.getApiCacheJson("cats"));
	}
}
