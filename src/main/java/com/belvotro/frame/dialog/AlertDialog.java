/*
 * Shows a non-cancelable message dialog with confirm and cancel buttons and reports the choice to
 * a Listener. Each button dismisses the dialog before calling its listener method, and back
 * presses or outside touches do not close it.
 */
package com.belvotro.frame.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.OnClickListenerDelay;

public class AlertDialog extends DTDialog {

    private String msg;
    private Listener listener;

    private Button btn_confirm;
    private Button btn_cancel;

    private Context context;


    public AlertDialog(Context context, String msg, Listener listener) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        this.context = context;
        // msg, listener and context are set before this call because getView reads all three.
        super.createView();
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);

    }

    public AlertDialog(Context context, int msgStrResId, Listener listener) {
        this(context, context.getString(msgStrResId), listener);
    }

    /**
     * leftBtnStr labels the confirm button and rightBtnStr labels the cancel button; both are
     * string resource ids.
     */
    public AlertDialog(Context context, int msgStrResId, int leftBtnStr, int rightBtnStr, Listener listener) {
        this(context, msgStrResId, listener);
        btn_confirm.setText(leftBtnStr);
        btn_cancel.setText(rightBtnStr);
    }

    @Override
    protected View getView() {
        // Also stores the two buttons in fields so the label-setting constructor can reach them.
        View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_alert, null);

        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        btn_confirm = (Button) view.findViewById(R.id.bt_confirm);
        btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

        tv_msg.setText(msg);

        btn_confirm.setOnClickListener(new OnClickListenerDelay() {
            @Override
            public void onClickDelay(View v) {
                dismiss();
                // listener is called directly, so it must not be null.
                listener.onConfirm();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListenerDelay() {
            @Override
            public void onClickDelay(View v) {
                dismiss();
                listener.onCancel();
            }
        });

        return view;
    }

    /**
     * onConfirm is called for the confirm button and onCancel for the cancel button.
     */
    public interface Listener {

        public void onConfirm();

        public void onCancel();
    }

}
