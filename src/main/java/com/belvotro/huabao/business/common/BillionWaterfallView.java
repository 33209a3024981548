/*
 * Waterfall view whose cells each show one photo, sized for three columns, with an optional price
 * bar. createView installs a handler that builds cells from the adapter's data set, loads a cell's
 * bitmap when it becomes visible and releases it when it is hidden. Clicks go to a
 * BillionWFVListener together with every loaded item id and the adapter's paging state, so the
 * next screen can keep paging from where the list stopped.
 */
package com.belvotro.huabao.business.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotro.frame.model.core.WaterfallBean;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.view.ScaleImageView;
import com.belvotro.frame.view.waterfall.WaterfallView;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.BillionBusinessImpl;

import java.io.Serializable;
import java.util.ArrayList;

public class BillionWaterfallView extends WaterfallView {
	
	private Context context;

	public BillionWaterfallView(Context context) {
		super(context);
		this.context = context;
	}
	
	public BillionWaterfallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void createView(View header, final boolean isShowPrice, final BillionBusinessImpl business, final BillionWFVListener listener) {
		super.createView(header, new WaterfallView.WaterfallItemHandler() {
			
			@Override
			public View onCreateItemView(final int position) {
				// Position indexes the adapter's data set directly, so an adapter must be attached
				// before cells are built.
				final WaterfallBean item = (WaterfallBean) getWaterfallAdapter().getDataSet().get(position);
				View convertView = LayoutInflater.from(context).inflate(R.layout.wfv_item, null);
				
				final ScaleImageView iv_img = (ScaleImageView) convertView.findViewById(R.id.iv_wfv_img);
				ImageView iv_border = (ImageView) convertView.findViewById(R.id.iv_border);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				
				// Width and height arrive as strings; a non-numeric value throws
				// NumberFormatException here.
				int w_origin = Integer.parseInt(item.getPhoto().getWidth());
				int h_origin = Integer.parseInt(item.getPhoto().getHeight());
				// Index 0 of getSuitableImgSize is the width and index 1 the height; the method is
				// called once for each.
				int w_new = (DuitangUtil.getSuitableImgSize(w_origin, h_origin))[0];
				int h_new = (DuitangUtil.getSuitableImgSize(w_origin, h_origin))[1];
				
				// three columns across the screen width
				int new_width = (DuitangInit.DEVICE_WIDTH - DuitangUtil.dip2px(context, 12)) / 3;
				// Height keeps the aspect ratio of the suitable size and multiplies before
				// dividing. E.g. on a 720-pixel screen where 12dp is 18px, new_width = (720 - 18)
				// / 3 = 234, and a suitable size of 200x300 gives 234 * 300 / 200 = 351.
				int new_height = new_width * h_new / w_new;
				
				// The scaled size is stored on the item only when its cell is first built, and it
				// is what onItemVisible asks loadBitmap for. It is the suitable size, not the
				// on-screen column size.
				if(item.getScaledWidth() == 0) {
					item.setScaledWidth(w_new);
				}
				if(item.getScaledHeight() == 0) {
					item.setScaledHeight(h_new);
				}
				
				iv_border.getLayoutParams().width = new_width;
				iv_border.getLayoutParams().height = new_height;
				
				iv_img.setPadding(
						DuitangUtil.dip2px(context, 2), 
						DuitangUtil.dip2px(context, 2), 
						DuitangUtil.dip2px(context, 2), 
						DuitangUtil.dip2px(context, 4)
				);
				// The frame and the image get the same box, so the border overlays the padded
				// photo.
				iv_img.getLayoutParams().width = new_width;
				iv_img.getLayoutParams().height = new_height;
				
				// Each click rebuilds the id list from the whole data set, so the listener always
				// gets the ids in display order along with hasMore and nextStart.
				iv_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ArrayList<String> extra_data = new ArrayList<String>();
						
						ArrayList<Serializable> dataSet = getWaterfallAdapter().getDataSet();
						for(int i=0;i<dataSet.size();i++) {
							WaterfallBean item_tmp = (WaterfallBean) dataSet.get(i);
							extra_data.add(item_tmp.getId());
						}
						listener.onWFVItemClick(position, getWaterfallAdapter().hasMore(), getWaterfallAdapter().getNextStart(), extra_data, item);
					}
				});
				
				// The bottom bar is hidden when prices are turned off or the item carries no item
				// data.
				if(isShowPrice && item.getItem() != null) {
					tv_price.setText(item.getItem().getPrice());
				} else {
					convertView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
				}
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new_width, new_height);
				lp.gravity = Gravity.CENTER;
				convertView.setLayoutParams(lp);
				return convertView;
			}

			@Override
			public void onItemVisible(View view, final int position) {
				ScaleImageView iv_img = (ScaleImageView) view.findViewById(R.id.iv_wfv_img);
				WaterfallBean item = (WaterfallBean) getWaterfallAdapter().getDataSet().get(position);
				if(iv_img != null) {
					// The bitmap is loaded into iv_img at the stored scaled size every time the
					// cell becomes visible again.
					business.loadBitmap(context, item.getPhoto().getPath(), item.getScaledWidth(), item.getScaledHeight(), 1, iv_img, true, true);
				}
			}

			@Override
			public void onItemInvisible(View view, int position) {
				ScaleImageView iv_img = (ScaleImageView) view.findViewById(R.id.iv_wfv_img);
				if(iv_img != null) {
					// The bitmap is released from both the business and the view when the cell
					// scrolls out; onItemVisible loads it again when the cell returns.
					business.recycleBitmap(iv_img);
					iv_img.recycle();
				}
			}
			
		});
	}
	
	public interface BillionWFVListener {
		public void onWFVItemClick(int position, boolean hasMore, int nextStart, ArrayList<String> extra_data, WaterfallBean currentItem);
	}

}
