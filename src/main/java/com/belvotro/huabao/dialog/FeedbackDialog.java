/*
 * Shows a full-width feedback form with name, email and content fields, and passes the trimmed
 * values to Listener.onSubmit after closing. A shared text watcher enables submit only while all
 * three fields hold non-blank text. The submit handler checks email and content again and shows a
 * toast for whichever is blank first.
 */
package com.belvotro.huabao.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.belvotro.frame.dialog.DTDialog;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.view.DTEditText;
import com.belvotro.huabao.R;

/**
 * 意见反馈对话框
 *
 */
public class FeedbackDialog extends DTDialog {

    /**
     * The window is sized to the full device width and the device height minus the status bar.
     */
    public FeedbackDialog(Context context, final Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.context = context;
        this.listener = listener;

        super.createView();
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
        super.setWindowSize(DuitangInit.DEVICE_WIDTH, DuitangInit.DEVICE_HEIGHT
                - DuitangInit.DEVICE_STATUS_HEIGHT);

    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);

        et_user = (DTEditText) view.findViewById(R.id.et_dialog_user);
        et_user.setLongClickable(false);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_submit = (ImageButton) view.findViewById(R.id.bt_submit);
        // Submit starts disabled because all fields start empty; the watcher enables it later.
        bt_submit.setEnabled(false);
        et_email = (DTEditText) view.findViewById(R.id.et_dialog_email);
        et_email.setLongClickable(false);
        et_content = (DTEditText) view.findViewById(R.id.et_dialog_content);
        et_content.setLongClickable(false);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailStr = et_email.getText().toString().trim();
                String contentStr = et_content.getText().toString().trim();
                // Email is checked before content, so when both are blank only the email prompt
                // appears.
                if (emailStr.equals("")) {
                    DuitangUtil.showToast(context, R.string.please_input_email);
                }
                else if (contentStr.equals("")) {
                    DuitangUtil.showToast(context, R.string.please_input_feedback_content);
                }
                else {
                    dismiss();
                    listener.onSubmit(et_user.getText().toString().trim(), emailStr, contentStr);
                }
            }
        });

        et_user.addTextChangedListener(watcher);
        et_email.addTextChangedListener(watcher);
        et_content.addTextChangedListener(watcher);

        return view;
    }

    private DTEditText et_user;
    private DTEditText et_email;
    private DTEditText et_content;
    private ImageButton bt_submit;

    /**
     * One watcher is shared by all three fields. On every edit it recomputes the button state from
     * all fields, so it does not matter which field changed. Whitespace-only input counts as
     * empty.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            bt_submit.setEnabled(!et_user.getText().toString().trim().equals("")
                    && !et_email.getText().toString().trim().equals("")
                    && !et_content.getText().toString().trim().equals(""));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private Context context;
    private Listener listener;

    /**
     * Receives the trimmed name, email and content once the form passes the checks.
     */
    public static interface Listener {
        public void onSubmit(String user, String email, String content);
    }
}
