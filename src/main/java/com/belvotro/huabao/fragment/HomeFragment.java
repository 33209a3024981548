/*
 * Builds the home screen: a waterfall of hot items under a header holding a daily banner carousel
 * that scrolls by itself. onCreateView gets the business object from the host, and initView
 * creates the waterfall with the header from initHeader and starts auto-loading the hot feed;
 * resume, pause and destroy are passed on to the waterfall. FetchBannerTask requests the banner
 * list. Its success callback parses the list into the task's list field, then posts a runnable to
 * the static handler that attaches bannerAdapter and starts auto-advance, or hides the carousel
 * when there are no banners. bannerAdapter renders from that same list field, and isHandlingBanner
 * is shared between initHeader and the task.
 */
package com.belvotro.huabao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.BannerListModel;
import com.belvotro.frame.model.core.Banner;
import com.belvotro.frame.model.core.WaterfallBean;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.view.viewflow.CircleIndicator;
import com.belvotro.frame.view.viewflow.ViewFlow;
import com.belvotro.frame.view.viewflow.ViewFlow.ScrollMode;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.DetailActivity;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.business.common.BillionWaterfallAdapter;
import com.belvotro.huabao.business.common.BillionWaterfallView;
import com.belvotro.huabao.business.common.BillionWaterfallView.BillionWFVListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeFragment extends Fragment {
	private Context context;
	private CircleIndicator indic;
	private BillionWaterfallView wfv;
	private ViewFlow viewFlow;
	private BillionBusinessImpl business;
	private boolean isHandlingBanner = false;
	private static Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		try {
			// A ClassCastException from the first cast means the host is a
			// BillionFragmentActivity.
			business = ((BillionActivity) context).getBusiness();
		} catch (ClassCastException e) {
			business = ((BillionFragmentActivity) context).getBusiness();
		}
		return initView(inflater);
	}

	private View initHeader(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.frag_home_header, null);

		int w = DuitangInit.DEVICE_WIDTH;
		viewFlow = (ViewFlow) root.findViewById(R.id.view_flow);
		viewFlow.getLayoutParams().width = w;
		// The carousel is 5/8 of the width, with the division done first: 720 gives 90 * 5 = 450,
		// and 1081 also gives 135 * 5 = 675.
		viewFlow.getLayoutParams().height = w / 8 * 5;
		indic = (CircleIndicator) root.findViewById(R.id.indic);
		viewFlow.setIndicator(indic);
		// The flag is set in doInBackground and cleared by the posted runnable, or at once when
		// the response does not parse. While it is set, rebuilding the header starts no new fetch.
		if (!isHandlingBanner) {
			new FetchBannerTask().execute();
		}
		return root;
	}

	private View initView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.wfv, null);
		wfv = (BillionWaterfallView) root.findViewById(R.id.wfv);
		int padding = DuitangUtil.dip2px(context, 2);
		wfv.setPadding(padding, padding, padding, padding);
		wfv.createView(initHeader(inflater), false, business,
				new BillionWFVListener() {

					@Override
					public void onWFVItemClick(int position, boolean hasMore,
							int nextStart, ArrayList<String> ids,
							WaterfallBean bean) {
						String value = bean.getId();
						// Items whose id is null or empty ignore clicks.
						if (value != null && !value.equals("")) {
							Intent intent = new Intent(context,
									DetailActivity.class);
							// The detail screen gets the hot-feed URL together with the position,
							// the ids, nextStart and hasMore reported by the waterfall.
							intent.putExtra("url",
									"http://www.picboard.example/napi/index/hot/");
							intent.putExtra("position", position);
							intent.putStringArrayListExtra("ids", ids);
							intent.putExtra("nextStart", nextStart);
							intent.putExtra("hasMore", hasMore);
							intent.putExtra("title", context.getString(R.string.hot_recommend));
							context.startActivity(intent);
						}
					}
				});
		wfv.autoLoad(new BillionWaterfallAdapter(context,
				"http://www.picboard.example/napi/index/hot/", business));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// wfv stays null until onCreateView has run, so lifecycle calls made before then are
		// skipped.
		if (wfv != null) {
			wfv.onActivityResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wfv != null) {
			wfv.onActivityPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wfv != null) {
			wfv.onActivityDestroy();
		}
	}

	private class FetchBannerTask extends
			AsyncTask<Object, Object, ArrayList<Banner>> {
		ArrayList<Banner> list;

		@Override
		protected ArrayList<Banner> doInBackground(Object... params) {
			// The flag is raised on the background thread when the request starts, not when the
			// task is created.
			isHandlingBanner = true;
			// The task returns null at once; banners reach the UI only through this callback, not
			// through the task result.
			business.getDailyBannerList(context, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					try {
						BannerListModel blb = (BannerListModel) JsonParser
								.parse(BannerListModel.class, content);
						if (blb != null) {
							list = (ArrayList<Banner>) blb.getBannerList();
							// View changes are posted to the handler rather than made inside the
							// response callback.
							handler.post(new Runnable() {

								@Override
								public void run() {
									// A null or empty list hides both the carousel and its
									// indicator.
									if (list != null && list.size() > 0) {
										// Each fetch's adapter is attached unless it is already
										// the one shown.
										if (viewFlow.getAdapter() != bannerAdapter) {
											viewFlow.setAdapter(bannerAdapter);
										}
										bannerAdapter.notifyDataSetChanged();
										viewFlow.setVisibility(View.VISIBLE);
										// Each successful fetch rewinds to the first banner and
										// switches on auto-advance.
										viewFlow.setSelection(0);
										viewFlow.setAutoScrollDuration(3000);
										viewFlow.setScrollMode(ScrollMode.AUTO_NEXT);
										indic.setVisibility(View.VISIBLE);
									} else {
										viewFlow.setVisibility(View.GONE);
										indic.setVisibility(View.GONE);
									}
									// Cleared only after the views are updated, so a header
									// rebuilt in the meantime starts no second fetch.
									isHandlingBanner = false;
								}
							});
						} else {
							// A null model changes no view, and the carousel keeps its previous
							// state.
							isHandlingBanner = false;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						// A parse exception also clears the flag, so the next header rebuild can
						// fetch again.
						isHandlingBanner = false;
					}
				}
			});
			return null;
		}

		/**
		 * Created along with each task, and getCount reads list, so this adapter is attached only
		 * after the callback has filled list.
		 */
		private BaseAdapter bannerAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				BannerViewHolder holder;
				// A recycled row is reused only when it carries a holder tag; otherwise a new row
				// is inflated and tagged.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.frag_home_header_item, null);
					holder = new BannerViewHolder();
					holder.iv_img = (ImageView) convertView
							.findViewById(R.id.iv_img);
					holder.tv_week = (TextView) convertView
							.findViewById(R.id.tv_week);
					holder.tv_date = (TextView) convertView
							.findViewById(R.id.tv_date);
					holder.tv_desc = (TextView) convertView
							.findViewById(R.id.tv_desc);
					convertView.setTag(holder);
				} else {
					holder = (BannerViewHolder) convertView.getTag();
				}
				final Banner banner = list.get(position);
				String desc = banner.getDesc();
				holder.tv_desc.setText(desc);
				int w = DuitangInit.DEVICE_WIDTH;
				// The image is requested at the same full-width, 5/8-height size as the carousel.
				business.loadBitmap(context, banner.getPic(), w, w / 8 * 5, 1,
						holder.iv_img, true, true);
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String target = banner.getTarget();
						// A valid full URL opens the web screen, a target starting with "/album/"
						// opens that album's waterfall, and any other target does nothing.
						if (URLUtil.isValidUrl(target)) {
							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra("url", target);
							context.startActivity(intent);
						} else if (target.startsWith("/album/")) {
							// The id is the text after "/album/" with the last character dropped,
							// so "/album/123/" gives "123".
							String album_id = target.substring("/album/".length(),
									target.length() - 1);
							Intent intent = new Intent(context,
									WaterfallActivity.class);
							intent.putExtra("album_id", album_id);
							intent.putExtra("album_name", banner.getDesc());
							intent.putExtra("from", "album");
							String args = "?album_id=" + album_id;
							// As in the album grid, album id "0" also carries the signed-in user's
							// id.
							if (album_id.equals("0")) {
								args += "&user_id="
										+ DuitangInit.userBean.getUser()
												.getUserId();
							}
							intent.putExtra(
									"url",
									"http://www.picboard.example/napi/blog/list/by_album/"
											+ args);
							context.startActivity(intent);
						}
					}
				});
				Date date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
							.parse(banner.getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// An unparsable date leaves the day and weekday labels untouched
				if (date == null) {
					return convertView;
				}
				Calendar cal = Calendar.getInstance(Locale.CHINA);
				cal.setTime(date);
				// The day of month is shown unpadded, for example "5" rather than "05".
				holder.tv_date.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
				int id = -1;
				switch (cal.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					id = R.string.sunday;
					break;
				case Calendar.MONDAY:
					id = R.string.monday;
					break;
				case Calendar.TUESDAY:
					id = R.string.tuesday;
					break;
				case Calendar.WEDNESDAY:
					id = R.string.wednesday;
					break;
				case Calendar.THURSDAY:
					id = R.string.thursday;
					break;
				case Calendar.FRIDAY:
					id = R.string.friday;
					break;
				case Calendar.SATURDAY:
					id = R.string.saturday;
					break;
				default:
					break;
				}
				// Shows the localized weekday name chosen by the switch above.
				holder.tv_week.setText(id);
				return convertView;
			}

		};
	}

	/**
	 * Caches the row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	private class BannerViewHolder {
		ImageView iv_img;
		TextView tv_week;
		TextView tv_date;
		TextView tv_desc;
	}
}
