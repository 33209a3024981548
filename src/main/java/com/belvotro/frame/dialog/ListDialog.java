/*
 * Shows a titled list menu that slides up from the bottom of the screen, with text rows or
 * icon-and-text rows. The constructors store the title, items, optional icons and listener and
 * then build the view. getView fills the title, attaches an LVAdapter over the arrays and sends
 * taps to the Listener. Choosing a row or pressing cancel dismisses the dialog first and then
 * reports the row index or the cancel.
 */
package com.belvotro.frame.dialog;

import android.content.Context;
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

import com.belvotro.frame.R;
import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.util.DuitangInit;

public class ListDialog extends DTDialog {

    private String title;
    private int[] icons;
    private String[] items;
    private Listener listener;

    private Context context;

    /**
     * This constructor takes no icons, so every row uses the text-only layout.
     */
    public ListDialog(Context context, String title, String[] items, Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.title = title;
        this.items = items;
        this.listener = listener;
        this.context = context;
        super.createView();
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
        super.setWindowGravity(Gravity.BOTTOM);
    }

    public ListDialog(Context context, int titleStrResId, String[] items, Listener listener) {
        // Resolves the title from a string resource id before delegating.
        this(context, context.getString(titleStrResId), items, listener);
    }

    /**
     * icons, when given, must have at least items.length entries; icon i goes with item i.
     */
    public ListDialog(Context context, String title, int[] icons, String[] items, Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.title = title;
        this.icons = icons;
        this.items = items;
        this.listener = listener;
        this.context = context;
        // All fields are set before this call because getView reads them.
        super.createView();
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
        super.setWindowGravity(Gravity.BOTTOM);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list, null);

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        ListView lv = (ListView) view.findViewById(R.id.lv_menu);
        // Forces the list to the width held in DuitangInit.DEVICE_WIDTH.
        lv.getLayoutParams().width = DuitangInit.DEVICE_WIDTH;
        lv.setAdapter(new LVAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position indexes items directly; with items {"A","B","C"}, tapping B reports 1.
                listener.onItemClick(position);
            }
        });


        bt_cancel.setOnClickListener(new OnClickListenerDelay() {
            @Override
            public void onClickDelay(View v) {
                dismiss();
                listener.onCancel();
            }
        });

        return view;
    }

    public interface Listener {

        public void onItemClick(int index);

        public void onCancel();
    }

    private class LVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row; a row is identified by its position, as getItemId shows.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Whether icons is present picks the layout: dt_dialog_list_item1 with an icon view,
            // dt_dialog_list_item2 without.
            if (icons != null) {
                view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list_item1, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list_item2, null);
            }
            if (icons != null) {
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                iv_icon.setImageResource(icons[position]);
            }
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            tv_item.setText(items[position]);
            return view;
        }
    }
}
