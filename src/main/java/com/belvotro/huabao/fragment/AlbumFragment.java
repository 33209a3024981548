/*
 * Shows the current user's albums in a two-column pull-to-refresh grid, and opens a waterfall
 * screen for the album that is tapped. onCreateView gets the business object from the host
 * activity, builds the grid and an adapter over albumList, and starts the first load through
 * updateAlbums. MyTask marks a load as running and issues the album-list request from a background
 * thread. It blocks until the success or failure callback wakes it through lock, then refreshes
 * the adapter and the "last updated" label on the UI thread. isRun stops a second load from
 * starting while one is in flight, and isEmpty and clearAlbums report and reset whether album data
 * has arrived.
 */
package com.belvotro.huabao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.AlbumListBean;
import com.belvotro.frame.model.core.Album;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.view.pulltorefresh.ILoadingLayout;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase.Mode;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshGridView;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.business.BillionBusinessImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlbumFragment extends Fragment{
	private Context context;
	private PullToRefreshGridView pgv;
	private BaseAdapter adapter;
	private BillionBusinessImpl business;
	private ArrayList<Album> albumList = new ArrayList<Album>();
	/**
	 * This fragment's lock that the background task waits on until one of the response callbacks
	 * calls notify.
	 */
	private final Object lock = new Object();
	private boolean hasCallback = false;
	private static int img_size;
	private boolean isEmpty = true;
	private boolean isRun = false;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = inflater.getContext();
		try {
			// The host may be a BillionActivity or a BillionFragmentActivity, and a
			// ClassCastException from the first cast selects the second; any other host makes the
			// second cast throw.
			business = ((BillionActivity) context).getBusiness();
		} catch(ClassCastException e) {
			business = ((BillionFragmentActivity) context).getBusiness();
		}
		// Cells are square: the screen width less 35dp of margins, split over two columns, so a
		// 720px screen at density 2 gives (720 - 70) / 2 = 325px.
		img_size = (DuitangInit.DEVICE_WIDTH - DuitangUtil.dip2px(context, 35)) / 2;
		View root = inflater.inflate(R.layout.frag_album, null);
		pgv = (PullToRefreshGridView) root.findViewById(R.id.gv);
		GridView gv = pgv.getRefreshableView();
		gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gv.setNumColumns(2);
		gv.setVerticalSpacing(0);
		gv.setHorizontalSpacing(0);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return albumList.size();
			}

			@Override
			public Object getItem(int position) {
				return albumList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Album album = albumList.get(position);
				// A fresh item view is inflated on every call, because convertView is not reused.
				View v = inflater.inflate(R.layout.frag_album_item, null);
				ImageView iv = (ImageView) v.findViewById(R.id.iv_album);
				iv.getLayoutParams().width = img_size;
				iv.getLayoutParams().height = img_size;
				ArrayList<String> covers = album.getCovers();
				// Only the first cover is loaded, and an album with a null or empty cover list
				// shows the default drawable.
				if(covers != null && covers.size() > 0) {
					business.loadBitmap(context, album.getCovers().get(0), 99, 99, 1, iv, true, true);
				}
				else {
					iv.setImageResource(R.drawable.defaultduitang);
				}
				TextView tv = (TextView) v.findViewById(R.id.tv_album);
				tv.setText(album.getName());
				return v;
			}

		};
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(context, WaterfallActivity.class);
				Album a = albumList.get(position);
				String args = "?album_id=" + a.getId();
				// An album whose id is "0" also gets the signed-in user's id added to the query.
				if(a.getId().equals("0")) {
					args += "&user_id="  + DuitangInit.userBean.getUser().getUserId();
				}
				intent.putExtra("url", "http://www.picboard.example/napi/blog/list/by_album/" + args);
				intent.putExtra("album_id", a.getId());
				intent.putExtra("album_name", a.getName());
				// The owner id is always the signed-in user, since the grid is loaded from that
				// user's album list.
				intent.putExtra("album_owner_id", DuitangInit.userBean.getUser().getUserId());
				context.startActivity(intent);
			}
		});
		pgv.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				updateAlbums();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				
			}
			
		});
		updateAlbums();
		return root;
	}

	public void updateAlbums() {
		// Does nothing while a load is running, or before onCreateView has set pgv.
		if(!isRun && pgv != null) {
			new MyTask().execute();
		}
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public void clearAlbums() {
		// The adapter is notified and isEmpty reset only when the list held something.
		if(albumList != null && !albumList.isEmpty()) {
			albumList.clear();
			adapter.notifyDataSetChanged();
			isEmpty = true;
		}
	}
	
	private class MyTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before the task's work, so a later updateAlbums already
			// sees isRun. Resetting hasCallback keeps the wait below from reading the previous
			// run's flag.
			isRun = true;
			hasCallback = false;
			pgv.setMode(Mode.PULL_FROM_START);
			pgv.setShowViewWhileRefreshing(true);
			pgv.setRefreshing(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			business.getData(context, "http://www.picboard.example/napi/album/list/by_user/?user_id=" + DuitangInit.userBean.getUser().getUserId(), null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					AlbumListBean bean = null;
					try {
						bean = (AlbumListBean) JsonParser.parse(AlbumListBean.class, content);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
					if(bean != null && bean.getCommonModel().isSuccess()) {
						if(bean.getAlbumList() != null) {
							// The adapter reads albumList on every call, so replacing the
							// reference swaps the grid contents at the next notify. A parse error
							// or an unsuccessful response keeps the old list.
							albumList = bean.getAlbumList();
						}
					}
					// Any success callback counts as data, even when the body did not parse.
					isEmpty = false;
					hasCallback = true;
					synchronized (lock) {
						lock.notify();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Failure leaves albumList and isEmpty unchanged and only releases the waiting
					// thread.
					hasCallback = true;
					synchronized (lock) {
						lock.notify();
					}
				}
				
			});
			// Checking hasCallback under the lock skips the wait when the callback has already
			// fired, because a notify sent earlier would not wake a later wait.
			synchronized (lock) {
				if(!hasCallback) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
			ILoadingLayout startLabels = pgv
					.getLoadingLayoutProxy(true, false);
			if (startLabels != null) {
				// The label is the resource prefix followed by the current time as month-day
				// hour:minute:second.
				startLabels.setLastUpdatedLabel(context.getString(R.string.dt_ptr_updated_at) + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
			}
			pgv.onRefreshComplete();
			// Cleared last, so the next updateAlbums can only start after the grid and the label
			// are updated.
			isRun = false;
		}
		
	}
}
