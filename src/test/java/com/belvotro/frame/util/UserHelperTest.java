/*
 * Checks that UserHelper.saveLoginInfo refuses a user who has only a name, and that the login
 * state stays off afterwards.
 */
package com.belvotro.frame.util;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belvotro.frame.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userWithoutIdOrNameIsNotSaved() {
		// The session fields are static and shared by every test, so both are set here before the
		// check.
		DuitangInit.sessionid = "";
		DuitangInit.tmpsessionid = "s2";
		UserModel user = new UserModel();
		user.getUser().setUserName("bob");
		assertFalse(UserHelper.saveLoginInfo(context, user));
		assertFalse(UserHelper.isLogin());
	}
}
