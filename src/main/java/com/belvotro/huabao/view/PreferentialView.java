/*
 * Shows a paged, pull-to-refresh list of discounted goods. dataAdapter fetches pages of PAGE_LIMIT
 * items and turns each JSON response into a list of PGoods, which the base pager holds as its data
 * set. itemHandler builds each row from that set: a date header, discount, prices, participant
 * count, photo, and a countdown that decides whether the item can still be bought. Image views are
 * collected per position in ivs so onStopRefresh can release their bitmaps when a refresh ends.
 */
package com.belvotro.huabao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.common.APICompat;
import com.belvotro.frame.common.listpager.DTListPagerAdapter;
import com.belvotro.frame.common.listpager.ListPager;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUrls;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.AnattaWebActivity;
import com.belvotro.huabao.business.BillionBusinessFactory;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.model.PreferentialBean;
import com.belvotro.huabao.model.PreferentialBean.PGoods;
import com.belvotro.huabao.util.BillionInit;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class PreferentialView extends ListPager {

	private static final int PAGE_LIMIT = 8;
	
	private Context context;

	/**
	 * Used to load and recycle row photos, and passed to the adapter for its requests.
	 */
	protected BillionBusinessImpl business = (BillionBusinessImpl) new BillionBusinessFactory()
	.getBusiness();
	
	/**
	 * First image view seen at each row position, keyed by the position as a string; emptied by
	 * onStopRefresh after recycling.
	 */
	private HashMap<String, ImageView> ivs = new HashMap<String, ImageView>();
	
	/**
	 * Photo size shared by all rows, computed once in init.
	 */
	private int PHOTO_WIDTH;
	private int PHOTO_HEIGHT;

	public PreferentialView(Context context) {
		super(context);
		init(context);
	}

	public PreferentialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Runs after the field initializers, so itemHandler and dataAdapter already exist when they
	 * are handed to the pager. The photo size uses a unit x, a third of the width left after two
	 * page paddings and two photo paddings; for a 720px screen where 10dp is 20px, x =
	 * (720-40-40)/3 = 213, giving 679 by 466. The later background color replaces the white set
	 * first.
	 */
	private void init(Context context){
		this.context = context;

		setBackgroundColor(Color.WHITE);
		
		int width = DuitangInit.DEVICE_WIDTH;
		int paddingPage = DuitangUtil.dip2px(context, 10);
		int paddingPhotoBig = DuitangUtil.dip2px(context, 10);
		int x = (width - paddingPage*2-paddingPhotoBig*2) / 3;
		PHOTO_WIDTH = x * 3 + paddingPhotoBig * 2;
		PHOTO_HEIGHT = x * 2 + paddingPhotoBig * 2;
		setBackgroundColor(this.getResources().getColor(R.color.dt_gray_bg));
		
		// Refresh can be pulled from both the top and the bottom of the list.
		super.setMode(PullToRefreshBase.Mode.BOTH);
		super.setDataAdapter(dataAdapter);
		super.handleItem(itemHandler);
	}

	private ItemHandler itemHandler = new ItemHandler() {

		@Override
		public View onGetItemView(final int position, View convertView,
				ViewGroup parent) {

			// Reuse a recycled row only when it carries a holder tag; otherwise inflate and size a
			// new one.
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.preferential,
						null);

				holder = new ViewHolder();
				
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc); 
				holder.tv_left_time = (TextView) convertView.findViewById(R.id.tv_left_time);
				holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
				holder.tv_price_new = (TextView) convertView.findViewById(R.id.tv_price_new);
				holder.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
				// The old price is drawn struck through.
				holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.tv_buy_num = (TextView) convertView.findViewById(R.id.tv_buy_num);
				holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				
				holder.iv_photo.getLayoutParams().width = PHOTO_WIDTH;
				holder.iv_photo.getLayoutParams().height = PHOTO_HEIGHT;

				convertView.setTag(holder);
			}

			// Release the bitmap the reused image view held before this row's photo is loaded.
			business.recycleBitmap(holder.iv_photo);
			if(!ivs.containsKey(""+position)){
				ivs.put(""+position, holder.iv_photo);
			}
			
			ArrayList<Object> dataset = getDataSet();
			PGoods pgoods = (PGoods)dataset.get(position);
			String desc = pgoods.getDesc();
			// The first row always shows a date header in the long format; later rows show one, in
			// the short format, only when enable_at differs from the row above, so rows are
			// grouped by start day. enable_at is in seconds, hence the multiplication by 1000.
			if(position == 0){
				holder.tv_date.setVisibility(View.VISIBLE);
				holder.tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA).format(new Date(Long.parseLong(pgoods.getEnable_at()) * 1000 )));
			}else{
				PGoods prevGoods = (PGoods)dataset.get(position-1); 
				if(!pgoods.getEnable_at().equals(prevGoods.getEnable_at())){
					holder.tv_date.setVisibility(View.VISIBLE);
					holder.tv_date.setText(new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(new Date(Long.parseLong(pgoods.getEnable_at()) * 1000 )));
				}else{
					holder.tv_date.setVisibility(View.GONE);
					holder.tv_date.setText("");
				}
			}
			
			
			// Discount on a ten-point scale: promotion price 35 against price 50 gives 35*10/50 =
			// 7, printed as "7"; 33 against 50 gives 6.6.
			double discount = Double.parseDouble(pgoods.getPromotion_price())*10 / Double.parseDouble(pgoods.getPrice());
			holder.tv_discount.setText(new DecimalFormat("#.#").format(discount)+"折");
			if(desc != null && !desc.equals("")){
				holder.tv_desc.setVisibility(View.VISIBLE);
				holder.tv_desc.setText(desc);
			}else{
				holder.tv_desc.setVisibility(View.GONE);
			}
			
			holder.tv_price_new.setText("￥"+pgoods.getPromotion_price());
			holder.tv_price_old.setText("￥"+pgoods.getPrice());
			
			String count = pgoods.getClick_count();
			// A missing or empty click count shows as zero participants.
			if(count != null && !count.equals("")){
				holder.tv_buy_num.setText(count+"人参与");
			}else{
				holder.tv_buy_num.setText("0人参与");
			}
			
			business.loadBitmap(context, pgoods.getPhoto_url(), 480, 320, 1, holder.iv_photo, false, true);
			
			// promotion_end_at is in seconds, the same unit as the current time it is compared
			// with in updateTextView.
			long endTime = Long.parseLong(pgoods.getPromotion_end_at());
			updateTextView(holder.iv_photo,holder.tv_left_time,holder.tv_buy,endTime,position);

			return convertView;
		}

		// Sets one row's countdown and buy button from the seconds left until endTime. Once
		// expired, the time text is struck through and shows the deadline, the button is disabled,
		// and the photo loses its click listener. Otherwise the photo and the button share one
		// click listener, and the text shows days, hours and minutes left, dropping leading units
		// that are zero. Both branches set the paint flags and the button state, since row views
		// are reused.
		private void updateTextView(final ImageView iv,final TextView tv_time, TextView tv_buy,long endTime,final int position) {
			String res = null;
			long leftTime = endTime - System.currentTimeMillis()/1000;
			if(leftTime <= 0){
				tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				res = context.getString(R.string.deadline)+new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA).format(new Date(endTime*1000));
				
				tv_buy.setText(R.string.sold_out);
				tv_buy.setBackgroundColor(Color.LTGRAY);
				tv_buy.setEnabled(false);
				iv.setOnClickListener(null);
			}else{
				tv_time.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				tv_buy.setEnabled(true);
				APICompat.setBackground(tv_buy, PreferentialView.this.getResources().getDrawable(R.drawable.sel_btn_buy));
				tv_buy.setText(R.string.buy_now);
				
				OnClickListener listener = new OnClickListenerDelay() {
					
					@Override
					public void onClickDelay(View v) {
						// The item is looked up by position when clicked, not when the row was
						// bound.
						PGoods pgoods = (PGoods)getDataSet().get(position);
						
						Intent intent = new Intent(context, AnattaWebActivity.class);
						String link = pgoods.getSource_link();
						boolean isDuitang = true;
						// An empty source link falls back to the post detail page built from
						// blog_id; only a real source link is reported as an analytics event
						// carrying the link.
						if(link == null || link.equals("")){
							isDuitang = true;
						}else{
							isDuitang = false;
						}
						
						if(isDuitang){
							link = DuitangUrls.buildDetailUrl(pgoods.getBlog_id());
						}
						intent.putExtra("isHideNavBar", false);
						intent.putExtra("uri", link);
						context.startActivity(intent);
						
						if(!isDuitang){
							HashMap<String, String> map = new HashMap<String,String>();
							map.put("link", link);
							MobclickAgent.onEvent(context, BillionInit.UM_TAOBAO_PREFERENTIAL,map);
						}
						
					}
				};
				iv.setOnClickListener(listener);
				tv_buy.setOnClickListener(listener);
				
				// Split the remaining seconds into units; days, then hours, then minutes pick the
				// format.
				int[] times = parseSeconds(leftTime);
				
				if(times[3] > 0){
					res = String.format(context.getString(R.string.left_time_3), times[3],times[2],times[1]);
				}else if(times[2] > 0){
					res = String.format(context.getString(R.string.left_time_2),times[2],times[1]);
				}else{
					res = String.format(context.getString(R.string.left_time_1),times[1]);
				}
					
			}
			tv_time.setText(res);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			return false;
		}

		@Override
		public void onPageLastItemVisible() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}

		@Override
		public void onGlobalLastItemVisible() {
		}
	}; // END: itemhandler

	/**
	 * Parses each page response into its PGoods list; returns null when parsing throws or yields
	 * no bean.
	 */
	private DTListPagerAdapter dataAdapter = new DTListPagerAdapter(context,this,
			"http://www.picshare.example/napi/shopping/preferential/list/",
			PAGE_LIMIT, null, 0, business) {

		@Override
		public ArrayList<?> onReadDataSet(String jsonStr) {

			PreferentialBean bean = null;
			try {
				bean = (PreferentialBean) JsonParser.parse(PreferentialBean.class, jsonStr);
				if(bean != null){
					return bean.getPGoodsList();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			return null;
		}
	};
	
	/**
	 * Returns seconds, minutes, hours and days at indexes 0 to 3, where each smaller unit is the
	 * remainder within the next larger one: 90061 seconds gives 1 day, 1 hour, 1 minute and 1
	 * second.
	 */
	private int[] parseSeconds(long time){
		int[] array = new int[4];
		// 秒
		array[0] = (int) (time % 60);
		// 分钟
		array[1] = (int) (time % 3600 / 60);
		// 小时
		array[2] = (int) (time % 86400 / 3600);
		// 天
		array[3] = (int) (time / 3600 /24);
		return array;
	}
	
	/**
	 * After the base pager ends a refresh, recycle every collected photo bitmap and forget the
	 * views, so the map refills as rows are bound again.
	 */
	@Override
	public void onStopRefresh() {
		super.onStopRefresh();
		
		Iterator<ImageView> i = ivs.values().iterator();
		while(i.hasNext()){
			ImageView iv = i.next();
			business.recycleBitmap(iv);
		}
		ivs.clear();
	}

	/**
	 * Row views looked up once per inflated row and stored as that row's tag.
	 */
	private static class ViewHolder {
		public ImageView iv_photo;
		public TextView tv_desc;
		public TextView tv_left_time;
		public TextView tv_price_new;
		public TextView tv_discount;
		public TextView tv_price_old;
		public TextView tv_buy_num;
		public TextView tv_buy;
		public TextView tv_date;
	}
}
