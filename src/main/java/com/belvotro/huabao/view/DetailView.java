/*
 * Shows one blog post's detail. A constructor inflates the detail layout and, given a non-empty
 * id, loadData requests the post's JSON through the business object taken from the hosting
 * activity. A successful parse stores the bean in db and calls doBack, which fills the text,
 * source link, price row, scaled photo and favorite count, then hands the bean to the host
 * DetailActivity. A failed response or a blank id shows the full-height error panel instead. The
 * isRefresh and bitmapLoading flags record the load state and are read back by getIsRefresh and
 * reLoadView.
 */
package com.belvotro.huabao.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.AnattaWebActivity;
import com.belvotro.huabao.activity.DetailActivity;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.model.DetailBean;

public class DetailView extends ViewGroup {

	private Context context;
	ProgressBar commentProgress;

	private View rootView;
	private ProgressBar pb_loading;
	private LinearLayout detailLinear;
	private LinearLayout empty_error;
	private ImageView photoView;
	private TextView msgView;
	private ImageView iv_link;
	private TextView tv_link;
	private LinearLayout layout_item_link;
	private TextView tv_price;
	private TextView tv_collect_num;
	private LinearLayout layout_collect;
	/**
	 * Photo path from the last successful load; reLoadView uses it to request the bitmap again.
	 */
	private String photoPic;

	private String blogId;
	private String httpUrl;
	/**
	 * Bean from the last successful response; null until one arrives, and the price-row click
	 * listener reads its source link at click time.
	 */
	private DetailBean db;

	private BillionBusinessImpl business;
	long commentNextStart;

	TextView txt;

	/**
	 * True from the start of loadData until a response succeeds; it stays true after a failure, so
	 * getIsRefresh reports that the content is not yet loaded.
	 */
	private boolean isRefresh = true;
	/**
	 * Set when doBack starts a bitmap load and cleared only by recycleView, so reLoadView requests
	 * the photo again only after a recycle.
	 */
	private boolean bitmapLoading = false;

	public DetailView(Context context, AttributeSet attrs, int defStyle,
			String blogId) {
		super(context, attrs, defStyle);
		this.context = context;
		this.blogId = blogId;

		initView();
	}

	public DetailView(Context context, String blogId) {
		super(context);
		this.context = context;
		this.blogId = blogId;

		initView();
	}

	/**
	 * The business object comes from the host activity, tried as a BillionActivity first and, on
	 * ClassCastException, as a BillionFragmentActivity; any other context type makes the second
	 * cast throw. The content block starts hidden until a load succeeds, and nothing is requested
	 * when blogId is null or empty.
	 */
	public void initView() {
		try {
			business = ((BillionActivity) context).getBusiness();
		} catch (ClassCastException cce) {
			business = ((BillionFragmentActivity) context).getBusiness();
		}

		rootView = LayoutInflater.from(context).inflate(R.layout.detail, null);
		addView(rootView);

		pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		detailLinear = (LinearLayout) rootView
				.findViewById(R.id.detail_content);
		empty_error = (LinearLayout) rootView.findViewById(R.id.empty_error);

		if (null != empty_error.getLayoutParams()) {
			// Stretch the error panel to the device height so it fills the screen while the
			// content is hidden.
			empty_error.getLayoutParams().height = DuitangInit.DEVICE_HEIGHT;
		}
		detailLinear.setVisibility(View.GONE);

		photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
		msgView = (TextView) rootView.findViewById(R.id.tv_content);
		iv_link = (ImageView) rootView.findViewById(R.id.iv_link);
		tv_link = (TextView) rootView.findViewById(R.id.tv_link);
		layout_item_link = (LinearLayout) rootView
				.findViewById(R.id.layout_item_link);
		tv_price = (TextView) rootView.findViewById(R.id.tv_price);
		tv_collect_num = (TextView) rootView.findViewById(R.id.tv_collect_num);
		layout_collect = (LinearLayout) rootView
				.findViewById(R.id.layout_collect);

		if (null != blogId && !blogId.equals("")) {
			loadData(null, true);
		}
	}

	/**
	 * A null or empty blog argument falls back to blogId; an id that is still blank or equal to
	 * "0" skips the request and shows the error panel. The spinner is shown before the request and
	 * is hidden only on a successful response.
	 */
	public void loadData(String blog, boolean isAddNext) {
		isRefresh = true;

		pb_loading.setVisibility(View.VISIBLE);
		if (null == blog || blog.equals("")) {
			blog = blogId;
		}
		if (blog != null && !blog.equals("") && !blog.equals("0")) {
			if (empty_error.getVisibility() == View.VISIBLE) {
				empty_error.setVisibility(View.GONE);
			}
			String url = "http://www.picshare.example/napi/blog/detail/?blog_id="
					+ blog;
			httpUrl = url;
			business.getData(context, url, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String str) {
							DetailBean mdb = null;
							// A parse exception leaves mdb null, which is handled below as a bad
							// response with a toast.
							try {
								mdb = (DetailBean) JsonParser.parse(
										DetailBean.class, str);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (mdb != null) {
								if (mdb.getCommonModel().isSuccess()) {
									db = mdb;
									isRefresh = false;
									doBack();
									isRefresh = false;
									pb_loading.setVisibility(View.GONE);
									detailLinear.setVisibility(View.VISIBLE);
								} else {
									// Status "2" hands off to the token-expired handler. Other
									// failure statuses show the error panel.
									if (mdb.getCommonModel().getStatus()
											.equals("2")) {
										DuitangUtil.handleTokenExpired(context);
									} else {
										empty_error.setVisibility(View.VISIBLE);
									}
								}
							} else {
								empty_error.setVisibility(View.VISIBLE);
								DuitangUtil.showToast(context,
										R.string.dt_status_wrong);
							}
						}
					});
		} else {
			empty_error.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the views from db. The context must be a DetailActivity, since the cast at the top
	 * throws otherwise, even when db is null. Absent fields hide their rows rather than showing
	 * empty text.
	 */
	private void doBack() {
		
		DetailActivity da = (DetailActivity)context;
		
		if (db == null) {
			DuitangUtil.showToast(context, R.string.dt_status_wrong);
		} else {
			if (db.getCommonModel().isSuccess()) {
				String msg = db.getMsg();
				if (null != msg && !msg.equals("")) {
					msgView.setVisibility(View.VISIBLE);
					msgView.setText(msg);
				} else {
					msgView.setVisibility(View.GONE);
				}

				String domain = db.getSourceDomain();
				if (null != domain && !domain.equals("")) {
					tv_link.setText(domain);
					
					tv_link.setVisibility(View.VISIBLE);
					iv_link.setVisibility(View.VISIBLE);
				} else {
					tv_link.setText(R.string.local_upload);
					
					tv_link.setVisibility(View.GONE);
					iv_link.setVisibility(View.GONE);
				}

				// The price row appears only when an item with a non-empty price exists; clicking
				// it opens the post's source link in the in-app web activity.
				if (db.getItem() != null && db.getItem().getPrice() != null && !db.getItem().getPrice().equals("")) {
					layout_item_link.setVisibility(View.VISIBLE);
					tv_price.setText(context.getString(R.string.money)
							+ db.getItem().getPrice());
					layout_item_link.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									AnattaWebActivity.class);
							intent.putExtra("isHideNavBar", false);
							intent.putExtra("uri", db.getSourceLink());
							context.startActivity(intent);
						}
					});

				} else {
					layout_item_link.setVisibility(View.GONE);
					tv_price.setText("");
				}

				photoPic = db.getPhoto().getPath();
				ViewGroup.LayoutParams photoLayout = photoView.getLayoutParams();
				
				int padding = DuitangUtil.dip2px(context, 16);
				
				// Scale the photo to the screen width minus 16dp while keeping its aspect ratio:
				// on a 720px screen where 16dp is 32px, a 1000x1500 photo gets 688 wide and
				// 688*1500/1000 = 1032 high. Width and height arrive as strings and are parsed
				// here.
				int widthOld = Integer.parseInt(db.getPhoto().getWidth());
				int heightOld = Integer.parseInt(db.getPhoto().getHeight());
				int widthNew = DuitangInit.DEVICE_WIDTH - padding;
				int heightNew = (widthNew * heightOld) / widthOld;

				photoLayout.width = widthNew;
				photoLayout.height = heightNew;

				// Clear the previous bitmap and show a gray background as a placeholder while the
				// new one loads.
				photoView.setImageBitmap(null);
				photoView.setBackgroundResource(R.color.gray_bg);
				
				bitmapLoading = true;
				business.loadBitmap(context, photoPic, DuitangInit.DEVICE_WIDTH,
						0, 1, photoView, false, true);

				String collect = db.getFavoriteCount();
				// The collect row shows only for a positive count; the string is parsed as an
				// integer after the empty check.
				if (null != collect && !collect.equals("")
						&& Integer.parseInt(collect) > 0) {
					layout_collect.setVisibility(View.VISIBLE);
					tv_collect_num
							.setText(collect
									+ context
											.getString(R.string.peoples_to_collect));
				} else {
					layout_collect.setVisibility(View.GONE);
				}

				// Pass the loaded bean to the host activity for its favorite state, and the post
				// id to its addView.
				da.setFavoriteStatus(db);

				da.addView(db.getId());
			}
		}
	}

	/**
	 * Hides the error panel and requests the photo again only when a path is known and no load is
	 * marked as running; it does not fetch the JSON again.
	 */
	public void reLoadView() {
		if (empty_error.getVisibility() == View.VISIBLE) {
			empty_error.setVisibility(View.GONE);
		}
		
		if (null != photoPic && !photoPic.equals("") && !bitmapLoading) {
			business.loadBitmap(context, photoPic, DuitangInit.DEVICE_WIDTH, 0,
					1, photoView, false, true);
		}
	}

	public String getBlogId() {
		return this.blogId;
	}

	public boolean getIsRefresh() {
		return isRefresh;
	}

	public DetailBean getDetailBean() {
		return db;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	/**
	 * Drops the photo bitmap and clears bitmapLoading, which lets a later reLoadView load it
	 * again.
	 */
	public void recycleView() {
		photoView.setImageBitmap(null);
		bitmapLoading = false;
		business.recycleBitmap(photoView);
	}

	/**
	 * Every child is placed at the top-left corner at its measured size, so children overlap
	 * rather than stack.
	 */
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(),
					child.getMeasuredHeight());
		}
	}

	/**
	 * Each child is measured with this view's own width and height specs, unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
