/*
 * Drives the main screen through its tab bar and back key in one Robolectric run, checking the
 * pager page, title text and logo at each step. The stub server is started before each test, and
 * the user is logged out after setup, so the albums tab must ask for login.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.R;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Calls.server();
	}

	@Test
	public void tabsSwitchWithTitlesAlbumsNeedLoginBackGoesHomeThenExits() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Logging out after setup is enough, because the test expects the albums tab to check
		// login at the time it is clicked.
		UserHelper.logout(main);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		TextView title = (TextView) main.findViewById(R.id.title_words);
		View logo = main.findViewById(R.id.title_logo);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, logo.getVisibility());

		main.findViewById(R.id.lay2).performClick();
		Wait.until(() -> pager.getCurrentItem() == 1);
		assertEquals("分类", title.getText().toString());
		assertEquals(View.GONE, logo.getVisibility());
		// The tab highlight is expected to be mid-animation right after the switch.
		assertTrue(main.findViewById(R.id.tab_selected).getAnimation() != null);

		main.findViewById(R.id.lay4).performClick();
		Wait.until(() -> "设置".equals(title.getText().toString()));
		assertEquals(3, pager.getCurrentItem());

		// A logged-out click on the albums tab only starts the login screen; the pager stays on
		// the settings page.
		main.findViewById(R.id.lay3).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, pager.getCurrentItem());

		// Back from another tab returns to the home page; on home, the first back shows a toast
		// and leaves the activity open, and the second finishes it.
		main.onBackPressed();
		Wait.until(() -> pager.getCurrentItem() == 0);
		assertEquals(View.VISIBLE, logo.getVisibility());
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
	}
}
