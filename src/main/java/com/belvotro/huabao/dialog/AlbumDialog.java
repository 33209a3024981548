/*
 * Shows a dialog anchored to the bottom of the screen. In it the user can pick one of a given set
 * of albums, filter them by typing, or create a new album from the typed text. dataList holds
 * every album the dialog knows, and itemList holds the rows the adapter shows. Each text change
 * rebuilds itemList through updateList. Tapping a row dismisses the dialog and reports the album
 * and the share toggle to Listener.onSelect. Creating an album posts to the server; the response
 * callback updates the lists and messages the handler, which refreshes the view and clears the
 * search text.
 */
package com.belvotro.huabao.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.frame.activity.BindWeiboActivity;
import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.dialog.AlertDialog;
import com.belvotro.frame.dialog.DTDialog;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.core.Album;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.view.DTEditText;
import com.belvotro.huabao.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索转载到的专辑
 *
 */
public class AlbumDialog extends DTDialog {

    /**
     * Copies the given albums into both dataList and itemList, so the two lists start equal and
     * the caller's list object is not kept. All state is assigned before createView, and getView
     * reads title, isShowShare, inflater and itemList.
     */
    public AlbumDialog(final Context context, final String title, final boolean isShowShare,
            ArrayList<Album> itemList, final Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.isShowShare = isShowShare;
        this.context = context;
        this.title = title;
        inflater = LayoutInflater.from(context);
        this.dataList.addAll(itemList);
        this.itemList.addAll(itemList);
        this.listener = listener;

        super.createView();
        // Anchors the window at the bottom, which matches the slide-from-bottom animation set
        // next.
        super.setWindowGravity(Gravity.BOTTOM);
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
    }

    /**
     * Builds the content: the title, the search field, the optional share toggle, and the list.
     * The list carries a hidden header that holds the quoted search term and the create-album
     * button.
     */
    @Override
    protected View getView() {
        View view = inflater.inflate(R.layout.dialog_album, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        //搜索
        et_search = (DTEditText) view.findViewById(R.id.et_search);
        et_search.setHint(R.string.create_or_search_album);
        et_search.setLongClickable(false);
        // Every edit refilters the list through updateList, including the clear done after a
        // successful create.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateList();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        // The share toggle exists only when isShowShare is set. Otherwise it stays hidden with no
        // click listener, so isShare stays false.
        if (isShowShare) {
            iv_share.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(onClickListener);
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(onClickListener);
        } else {
            iv_share.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }

        //列表
        list_view = (ListView) view.findViewById(R.id.list_view_y);
        // The list is sized in pixels from DuitangInit's screen metrics: full device width, and
        // device height minus the status bar and 145dp converted by dip2px.
        list_view.getLayoutParams().width = DuitangInit.DEVICE_WIDTH;
        list_view.getLayoutParams().height = DuitangInit.DEVICE_HEIGHT
                - DuitangInit.DEVICE_STATUS_HEIGHT - DuitangUtil.dip2px(context, 145);
        list_view.setCacheColorHint(Color.TRANSPARENT);
        list_view.setOnItemClickListener(onItemClickListener);

        // The header starts hidden, and updateList shows it only while a non-blank search term is
        // present.
        header_view = inflater.inflate(R.layout.dialog_album_list_header, null);
        header_view.setVisibility(View.GONE);
        tv_result = (TextView) header_view.findViewById(R.id.tv_result);
        tv_result.setVisibility(View.GONE);
        bt_result = (Button) header_view.findViewById(R.id.bt_result);
        bt_result.setText(R.string.create_album);
        bt_result.setVisibility(View.GONE);
        bt_result.setOnClickListener(onClickListener);

        // The header is added before the adapter is set, so it sits at list position 0 and album
        // rows start at position 1.
        list_view.addHeaderView(header_view);
        adapter = new AlbumDialogAdapter();
        list_view.setAdapter(adapter);

        //关闭按钮
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(onClickListener);

        return view;
    }

    private DTEditText et_search;
    private ImageView iv_share;
    private TextView tv_share;
    private ListView list_view;

    private View header_view;
    private TextView tv_result;
    private Button bt_result;

    private AlbumDialogAdapter adapter;
    /**
     * dataList holds every known album, with newly created ones at the front. itemList holds the
     * rows currently shown. tmpList collects matches during a search.
     */
    private ArrayList<Album> dataList = new ArrayList<Album>();
    private ArrayList<Album> itemList = new ArrayList<Album>();
    private ArrayList<Album> tmpList = new ArrayList<Album>();
    /**
     * isSearch tells onItemClick which list the tapped row came from. isShare is the share toggle
     * passed to onSelect.
     */
    private boolean isSearch = false;
    private boolean isShare = false;
    private Context context;
    private String title;
    private boolean isShowShare;
    private Listener listener;
    private LayoutInflater inflater;

    /**
     * Adapter over itemList. It reuses row views through a ViewHolder tag, so findViewById runs
     * once per inflated row.
     */
    private class AlbumDialogAdapter extends BaseAdapter {

        private class ViewHolder {

            TextView tv;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_album_list_item, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_y);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(itemList.get(position).getName());
            return convertView;
        }
    }

    /**
     * Subtracts one from the position to skip the header row. With no active search the index is
     * read from dataList; otherwise it is read from itemList, which holds the filtered matches.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            if (!isSearch) {
                listener.onSelect(dataList.get(position - 1), isShare);
            }
            else {
                listener.onSelect(itemList.get(position - 1), isShare);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The raw, untrimmed search text becomes the new album name.
                case R.id.bt_result :
                    createAlbum(et_search.getText().toString());
                    break;
                case R.id.bt_cancel :
                    dismiss();
                    break;
                case R.id.tv_share :
                case R.id.iv_share :
                    // Turning the toggle off always works. Turning it on needs the current user to
                    // be bound; otherwise a prompt offers to open BindWeiboActivity, and the
                    // toggle stays off.
                    if (isShare) {
                        isShare = false;
                        iv_share.setImageResource(R.drawable.dt_weibo_normal);
                        tv_share.setTextColor(Color.GRAY);
                    }
                    else {
                        if (DuitangInit.userBean.getBind()) {
                            isShare = true;
                            iv_share.setImageResource(R.drawable.dt_weibo);
                            tv_share.setTextColor(Color.DKGRAY);
                        }
                        else {
                            new AlertDialog(context, R.string.notify_bind_weibo,
                                    new AlertDialog.Listener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent loginIntent = new Intent(context,
                                                    BindWeiboActivity.class);
                                            context.startActivity(loginIntent);
                                        }

                                        @Override
                                        public void onCancel() {}
                                    }).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Trims the search text. A non-empty term keeps every album in dataList whose name contains it
     * as a case-sensitive substring, in dataList order, and shows the header. For example, with
     * albums "Cats" and "Dog cats", the term "cats" keeps only "Dog cats". An empty or
     * whitespace-only term restores every album and hides the header. Either way the list scrolls
     * back to the top.
     */
    private void updateList() {
        String words = et_search.getText().toString().trim();
        itemList.clear();
        // The quoted term is set even when it is empty; the header is hidden in that case.
        tv_result.setText("\"" + words + "\"");
        if (!words.equals("")) {
            isSearch = true;
            tmpList.clear();
            tv_result.setVisibility(View.VISIBLE);
            bt_result.setVisibility(View.VISIBLE);
            header_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getName().contains(words)) {
                    tmpList.add(dataList.get(i));
                }
            }
            itemList.addAll(tmpList);
        }
        else {
            isSearch = false;
            tv_result.setVisibility(View.GONE);
            bt_result.setVisibility(View.GONE);
            header_view.setVisibility(View.GONE);
            itemList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
        list_view.setSelection(0);
    }

    /**
     * Message codes the network callback sends to the handler.
     */
    private final int MSG_REQUEST_FAILED = 0;
    private final int MSG_HAS_ERROR = 1;
    private final int MSG_SUCCESS = 2;
    /**
     * Handler() binds to the looper of the thread that builds the dialog, so the callback's
     * results reach the views on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_FAILED :
                    DuitangUtil.showToast(context, R.string.dt_status_wrong);
                    break;
                case MSG_HAS_ERROR :
                    DuitangUtil.showToast(context, msg.getData().getString("msg"));
                    break;
                // Clearing the search text triggers updateList, which rebuilds itemList from
                // dataList with the new album at the front.
                case MSG_SUCCESS :
                    adapter.notifyDataSetChanged();
                    et_search.setText("");
                    list_view.setSelection(0);
                    break;
            }
        };
    };

    /**
     * Sends the untrimmed search text as the new album's name, encoded in the query. On status "1"
     * the album in the response goes to the front of dataList and is reported through onAdd. Any other status shows
     * the server's message as a toast.
     */
    private void createAlbum(String name) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        new DuitangBusinessImpl().postData(context, "http://www.albums.example/napi/album/create/?name="
                + Uri.encode(name), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // A null or empty body shows the generic failure toast. So does a body that is not
                // valid JSON or lacks status, data, album, id, name or message, since each get
                // throws JSONException.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject dataObject = new JSONObject(response);
                        if (dataObject.get("status").toString().equals("1")) {
                            Album album = new Album();
                            album.setId(dataObject.getJSONObject("data").getJSONObject("album")
                                    .get("id").toString());
                            album.setName(dataObject.getJSONObject("data").getJSONObject("album")
                                    .get("name").toString());
                            // Putting the album at index 0 of dataList makes it the first row once
                            // the search is cleared.
                            dataList.add(0, album);
                            itemList.clear();
                            itemList.add(album);
                            itemList.addAll(dataList);
                            handler.sendEmptyMessage(MSG_SUCCESS);
                            listener.onAdd(album);
                        }
                        else {
                            // 给handler发送错误信息
                            Message msg = new Message();
                            msg.what = MSG_HAS_ERROR;
                            Bundle data = new Bundle();
                            data.putString("msg", dataObject.get("message").toString());
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }
                }
                else {
                    handler.sendEmptyMessage(MSG_REQUEST_FAILED);
                }
            }
        });
    }

    /**
     * Callbacks to the dialog's owner: onAdd after the server confirms a new album, and onSelect
     * when a row is tapped.
     */
    public static interface Listener {
        public void onAdd(Album album);

        public void onSelect(Album album, boolean isShare);
    }
}
