/*
 * Builds a pull-to-refresh list of categories whose header holds a preferential entry and an
 * auto-scrolling banner carousel. init takes the business object from the host activity, sets a
 * data adapter that parses the category endpoint, and sets an item handler that opens
 * WaterfallActivity for the tapped category. Each show() starts a banner fetch unless one is
 * pending. It also posts showPreferential to the shared handler, after fetching settings if they
 * are not yet known. Network callbacks touch views only through Runnables posted to that handler.
 */
package com.belvotro.huabao.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.app.DTAsyncTask;
import com.belvotro.frame.common.listpager.DTListPagerAdapter;
import com.belvotro.frame.common.listpager.ListPager;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.BannerListModel;
import com.belvotro.frame.model.core.Banner;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase;
import com.belvotro.frame.view.viewflow.CircleIndicator;
import com.belvotro.frame.view.viewflow.ViewFlow;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.PreferentialActivity;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.model.CategoryListBean;
import com.belvotro.huabao.util.BillionInit;
import com.belvotro.huabao.util.BillionUrls;
import com.belvotro.huabao.util.BillionUtil;

import java.util.ArrayList;

/**
 * 分类的view
 *
 */
public class CategoryView extends ListPager {
	private Context context;
	/**
	 * Taken from the host activity in init, and used for list data, banners, settings and image
	 * loading.
	 */
	private BillionBusinessImpl business;
	/**
	 * This view's header parts that showPreferential changes.
	 */
	private LinearLayout layout_pref;
	private ImageView iv_pref;
	private ImageView iv_arrow_pref;
	private TextView tv_pref;
	/**
	 * Stops show() from starting a second banner fetch while one is in progress.
	 */
	private boolean isHandlingBanner = false;
	private ViewFlow viewFlow;
	private CircleIndicator indic;
	/**
	 * Static, so every instance reads the sizes written by the most recent init.
	 */
	private static int imgSize = 0;
	private static int arrowSize = 0;
	/**
	 * Created when the class is first loaded, so it posts to the looper of that thread; posted
	 * Runnables change views from network callbacks.
	 */
	private static Handler handler = new Handler();
	/**
	 * Reveals and sizes the preferential entry only when the flag equals "1"; null or any other
	 * value leaves it hidden and zero-sized.
	 */
	private Runnable showPreferential = new Runnable() {
		@Override
		public void run() {
			String isShowPref = BillionInit.isShowPreferential;
			if (isShowPref != null && isShowPref.equals("1")) {
				layout_pref.setVisibility(View.VISIBLE);
				iv_pref.getLayoutParams().width = imgSize;
				iv_pref.getLayoutParams().height = imgSize;
				iv_arrow_pref.getLayoutParams().width = arrowSize;
				iv_arrow_pref.getLayoutParams().height = arrowSize;
				// The text fills the width the icon leaves. For example, a 1080 px wide device
				// with imgSize 180 gives 1080 - 180 = 900 px.
				tv_pref.getLayoutParams().width = DuitangInit.DEVICE_WIDTH
						- imgSize;
				tv_pref.getLayoutParams().height = imgSize;
			}
		}
	};

	public CategoryView(Context context) {
		super(context);
		init(context);
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Banners are refetched only when no fetch is pending. Settings are requested while still
	 * null; success and failure both post showPreferential, so a failed fetch leaves the entry hidden.
	 */
	@Override
	public void show() {
		super.show();
		if (!isHandlingBanner) {
			(new FetchBannerTask()).execute();
		}
		if (BillionInit.isShowPreferential == null) {
			BillionUtil.fetchBillionSettings(business, context,
					new BillionUtil.BillionSettingsHandler() {
						@Override
						public void onSuccess() {
							handler.post(showPreferential);
						}

						@Override
						public void onFailure() {
							handler.post(showPreferential);
						}
					});
		} else {
			handler.post(showPreferential);
		}
	}

	private void init(Context context) {
		this.context = context;
		try {
			// The host must be a BillionActivity or a BillionFragmentActivity; any other context
			// throws from the second cast.
			business = ((BillionActivity) context).getBusiness();
		} catch (ClassCastException e) {
			business = ((BillionFragmentActivity) context).getBusiness();
		}
		// Pixel sizes for 60 dp and 16 dp, shared through static fields with showPreferential.
		imgSize = DuitangUtil.dip2px(context, 60);
		arrowSize = DuitangUtil.dip2px(context, 16);
		// Allows refresh only by pulling from the top; the header built by getHeaderView sits
		// above the rows.
		super.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		super.setCustomViews(getHeaderView(), null, null);
		super.setDataAdapter(new DTListPagerAdapter(context, this,
				BillionUrls.CATEGORY, -1, null, 86400L,
				business) {
			// Returns null when parsing throws or yields no bean, and otherwise returns the bean's
			// category list.
			@Override
			public ArrayList<?> onReadDataSet(String body) {
				try {
					CategoryListBean clb = (CategoryListBean) JsonParser.parse(
							CategoryListBean.class, body);
					if (clb != null) {
						return clb.getCategoryList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
		super.handleItem(new ItemHandler() {
			@Override
			public View onGetItemView(int position, View view, ViewGroup arg2) {
				CateViewHolder viewHolder;
				// Reuses a recycled row only if it carries a holder tag; otherwise it inflates a
				// new row and tags it.
				if (view != null && view.getTag() != null) {
					viewHolder = (CateViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.frag_category_item, null);
					viewHolder = new CateViewHolder();
					viewHolder.list_pimg = (ImageView) view
							.findViewById(R.id.cate_img);
					viewHolder.list_name = (TextView) view
							.findViewById(R.id.cate_name);
					viewHolder.list_desc = (TextView) view
							.findViewById(R.id.cate_desc);
					view.setTag(viewHolder);
				}
				// Clears the old bitmap so a recycled row does not show the previous category's
				// image while the new one loads.
				viewHolder.list_pimg.setImageBitmap(null);
				CategoryListBean.Category category = (CategoryListBean.Category) getDataSet().get(position);

				// Requests the image at the same 60 dp square used for imgSize.
				business.loadBitmap(context, category.getPic(),
						DuitangUtil.dip2px(context, 60),
						DuitangUtil.dip2px(context, 60),
						1, viewHolder.list_pimg, true, true);
				viewHolder.list_name.setText(category.getName());
				viewHolder.list_desc.setText(category.getDesc());
				return view;
			}

			// Left empty: nothing more is loaded when the end of the list comes into view.
			@Override
			public void onPageLastItemVisible() {
			}

			@Override
			public void onGlobalLastItemVisible() {
			}

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				CategoryListBean.Category c = (CategoryListBean.Category) getDataSet().get(position);
				Intent waterfallIntent = new Intent(context,
						WaterfallActivity.class);
				waterfallIntent.putExtra("cate_id", c.getId());
				// For a category id of 7, the URL becomes WATERFALL_CATEGORY + "?cate_key=7".
				waterfallIntent.putExtra("url",
						BillionUrls.WATERFALL_CATEGORY + "?cate_key="
								+ c.getId());
				waterfallIntent.putExtra("cate_name", c.getName());
				context.startActivity(waterfallIntent);
			}

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returns false so the long press is not consumed.
				return false;
			}
		});
	}

	/**
	 * Builds the header with the preferential row hidden and zero-sized, and the banner area at
	 * full device width and half that height. For example, a 1080 px wide device gives a 1080 x
	 * 540 banner.
	 */
	private View getHeaderView() {
		View header = LayoutInflater.from(context).inflate(
				R.layout.frag_cate_header, null);
		// 优惠
		layout_pref = (LinearLayout) header.findViewById(R.id.layout_pref);
		// Starts hidden and zero-sized; only showPreferential makes it visible.
		layout_pref.setVisibility(View.GONE);
		// Opens PreferentialActivity; the row can only be tapped once showPreferential has made it
		// visible.
		layout_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						PreferentialActivity.class));
			}
		});
		iv_pref = (ImageView) header.findViewById(R.id.iv_pref);
		iv_pref.getLayoutParams().width = 0;
		iv_pref.getLayoutParams().height = 0;
		iv_arrow_pref = (ImageView) header.findViewById(R.id.iv_arrow_pref);
		iv_arrow_pref.getLayoutParams().width = 0;
		iv_arrow_pref.getLayoutParams().height = 0;
		tv_pref = (TextView) header.findViewById(R.id.tv_pref);
		tv_pref.getLayoutParams().width = 0;
		tv_pref.getLayoutParams().height = 0;
		// 广告
		viewFlow = (ViewFlow) header.findViewById(R.id.view_flow);
		viewFlow.getLayoutParams().width = DuitangInit.DEVICE_WIDTH;
		viewFlow.getLayoutParams().height = DuitangInit.DEVICE_WIDTH / 2;
		indic = (CircleIndicator) header.findViewById(R.id.indic);
		// Links the dot indicator to the carousel so the dots follow the current banner.
		viewFlow.setIndicator(indic);
		return header;
	}

	/**
	 * Each task owns its own list and adapter. doInBackground only starts an asynchronous request
	 * and returns null, so the real work happens in the response callback, which posts its view
	 * changes to the handler.
	 */
	private class FetchBannerTask extends DTAsyncTask<Object, Object, ArrayList<Banner>> {
		private ArrayList<Banner> list;
		private BaseAdapter bannerAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// The adapter is attached only after list was checked as non-null and non-empty,
				// so list is set whenever this is called.
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				BannerViewHolder viewHolder;
				if (view != null && view.getTag() != null) {
					viewHolder = (BannerViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.cate_banner_item, null);
					viewHolder = new BannerViewHolder();
					viewHolder.iv = (ImageView) view.findViewById(R.id.iv_img);
					viewHolder.tv = (TextView) view.findViewById(R.id.tv_desc);
					view.setTag(viewHolder);
				}
				// Declared final so the click listener can read the tapped banner's target.
				final Banner banner = list.get(position);
				String desc = banner.getDesc();
				viewHolder.tv.setText(desc);
				// Loads the image at the same full-width, half-height size given to the carousel
				// in getHeaderView.
				business.loadBitmap(context, banner.getPic(),
						DuitangInit.DEVICE_WIDTH, DuitangInit.DEVICE_WIDTH / 2,
						1, viewHolder.iv, true, true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = banner.getTarget();
						// A tap opens WebActivity only for a valid URL; other targets ignore the
						// tap.
						if (URLUtil.isValidUrl(url)) {
							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
					}
				});
				return view;
			}
		};

		@Override
		protected ArrayList<Banner> doInBackground(Object... arg0) {
			// Cleared in the posted Runnable, or at once when the body does not parse; after a
			// failed request show() starts no further banner fetch.
			isHandlingBanner = true;
			business.getCategoryBannerList(context,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String body) {
							try {
								BannerListModel blb = (BannerListModel) JsonParser.parse(
										BannerListModel.class, body);
								if (blb != null) {
									list = (ArrayList<Banner>) blb
											.getBannerList();
									handler.post(new Runnable() {
										@Override
										public void run() {
											// A null or empty banner list hides both the carousel
											// and its indicator.
											if (list != null && list.size() > 0) {
												// Each fetch's adapter is attached unless it is
												// already the one shown.
												if (viewFlow.getAdapter() != bannerAdapter) {
													// Each new task brings a new adapter, so a later
													// fetch replaces the adapter from the one before it.
													viewFlow.setAdapter(bannerAdapter);
												}
												bannerAdapter
														.notifyDataSetChanged();
												viewFlow.setVisibility(View.VISIBLE);
												// Starts again from the first banner, then turns on
												// automatic advancing with a 3000 duration.
												viewFlow.setSelection(0);
												viewFlow.setAutoScrollDuration(3000);
												viewFlow.setScrollMode(ViewFlow.ScrollMode.AUTO_NEXT);
												indic.setVisibility(View.VISIBLE);
											} else {
												viewFlow.setVisibility(View.GONE);
												indic.setVisibility(View.GONE);
											}
											isHandlingBanner = false;
										}
									});
								} else {
									// No bean was parsed, so the flag is cleared at once and the
									// next show() can fetch again.
									isHandlingBanner = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
								isHandlingBanner = false;
							}
						}
					});
			return null;
		}
	}

	/**
	 * Caches one category row's views in the row's tag.
	 */
	private class CateViewHolder {
		TextView list_name;
		TextView list_desc;
		ImageView list_pimg;
	}

	/**
	 * Caches one banner item's views in the item's tag.
	 */
	private class BannerViewHolder {
		TextView tv;
		ImageView iv;
	}
}
