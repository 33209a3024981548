/*
 * Hosts the app's four-tab main screen: a TabViewPager pages between the home, category, album and
 * settings fragments, and four tab layouts plus a sliding indicator image follow the selected
 * page. Every page change goes through MyOnPageChangeListener, which moves the indicator, swaps
 * the custom title between logo and text, pauses or resumes the home fragment, and refreshes
 * albums or settings. The album tab needs a login: tapping or swiping to it while logged out opens
 * LoginActivity instead. bindQQ runs a QQ authorization through the Tencent SDK, stores the
 * returned token locally and posts it to the server, and it depends on onActivityResult forwarding
 * results to the same mTencent.
 */
package com.belvotro.huabao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.fragment.AlbumFragment;
import com.belvotro.huabao.fragment.CategoryFragment;
import com.belvotro.huabao.fragment.HomeFragment;
import com.belvotro.huabao.fragment.SettingFragment;
import com.belvotro.huabao.util.BillionInit;
import com.belvotro.huabao.view.TabViewPager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主Activity，包括首页、分类、画册、设置四个页卡
 *
 */
public class MainActivity extends BillionFragmentActivity{
	
	/**
	 * Used only to split the device width into equal tab widths; the pager's page count comes from
	 * listViews.
	 */
	private static final int TAB_COUNT = 4;
	/**
	 * The fragments are created with the activity and kept in fields so the page listener and
	 * lifecycle methods can call them directly; the order they are added to listViews gives their
	 * page indices 0 to 3.
	 */
	private HomeFragment homeFrag = new HomeFragment();
	private CategoryFragment cateFrag = new CategoryFragment();
	private AlbumFragment albumFrag = new AlbumFragment();
	private SettingFragment setFrag = new SettingFragment();
	private List<Fragment> listViews;
	private LinearLayout lay1, lay2, lay3, lay4;
	private TabViewPager vPager;
	private ImageView tab_selected;
	/**
	 * Created once in onCreate from the QQ app id; bindQQ and onActivityResult both rely on this
	 * same instance.
	 */
	private Tencent mTencent;
	private int currIndex = 0;// 当前页卡编号
	private int offset;// 动画图片偏移量
	private int tabWidth;// tab宽度  = 屏幕宽度 / 4
	// title
	private TextView titleWords;
	private ImageView titleLogo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tabhost_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		// 注册实例化qq api
		mTencent = Tencent.createInstance(getString(R.string.qq_connect_app_id), getApplicationContext());
		
		//获取标题
		titleWords = (TextView) findViewById(R.id.title_words);
		titleLogo = (ImageView) findViewById(R.id.title_logo);
		titleLogo.setVisibility(View.VISIBLE);
		titleWords.setVisibility(View.GONE);
		titleWords.setText("");
		
		//获取组件
		vPager = (TabViewPager) findViewById(R.id.vPager);
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = (LinearLayout) findViewById(R.id.lay2);
		lay3 = (LinearLayout) findViewById(R.id.lay3);
		lay4 = (LinearLayout) findViewById(R.id.lay4);
		tab_selected = (ImageView) findViewById(R.id.tab_selected);
		// Integer division drops any remainder. With DEVICE_WIDTH 1080, tabWidth is 270, and if
		// dip2px(this, 20) returns 60 the left padding is (270 - 60) / 2 = 105, which centers the
		// indicator in the first tab; later moves are whole multiples of tabWidth, so it stays
		// centered under every tab.
		tabWidth = DuitangInit.DEVICE_WIDTH / TAB_COUNT;
		offset = (tabWidth - DuitangUtil.dip2px(this, 20)) / 2;
		tab_selected.setPadding(offset, 0, 0, 0);

		//事件添加
		listViews = new ArrayList<Fragment>();
		listViews.add(homeFrag);
		listViews.add(cateFrag);
		listViews.add(albumFrag);
		listViews.add(setFrag);
		// The adapter gets this same list, so page index, list index and the tab numbers used in
		// the click handlers below all agree.
		vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), listViews));
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPager.setCurrentItem(0);
			}
		});
		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPager.setCurrentItem(1);
			}
		});
		lay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged out, this tab does not change page: it opens login and empties any
				// shown albums, and the pager stays where it is. When logged in it switches and
				// refreshes albums here, and onPageSelected refreshes them again if the page
				// actually changed.
				if (!UserHelper.isLogin()) {
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
					if (albumFrag != null && !albumFrag.isEmpty()) {
						albumFrag.clearAlbums();
					}
				} else {
					vPager.setCurrentItem(2);
					if (albumFrag != null) {
						albumFrag.updateAlbums();
					}
				}
				
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPager.setCurrentItem(3);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login screen started by mTencent.login returns here, and forwarding the result to
		// mTencent is what lets it call the IUiListener built in bindQQ.
		super.onActivityResult(requestCode, resultCode, data);
		// QQ授权个人信息
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called only after the server answers the binding with status 1, never on cancel, SDK error
	 * or network failure.
	 */
	public static interface BindQQListener {
		public void onSuccess();
	}
	
	/**
	 * On a completed login, saves openid, access token and expiry both to the default
	 * SharedPreferences and to DuitangInit statics, then posts them as a site "qq" binding; the
	 * listener runs only when the server accepts it.
	 */
	public void bindQQ(final BindQQListener listener) {
		IUiListener uiListener = new IUiListener() {
			@Override
			public void onError(UiError e) {
				DuitangUtil.showToast(MainActivity.this, "QQ登录失败:" + e.errorMessage);
			}

			@Override
			public void onComplete(JSONObject obj) {
				// 保存授权信息并绑定
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);
				SharedPreferences.Editor editor = sp.edit();
				final RequestParams params = new RequestParams();
				// Each getString throws if its key is absent; the catch then skips the remaining
				// params and preferences, but commit and the POST below still run with whatever
				// was already set.
				try {
					params.put("site", "qq");
					params.put("uid", obj.getString("openid"));
					params.put("access_token", obj.getString("access_token"));
					params.put("expires_in", obj.getString("expires_in"));
					
					if (sp.contains("QQ_CONNECT_OPEN_ID")) {
						editor.remove("QQ_CONNECT_OPEN_ID");
					}
					editor.putString("QQ_CONNECT_OPEN_ID", obj.getString("openid"));
					DuitangInit.QQ_CONNECT_OPEN_ID = obj.getString("openid");
					
					if (sp.contains("QQ_CONNECT_ACCESS_TOKEN")) {
						editor.remove("QQ_CONNECT_ACCESS_TOKEN");
					}
					editor.putString("QQ_CONNECT_ACCESS_TOKEN", obj.getString("access_token"));
					DuitangInit.QQ_CONNECT_ACCESS_TOKEN = obj.getString("access_token");
					
					if (sp.contains("QQ_CONNECT_EXPIRES_AT")) {
						editor.remove("QQ_CONNECT_EXPIRES_AT");
					}
					// expires_in is seconds from now and becomes an absolute millisecond timestamp
					// stored as text: for expires_in "7776000" the stored value is the current
					// time plus 7,776,000,000 ms.
					String expires_at = String.valueOf(System.currentTimeMillis() + Long.parseLong(obj.getString("expires_in")) * 1000);
					editor.putString("QQ_CONNECT_EXPIRES_AT", expires_at);
					DuitangInit.QQ_CONNECT_EXPIRES_AT = expires_at;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				editor.commit();

				new DuitangFactory().getBusiness().postData(MainActivity.this,
						"https://www.picture-site.example/napi/people/connect/create/by_auth_info/", params,
	                    new AsyncHttpResponseHandler(){
							@Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject obj = new JSONObject(content);
                                    // status is compared as text, so a numeric 1 and the string
                                    // "1" both count as success.
                                    if (obj.has("status") && obj.get("status").toString().equals("1")) {
                                    	DuitangInit.userBean.setBindQQ(true);
                                    	Map<String, Object> map = new HashMap<String, Object>();
                                    	map.put("bindingqq", true);
                                    	// Also records the bound flag through UserHelper under
                                    	// "bindingqq", next to the in-memory userBean flag set
                                    	// above.
                                    	UserHelper.updateUserPreference(MainActivity.this, map);
                                    	DuitangUtil.showToast(MainActivity.this, "QQ绑定成功");
                                    	listener.onSuccess();
                                    } else {
                                        // A response with no message field throws here and is only
                                        // logged, so no toast appears.
                                        DuitangUtil.showToast(MainActivity.this, obj.get("message").toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                DuitangUtil.showToast(MainActivity.this, "QQ绑定失败");
                            }

                        });
			}

			@Override
			public void onCancel() {
				DuitangUtil.showToast(MainActivity.this, "已取消QQ绑定");
			}
		};
		mTencent.login(this, DuitangInit.QQ_CONNECT_SCOPE, uiListener);
	}
	
	/** ViewPager切换监听 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
        public void onPageScrollStateChanged(int arg0) { }
		@Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }
		/**
		 * Runs on every page change, from a swipe or from setCurrentItem. Refusing the album tab
		 * resets the pager to currIndex, which fires this again with the old position; that pass
		 * animates from currIndex to itself, so the indicator does not move.
		 */
		@Override
		public void onPageSelected(int position) {
			// 如果是选择了我的，判断是否登录
			if (position == 2 && !UserHelper.isLogin()) {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));// 打开登录界面
				vPager.setCurrentItem(currIndex);// 置回上一个界面
			} else {
				Animation animation = getAnimation(currIndex, position);
				// currIndex changes only on this path, so a refused album tab leaves it on the
				// previous tab.
				currIndex = position;
				// The indicator is only animated, never moved: fill-after keeps it drawn at the
				// end offset while its layout stays at tab 0, which is why each move starts from
				// preIndex * tabWidth.
				animation.setFillAfter(true);
				animation.setDuration(50);
				tab_selected.startAnimation(animation);
			}
			//标签处理
			if (currIndex == 0) {
				// Home is the only tab showing the logo; every other tab pauses homeFrag, so its
				// resumed state follows whether it is on screen.
				titleLogo.setVisibility(View.VISIBLE);
				titleWords.setVisibility(View.GONE);
				titleWords.setText(R.string.title_main);
				homeFrag.onResume();
			} else if (currIndex == 1) {
				titleLogo.setVisibility(View.GONE);
				titleWords.setVisibility(View.VISIBLE);
				titleWords.setText(R.string.title_category);
				homeFrag.onPause();
			} else if (currIndex == 2) {
				if (UserHelper.isLogin()) {
					titleLogo.setVisibility(View.GONE);
					titleWords.setVisibility(View.VISIBLE);
					titleWords.setText(R.string.title_album);
					homeFrag.onPause();
					if (albumFrag != null) {
						albumFrag.updateAlbums();
					}
				} else {
					// Reached only if currIndex was already 2 while the user is logged out; the
					// albums are then emptied rather than refreshed.
					if (albumFrag != null && !albumFrag.isEmpty()) {
						albumFrag.clearAlbums();
					}
				}
			} else if (currIndex == 3) {
				titleLogo.setVisibility(View.GONE);
				titleWords.setVisibility(View.VISIBLE);
				titleWords.setText(R.string.title_setting);
				setFrag.updateViewState();
				homeFrag.onPause();
			}
			// Any page change cancels a pending double-back exit.
			isExit = false;
		}
	}

	/**
	 * 定义适配器
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
 
         private List<Fragment> fragmentList;
 
         public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
                   super(fm);
                   this.fragmentList = fragmentList;
         }
 
         @Override
         public Fragment getItem(int position) {
            // Returns null for a missing or empty list, in which case getCount is 0.
            return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
         }
 
         @Override
         public int getCount() {
                   return fragmentList == null ? 0 : fragmentList.size();
         }

		/**
		 * An empty destroyItem keeps every fragment attached once created, even when its page is
		 * off screen.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不调用父类实现，页卡不被detach
		}
	}

	/**
	 * The indicator moves from preIndex * tabWidth, on top of its padding. With tabWidth 270,
	 * going 0→1 moves 0→270 and 1→2 moves 270→540.
	 */
	private Animation getAnimation(int preIndex, int currentIndex) {
		return new TranslateAnimation(preIndex * tabWidth, currentIndex * tabWidth, 0, 0);
	}
	
	@Override
	public void onResume() {
		// Also runs on return from LoginActivity, so albums load right after a login and are
		// cleared after a logout; homeFrag is resumed even when another tab is current.
		super.onResume();
		// 恢复首页，更新设置页和画册
		homeFrag.onResume();
		setFrag.updateViewState();
		if (albumFrag != null) {
			if (UserHelper.isLogin()) {
				albumFrag.updateAlbums();
			} else {
				albumFrag.clearAlbums();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停首页
		homeFrag.onPause();
		// Leaving the activity disarms the first back press, so after returning two presses are
		// needed again.
		isExit = false;
	}

	/** 点击两次退出应用 */
	private boolean isExit = false;

	/**
	 * Back from any other tab goes to home first. On home, the first press only shows a hint and
	 * arms isExit, and the second logs the exit event and finishes. There is no timeout: the flag
	 * stays armed until a page change, onPause or leaving home clears it.
	 */
	@Override
	public void onBackPressed() {
		if (currIndex != 0) {
			vPager.setCurrentItem(0, true);
			isExit = false;
		} else {
			if (isExit) {
				MobclickAgent.onEvent(this, BillionInit.UM_EXIT);
				finish();
			} else {
				DuitangUtil.showToast(this, R.string.click_back_again_to_exit);
				isExit = true;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DuitangUtil.exit(this, false);
	}

}
