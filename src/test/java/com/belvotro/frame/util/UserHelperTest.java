package com.belvotro.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.belvotro.frame.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedLoginIsRestoredAtStartAndLogoutClearsIt() {
		DuitangInit.tmpsessionid = "s1";
		UserModel user = new UserModel();
		user.getUser().setUserId("42");
		user.getUser().setUserName("alice");
		user.setBindQQ(true);
		assertTrue(UserHelper.saveLoginInfo(context, user));
		assertEquals("s1", DuitangInit.sessionid);

		DuitangInit.sessionid = "";
		DuitangInit.userBean = new UserModel();
		UserHelper.initUser(context);
		assertTrue(UserHelper.isLogin());
		assertEquals("alice", DuitangInit.userBean.getUser().getUserName());
		assertTrue(DuitangInit.userBean.getBindQQ());
		assertFalse(DuitangInit.userBean.getBind());

		UserHelper.logout(context);
		assertFalse(UserHelper.isLogin());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals("", sp.getString("sessionid", null));
		assertFalse(sp.getBoolean("bindingqq", true));
		UserHelper.initUser(context);
		assertFalse(UserHelper.isLogin());
	}

	@Test
	public void userWithoutIdOrNameIsNotSaved() {
		DuitangInit.sessionid = "";
		DuitangInit.tmpsessionid = "s2";
		UserModel user = new UserModel();
		user.getUser().setUserName("bob");
		assertFalse(UserHelper.saveLoginInfo(context, user));
		assertFalse(UserHelper.isLogin());
	}
}
