/*
 * Base pager screen that shows Blog items and loads their neighbours by following prev and next
 * ids. startLoad runs a one-shot task that fetches the first item plus OFFSET_SMALL items in each
 * direction and merges them into list. When the pager comes to rest on the first or last page, a
 * thread fetches up to OFFSET_LARGE more items that way and handler merges them on the main
 * thread. Every fetch goes through getDetailById, which blocks its worker thread on a lock until
 * the HTTP callback arrives. Subclasses supply the URL, the JSON parser and one fragment per item.
 */
package com.belvotro.frame.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.belvotro.frame.R;
import com.belvotro.frame.app.DTAsyncTask;
import com.belvotro.frame.app.DTFragmentActivity;
import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.core.Blog;
import com.belvotro.frame.util.DuitangUtil;

import java.util.ArrayList;

/**
 * @className DTDetailActivity
 * @packageName com.belvotro.frame.activity
 * @description 详情页的父类，封装了预缓存/滑动加载等
 */
public abstract class DTDetailActivity<T extends Blog> extends
        DTFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Message codes for handler; only the prev message carries a value in obj, the new index of
     * the current page.
     */
    private final static int MSG_NOTIFY_PREV = 0x1111;
    private final static int MSG_NOTIFY_NEXT = 0x3333;

    /**
     * 初始化fragment，返回一个fragment
     *
     * @param blogBean 表示要提供给fragment使用的Blog对象
     * @return 初始化好的fragment
     */
    public abstract Fragment onInitFragment(T blogBean);

    /**
     * 构建url时方法，参数为blog_id
     *
     * @param blogId 表示blog的id
     * @return 构建好的url
     */
    public abstract String onBuildUrlById(String blogId);

    // url加载完毕后在线程中解析json，解析出一些对象信息
    public abstract T onParseJson(String json);

    public abstract void onInitBeforeFirstLoad();

    public abstract void onFinishFirstLoading();

    /**
     * The three-argument startLoad can replace both page counts before loading starts.
     */
    private int OFFSET_SMALL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 2 : 1; // 预缓存页数
    private int OFFSET_LARGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 10 : 5; // 滑动加载要加载的页数

    private int currentPos = 0;
    /**
     * list backs the adapter and is changed only in handler and onPostExecute; prevList is filled
     * by inserting at index 0, so it stays in list order, and nextList is filled by appending.
     */
    private ArrayList<T> list = new ArrayList<T>(); // 数据源
    private ArrayList<T> prevList = new ArrayList<T>(); // 向前预缓存数据源
    private ArrayList<T> nextList = new ArrayList<T>(); // 向后预缓存数据源

    private ViewPager mViewPager; // 滑动控件
    private PagerAdapter mPagerAdapter; // 滑动Adapter
    private DuitangBusinessImpl business;
    private String blogId; // 首次加载的blogid

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.dt_detail_pager);

        mViewPager = (ViewPager) findViewById(R.id.detail_container);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // 显示加载视图
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);

        business = (DuitangBusinessImpl) new DuitangFactory().getBusiness();

        // Runs after the pager and the business object exist, so the hook can already call
        // startLoad.
        this.onInitBeforeFirstLoad();
    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * ViewPager滑动状态改变的回调
     *
     * @param state 滑动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only once scrolling has fully settled. A one-item list passes both the first and
        // the last checks, but isRunning lets only one batch start.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPos == 0) { // 第一项
                // A prev id greater than zero means an earlier item exists; zero or less shows the
                // first-page toast instead of loading.
                if (list.get(currentPos).getPrevId() > 0) {
                    DuitangUtil.showToast(DTDetailActivity.this, "正在加载...", Toast.LENGTH_SHORT);
                    if (!isRunning) {
                        isRunning = true;
                        new Thread() {
                            public void run() {
                                int pos = currentPos;
                                prevList.clear();
                                for (int i = 0; i < OFFSET_LARGE; i++) {
                                    if (!loadPrev()) {
                                        break;
                                    }
                                }
                                // Prepending shifts the current page, so its index grows by the
                                // number of loaded items; for example, at index 0 with 3 items
                                // loaded it moves to index 3.
                                pos += prevList.size();
                                Message msg = new Message();
                                msg.what = MSG_NOTIFY_PREV;
                                msg.obj = pos;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    }
                } else {
                    DuitangUtil.showToast(DTDetailActivity.this, "已是第一页", Toast.LENGTH_SHORT);
                }
            }
            if (currentPos == list.size() - 1) { // 最后一项
                if (list.get(currentPos).getNextId() > 0) {
                    DuitangUtil.showToast(DTDetailActivity.this, "正在加载...", Toast.LENGTH_SHORT);
                    if (!isRunning) {
                        isRunning = true;
                        new Thread() {
                            public void run() {
                                nextList.clear();
                                for (int i = 0; i < OFFSET_LARGE; i++) {
                                    if (!loadNext())
                                        break;
                                }
                                // Appending leaves existing indexes unchanged, so this message
                                // carries no position.
                                handler.sendEmptyMessage(MSG_NOTIFY_NEXT);
                            }
                        }.start();
                    }
                } else {
                    DuitangUtil.showToast(DTDetailActivity.this, "已是最后一页", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    // 从开始加载到结果并入list为止（主线程上）为true
    private boolean isRunning = false;
    /**
     * Set once the task starts; an AsyncTask can execute only once, which is why startLoad refuses
     * a second call.
     */
    private boolean isTaskExecuted = false;
    private DTAsyncTask<Void, Void, Void> task = new DTAsyncTask<Void, Void, Void>() {
        // Index of the requested item inside loaded, so onPostExecute can open the pager on it.
        private int pos = 0;
        private ArrayList<T> loaded = new ArrayList<T>(); // 在onPostExecute中并入list

        @Override
        protected Void doInBackground(Void... params) {
            isTaskExecuted = true;
            T detailBean = getDetailById(blogId);
            if (detailBean != null) {
                // The first item is staged in prevList because list is still empty and loadPrev
                // reads the prev id from prevList.get(0).
                prevList.add(detailBean);
            } else {
                // With no first item, loaded stays empty; onPostExecute still runs, hides the
                // loading view and calls onFinishFirstLoading with an empty pager.
                return null;
            }
            if (detailBean.getPrevId() > 0) {
                for (int i = 0; i < OFFSET_SMALL; i++) {
                    if (!loadPrev())
                        break;
                }
            }
            // loadPrev inserts at index 0, so the staged first item is always last; for example,
            // [p2, p1, d] becomes [p2, p1].
            prevList.remove(prevList.size() - 1); // 去掉重复的blog

            nextList.add(detailBean);
            if (detailBean.getNextId() > 0) {
                for (int i = 0; i < OFFSET_SMALL; i++) {
                    if (!loadNext())
                        break;
                }
            }
            // Mirror of the prev case: the staged item sits at index 0, so [d, n1, n2] becomes
            // [n1, n2].
            nextList.remove(0);

            if (prevList.size() > 0) {
                loaded.addAll(prevList);
                // With the example above, pos is 2 and loaded becomes [p2, p1, d, n1, n2].
                pos += prevList.size();
                prevList.clear();
            }
            loaded.add(detailBean);
            if (nextList.size() > 0) {
                loaded.addAll(nextList);
                nextList.clear();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Merging happens here on the main thread, and only then is isRunning cleared
            // (getDetailById set it), so scroll loads cannot start before the first batch is in
            // list.
            list.addAll(loaded);
            isRunning = false;
            mPagerAdapter.notifyDataSetChanged();
            if (pos > 0) {
                // The jump is not animated, so the pager opens directly on the requested item
                // rather than on the earliest loaded one.
                mViewPager.setCurrentItem(pos, false);
            }
            findViewById(R.id.pb_loading).setVisibility(View.GONE);

            // 加载委托到外部
            onFinishFirstLoading();
        }
    };

    // 用于等待异步请求返回的锁
    private final Object lock = new Object();
    /**
     * Set by the callback so that a reply arriving before the wait begins is not missed; the wait
     * is skipped in that case.
     */
    private boolean hasFetchedData = false;
    private String json = null;

    /**
     * 根据url加载对应页面，阻塞等待请求回调后解析
     *
     * @param blogId 要加载的blogid
     * @return 解析出的对象，失败时为null
     */
    private T getDetailById(String blogId) {
        // Every fetch sets isRunning, which also covers the first-load task.
        isRunning = true;
        business.getData(this, onBuildUrlById(blogId), null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        json = content;
                        hasFetchedData = true;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request leaves json null, so the call returns null and the
                        // caller's load loop stops.
                        hasFetchedData = true;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                });

        synchronized (lock) {
            if (!hasFetchedData) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reset after each call so the next fetch waits for its own reply.
        hasFetchedData = false;

        T detailBean = null;
        if (json != null) {
            try {
                // Any exception thrown by the subclass parser is logged and turned into a null
                // result.
                detailBean = onParseJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so that a later failed request cannot parse an old body.
            json = null;
        }
        return detailBean;
    }

    /**
     * 加载前一个帖子
     */
    private boolean loadPrev() {
        // Takes the prev id from the earliest staged item, or from the head of list when nothing
        // is staged. It returns false when the id is not positive or the fetch fails, which ends
        // the caller's loop.
        long preId = -1;
        if (prevList.size() <= 0) {
            preId = list.get(0).getPrevId();
        } else {
            preId = prevList.get(0).getPrevId();
        }
        if (preId > 0) {
            T detailBean = getDetailById(String.valueOf(preId));
            if (detailBean != null) {
                prevList.add(0, detailBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of loadPrev: follows next ids from the last staged item, or from the tail of list.
     */
    private boolean loadNext() {
        long nextId = -1;
        if (nextList.size() <= 0) {
            nextId = list.get(list.size() - 1).getNextId();
        } else {
            nextId = nextList.get(nextList.size() - 1).getNextId();
        }
        if (nextId > 0) {
            T detailBean = getDetailById(String.valueOf(nextId));
            if (detailBean != null) {
                nextList.add(detailBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper, and all merges into list happen there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_PREV:
                    if (prevList.size() > 0) {
                        list.addAll(0, prevList);
                        prevList.clear();
                        mPagerAdapter.notifyDataSetChanged();
                        // obj holds the boxed index computed by the loader thread, which keeps the
                        // same page on screen after items are prepended.
                        mViewPager.setCurrentItem((Integer) msg.obj, false);
                    }
                    isRunning = false;
                    break;
                case MSG_NOTIFY_NEXT:
                    if (nextList.size() > 0) {
                        list.addAll(nextList);
                        nextList.clear();
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    isRunning = false;
                    break;
                default:
                    break;
            }
        }
    };

    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built from the subclass for every requested position.
            return onInitFragment(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged; this is
            // needed because prepending shifts the index of every item.
            return PagerAdapter.POSITION_NONE;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this activity, the context used by every getData call, to cancel.
        business.cancel(this);
    }

    /**
     * 获取当前位置
     *
     * @return 位置
     */
    public int getCurrentPosition() {
        return currentPos;
    }

    /**
     * 获取ViewPager的数据源
     *
     * @return 数据源
     */
    public ArrayList<T> getDataSet() {
        // Returns the live list the adapter reads, so callers that change it should call
        // notifyDataSetChanged afterwards.
        return list;
    }

    /**
     * 刷新ViewPager
     */
    public void notifyDataSetChanged() {
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 开始加载第一条数据以及预缓存
     *
     * @param blogId 本次加载的blogid
     */
    public void startLoad(String blogId) {
        // A second call would execute the same task again, so it is rejected with an exception.
        if (isTaskExecuted) {
            throw new IllegalStateException("Cannot call this method again.");
        }
        this.blogId = blogId;
        task.execute();
    }

    /**
     * 开始加载第一条数据以及预缓存
     *
     * @param blogId 本次加载的blogid
     * @param small  小预缓存数 need >=1
     * @param large  大预缓存数 need >=1
     * @throws IllegalArgumentException 参数小于1时抛出此异常
     */
    public void startLoad(String blogId, int small, int large) {
        // Both counts are checked before either is assigned, so invalid arguments leave the
        // defaults unchanged.
        if (small < 1 || large < 1) {
            throw new IllegalArgumentException(
                    "Offset should not be smaller than 1.");
        }
        OFFSET_SMALL = small;
        OFFSET_LARGE = large;
        startLoad(blogId);
    }

}
