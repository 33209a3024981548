/*
 * Shows a menu of labeled, optionally iconed cells in a grid that slides up from the bottom of the
 * screen. The constructor stores the arrays, column count and listener and then builds the view.
 * getView wires a GVAdapter over the arrays into the grid and routes taps back to the Listener.
 * Picking a cell or pressing cancel dismisses the dialog first, then reports the cell position or
 * the cancel.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.util.DuitangInit;

public class GridDialog extends DTDialog {

    private int[] icons;
    private String[] items;
    private Listener listener;
    private int columns;

    private Context context;

    /**
     * items must be non-null; icons may be null, and when given must have at least items.length
     * entries, matched by index.
     */
    public GridDialog(Context context, int[] icons, String[] items, int columns, Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.icons = icons;
        this.items = items;
        this.columns = columns;
        this.listener = listener;
        this.context = context;
        super.createView();
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
        super.setWindowGravity(Gravity.BOTTOM);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_grid, null);

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);

        GridView gv = (GridView) view.findViewById(R.id.gv_menu);
        // Rows follow from items.length and columns: 7 items in 3 columns give 3 rows, the last
        // holding one cell.
        gv.setNumColumns(columns);
        // Stretches the grid to the width held in DuitangInit.DEVICE_WIDTH rather than the
        // layout's own width.
        gv.getLayoutParams().width = DuitangInit.DEVICE_WIDTH;
        gv.setAdapter(new GVAdapter());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position is the index into items, passed on unchanged.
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

    private class GVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_grid_item, null);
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
