/*
 * Shows a swipeable run of detail pages for a list of item ids, starting from the one at the given
 * position. The pager starts with three slots (previous, current and next). onPageSelected keeps
 * position, the current page index and the furthest pages reached in step, appending or prepending
 * one slot as the user moves further. Pages still loading set nextAdd or preAdd, so addView
 * finishes the growth when they report. When fewer than ten ids remain ahead, fetchMoreIds pages
 * in more ids from the list url. The title buttons save, favorite or share the current page's item
 * through BillionOperator.
 */
package com.belvotro.huabao.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.common.BillionOperator;
import com.belvotro.huabao.model.DetailBean;
import com.belvotro.huabao.view.DetailView;
import com.belvotro.huabao.view.DetailViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BillionActivity {

	/**
	 * Index in mListId of the id shown on curSelectedPage; idAt derives every other page's id from
	 * this offset.
	 */
	private int position;
	private String url;
	/**
	 * True until the first addView call; while set, onPageSelected snaps back to curSelectedPage
	 * and instantiateItem reloads each view it adds.
	 */
	private boolean isFirst = true;
	public ArrayList<DetailView> mListViews = new ArrayList<DetailView>();
	public ArrayList<String> mListId = new ArrayList<String>();
	private DetailViewPager viewPager;
	private int curSelectedPage;
	/**
	 * Furthest page indexes reached in each direction. A page past them gets its neighbour added
	 * once, and both shift up by one when a slot is inserted at index 0.
	 */
	private int maxSelectedPage;
	private int minSelectedPage;
	/**
	 * Set when the user lands on a page still loading, so that addView adds the following or
	 * preceding slot once that page reports.
	 */
	private boolean nextAdd;
	private boolean preAdd;
	private DetailPagerAdapter adapter;

	private boolean hasMore = true;
	/**
	 * Offset sent as start= on the next fetch, replaced from the response's next_start.
	 */
	private int nextStart;
	/**
	 * Keeps onPageSelected from starting a second fetch while one is in flight; every exit of the
	 * response handler clears it.
	 */
	private boolean isFetchingIds = false;
	
	private Button detail_menu_save;
	private Button detail_menu_favorite;
	private Button detail_menu_share;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取intent数据
		this.url = getIntent().getStringExtra("url");
		this.position = getIntent().getIntExtra("position", 0);
		this.mListId.addAll(getIntent().getStringArrayListExtra("ids"));
		this.nextStart = getIntent().getIntExtra("nextStart", 0);
		// An absent hasMore extra reads as false, overriding the field's default of true.
		this.hasMore = getIntent().getBooleanExtra("hasMore", false);
		
		// 绑定Layout
		setContentView(R.layout.detail_container);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// 绑定标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		
		// 绑定title和按钮
		TextView titleWords = (TextView) findViewById(R.id.title_words);
		titleWords.setVisibility(View.VISIBLE);
		titleWords.setText(getIntent().getStringExtra("title"));
		
		ImageView btn_back = (ImageView) findViewById(R.id.iv_title_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		
		detail_menu_save = (Button) findViewById(R.id.detail_menu_save);
		detail_menu_favorite = (Button) findViewById(R.id.detail_menu_favorite);
		detail_menu_share = (Button) findViewById(R.id.detail_menu_share);
		detail_menu_save.setOnClickListener(clickListener);
		detail_menu_favorite.setOnClickListener(clickListener);
		detail_menu_share.setOnClickListener(clickListener);
		
		// 初始化数据
		this.curSelectedPage = 1;
		this.maxSelectedPage = 1;
		this.minSelectedPage = 1;

		viewPager = (DetailViewPager) findViewById(R.id.detail_container);

		// Builds the previous, current and next slots, giving null to a slot without an id.
		// Example: ids [a,b,c] at position 0 give [null,a,b]; at position 2 they give [b,c,null].
		this.mListViews.add(new DetailView(this, 
				(position > 0 && mListId.size() > 1)? mListId.get(position - 1) : null));
		this.mListViews.add(new DetailView(this, 
				(mListId.size() > 0)? mListId.get(position) : null));
		this.mListViews.add(new DetailView(this, 
				(position < mListId.size() - 1 && mListId.size() > 2)? mListId.get(position + 1) : null));
		this.adapter = new DetailPagerAdapter();
		this.viewPager.setAdapter(adapter);
		// Keeps two pages on each side attached, so the three starting slots stay alive.
		this.viewPager.setOffscreenPageLimit(2);
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int page) {
				// Selections during setup are held at curSelectedPage until addView clears
				// isFirst.
				if (isFirst) {
					viewPager.setCurrentItem(curSelectedPage, false);
				} else {
					DetailView dv = mListViews.get(page);
					if (page > curSelectedPage) {
						// Past the last id (the empty third page of a pager opened on it) the pager
						// steps back.
						if (position == mListId.size() - 1) {
							if (!hasMore)
								DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_last);
							viewPager.setCurrentItem(page - 1, false);
							return;
						}
						position += 1;

						// The new page is still loading: advance now and let addView append the
						// following slot when it finishes.
						if (dv.getIsRefresh()) {
							if (maxSelectedPage < page) {
								maxSelectedPage = page;
								nextAdd = true;
							}
							curSelectedPage = page;
							return;
						}

						DetailBean deBean = dv.getDetailBean();
						// A page that failed to load cannot be entered; position is restored and
						// the pager returns to the previous page.
						if (deBean == null || !deBean.getCommonModel().isSuccess()) {
							position -= 1;
							viewPager.setCurrentItem(page - 1, false);
							return;
						}
						
						if ((position == mListId.size() - 1) && !hasMore) {
							DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_last);
						}
						// Only the first visit to a new furthest page appends its successor;
						// revisits just move curSelectedPage.
						if (maxSelectedPage < page) {
							maxSelectedPage = page;
							if (position < mListId.size() - 1) {
								mListViews.add(new DetailView(DetailActivity.this, mListId.get(position + 1)));
								adapter.notifyDataSetChanged();
							} else if (!hasMore){
								DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_last);
							}
						}
						curSelectedPage = page;
					} else if (page < curSelectedPage) {
						// position is kept at zero or above; the bounce below handles the slot
						// before the first id.
						if (position > 0)
							position -= 1;

						if (dv.getIsRefresh()) {
							DetailView nextDv = mListViews.get(page + 1);
							// Going back from the first id onto the slot before it, which has no id,
							// bounces forward with a toast.
							if ((nextDv != null) && !nextDv.getIsRefresh() && dv.getBlogId() == null) {
								DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_first);
								viewPager.setCurrentItem(page + 1, false);
								return;
							}

							if (minSelectedPage > page) {
								minSelectedPage = page;
								preAdd = true;
							}
							curSelectedPage = page;
							return;
						}

						DetailBean deBean = dv.getDetailBean();
						if (deBean == null || !deBean.getCommonModel().isSuccess()) {
							position += 1;
							viewPager.setCurrentItem(page + 1, false);
							return;
						}
						
						if (minSelectedPage > page) {
							minSelectedPage = page;
							if (position > 0) {
								// Inserting at index 0 shifts every page up by one, so max and min
								// move with it. The shown page is then at page + 1, which equals
								// the unchanged curSelectedPage.
								mListViews.add(0, new DetailView(DetailActivity.this, mListId.get(position - 1)));
								viewPager.removeAllViews();
								adapter.notifyDataSetChanged();
								maxSelectedPage += 1;
								minSelectedPage += 1;
								viewPager.setCurrentItem(page + 1, false);
							} else {
								DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_first);
								curSelectedPage = page;
							}
						} else {
							curSelectedPage = page;
						}
					}
					// 当快到末尾时，加载更多
					if (((mListId.size() - position) < 10) && hasMore && !isFetchingIds) {
						fetchMoreIds();
					}
				}
			}
		});

		this.viewPager.setCurrentItem(1, false);
	}
	
	/**
	 * 获取更多的ID
	 */
	private void fetchMoreIds() {
		isFetchingIds = true;
		
		// 组装url
		String mUrl = url;
		// A url containing "/?" already has a query, so start is appended with &; otherwise the
		// query is opened with ?.
		mUrl += (mUrl.contains("/?")? "&" : "?");
		mUrl += "start=" + nextStart;
		
		// 请求数据
		business.getData(this, mUrl, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String response) {
				if ((response == null) || (response.equals(""))) {
					isFetchingIds = false;
					return;
				}
				try {
					JSONObject obj = new JSONObject(response);
					// Only a status of 1 counts as success; anything else drops the response.
					if ((obj == null) || !obj.has("status") || !obj.get("status").toString().equals("1")) {
						isFetchingIds = false;
						return;
					}
					if (obj.has("data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						if (dataObj == null) {
							isFetchingIds = false;
							return;
						}
						
						if (dataObj.has("more")) {
							// A more value of 1 keeps paging on; any other value ends it.
							hasMore = dataObj.get("more").toString().equals("1");
						}
						if (dataObj.has("next_start")) {
							// A non-numeric next_start throws into the catch below, after hasMore
							// may already have changed.
							nextStart = Integer.parseInt(dataObj.get("next_start").toString());
						}
						if (dataObj.has("object_list")) {
							JSONArray array = dataObj.getJSONArray("object_list");
							if (array == null) {
								isFetchingIds = false;
								return;
							}
							
							ArrayList<String> mIds = new ArrayList<String>();
							for (int i=0; i<array.length(); i++) {
								JSONObject blogObj = array.getJSONObject(i);
								if ((blogObj == null) || !blogObj.has("id")) continue;
								mIds.add(blogObj.get("id").toString());
							}
							
							if (!mIds.isEmpty()) {
								mListId.addAll(mIds);
								// New ids extend the list. The page after the furthest one reached
								// gets its id here only when onPageSelected and addView had none:
								// appended, or in place of the empty third page.
								int next = maxSelectedPage + 1;
								if (!nextAdd && (next == mListViews.size() || (mListViews.get(next) != null && mListViews.get(next).getBlogId() == null))) {
									DetailView dv = new DetailView(DetailActivity.this, idAt(next));
									if (next == mListViews.size()) mListViews.add(dv); else viewPager.removeView(mListViews.set(next, dv));
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				isFetchingIds = false;
			}
			
			@Override
			public void onFailure(Throwable error, String response) {
				isFetchingIds = false;
			}
			
		});
	}

	/**
	 * Runs when a page reports, with curBlogId 0 meaning no item. The first call loads both
	 * neighbours of the starting page and ends setup. A pending nextAdd or preAdd then adds the
	 * following or preceding slot, or steps back off an empty page. Finally the favorite button
	 * follows the current page's item.
	 */
	public void addView(long curBlogId) {
		if (mListViews == null) return;
		
		if (this.isFirst) {
			this.isFirst = false;
			if (this.position > 0) {
				DetailView prevView = mListViews.get(0);
				if ((prevView == null)) return;
				
				prevView.loadData(mListId.get(position - 1), false);
			}
			if ((position < mListId.size() - 1) && (this.mListViews != null) && (this.mListViews.size() > 2)) {
				DetailView nextView = mListViews.get(2);
				if ((nextView == null)) return;
					
				nextView.loadData(mListId.get(position + 1), true);
			}
		}
		
		if (this.nextAdd) {
			this.nextAdd = false;
			if (curBlogId == 0L) {
				this.viewPager.setCurrentItem(this.curSelectedPage - 1, false);
				return;
			}
			
			if (position < mListId.size() - 1) {
				this.mListViews.add(new DetailView(DetailActivity.this, 
						mListId.get(position + 1)));
				this.adapter.notifyDataSetChanged();
			} else if (!hasMore) {
				DuitangUtil.showToast(DetailActivity.this, R.string.detail_is_last);
			}
		} else if (this.preAdd) {
			this.preAdd = false;
			if (curBlogId == 0L) {
				this.viewPager.setCurrentItem(this.curSelectedPage + 1, false);
				return;
			}
			
			if (position > 0) {
				this.mListViews.add(0, new DetailView(DetailActivity.this, 
						mListId.get(position - 1)));
				// Inserting at 0 shifts all indexes, so the views are detached and the counters
				// and current page move up by one.
				this.viewPager.removeAllViews();
				this.adapter.notifyDataSetChanged();
				this.maxSelectedPage += 1;
				this.minSelectedPage += 1;
				this.viewPager.setCurrentItem(this.curSelectedPage + 1, false);
			}
		}
		
		if (this.curSelectedPage < this.mListViews.size()) {
			DetailView dv = mListViews.get(this.curSelectedPage);
			if (dv != null) {
				if (dv.getDetailBean() != null) {
					setFavoriteStatus(dv.getDetailBean());
				}
			}
		}
	}
	
	/**
	 * 根据DetailBean设置收藏的状态：是否已经收藏
	 * 
	 * @param db 详情Bean
	 */
	public void setFavoriteStatus(DetailBean db) {
		// Logged-out users keep whatever background the button already has. A value of "1" shows
		// the favorited image; any other value shows the plain one.
		if ((db == null) || !UserHelper.isLogin()) {
			return;
		}
		String isFavorite = db.getHasFavorited();
		if ((isFavorite != null) && isFavorite.equals("1")) {
			detail_menu_favorite.setBackgroundResource(R.drawable.favorite_hover);
		} else {
			detail_menu_favorite.setBackgroundResource(R.drawable.favorite);
		}
	}
	
	/**
	 * 点击事件监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		// The field initializer runs at construction, before onCreate hands this listener to the
		// three buttons.
		@Override
		public void onClick(final View v) {
			
			// 获取当前DetailView与DetailBean
			final DetailBean db = mListViews.get(curSelectedPage).getDetailBean();
			// The buttons do nothing until the current page has its item loaded.
			if (db == null) return;
			final BillionOperator operator = new BillionOperator(DetailActivity.this);
			
			switch (v.getId()) {
			
			// 保存图像
			case R.id.detail_menu_save:
				
				operator.savePhoto(business, db.getPhoto().getPath(), new BillionOperator.SaveListener() {

					@Override
					public void onSuccess() {}

					@Override
					public void onFailure() {}
				});
				break;
			
			// 添加/取消收藏
			case R.id.detail_menu_favorite:
				
				// The favorite button toggles: a remembered "1" uncollects and anything else
				// collects, and the callback updates the bean and the button.
				if ((db.getHasFavorited() != null) && (db.getHasFavorited().equals("1"))) {
					operator.unCollect(business, Long.toString(db.getId()), new BillionOperator.OnUnCollectListener() {
						
						@Override
						public void onCancelCollect() {
							db.setHasFavorited("0");
							setFavoriteStatus(db);
						}
					});
				} else {
					operator.collect(business, Long.toString(db.getId()), db.getMsg(), new BillionOperator.OnCollectListener() {
	
						@Override
						public void onCollect() {
							db.setHasFavorited("1");
							setFavoriteStatus(db);
						}
						
					});
				}
				break;
				
			case R.id.detail_menu_share:
				operator.showShareMenu(business, Long.toString(db.getId()), db.getMsg(), 
						db.getSourceLink(), db.getPhoto().getPath());
				break;
			}
		}
		
	};
	
	/** The id of the page at index, index - curSelectedPage from position; past either end, none. */
	private String idAt(int index) {
		// Example: with position 5 on page 2, page 3 maps to id index 6 and page 0 to index 3.
		int idIndex = position + index - curSelectedPage;
		return (idIndex >= 0 && idIndex < mListId.size()) ? mListId.get(idIndex) : null;
	}

	private class DetailPagerAdapter extends PagerAdapter {
		public void destroyItem(ViewGroup container, int index, Object view) {
			// Only pages more than one away from the current one are dropped. The slot becomes
			// null rather than being removed, so the list keeps its indexes for idAt.
			if (Math.abs(curSelectedPage - index) > 1) {
				DetailView dv = mListViews.get(index);
				if (dv != null) {
					container.removeView(dv);
					dv.recycleView();
				}
				
				mListViews.set(index, null);
			}
		}

		public void finishUpdate(ViewGroup container) {
		}

		public int getCount() {
			return mListViews == null ? 0 : mListViews.size();
		}

		public int getItemPosition(Object object) {
			// Every page is rebuilt on notifyDataSetChanged after inserts shift indexes.
			return POSITION_NONE;
		}

		public Object instantiateItem(ViewGroup container, int index) {
			DetailView view = mListViews.get(index);
			// A slot emptied by destroyItem is rebuilt with its own id.
			if (view == null) {
				view = new DetailView(DetailActivity.this, idAt(index));
			}
			
			// During setup each view is appended and reloaded. Afterwards the view is stored back,
			// detached from any earlier parent so it can be re-added, and placed at the front.
			if (isFirst) {
				container.addView(view);
				view.reLoadView();
				view = mListViews.get(index);
			} else {
				mListViews.set(index, view);
				ViewParent viewParent = mListViews.get(index).getParent();
				if (viewParent != null) {
					((ViewGroup) viewParent).removeView(mListViews.get(index));
				}
				container.addView(view, 0);
			}
			
			return view;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(ViewGroup container) {
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mListViews is nulled after recycling, which is why addView and getCount check it for
		// null.
		if (this.mListViews != null) {
			for (int i = 0; i < this.mListViews.size(); i++) {
				DetailView dv = this.mListViews.get(i);
				if (dv != null)
					dv.recycleView();
			}
			this.mListViews.clear();
			this.mListViews = null;
		}
	}
}
