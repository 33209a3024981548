/*
 * Shows a full-width share form with a title, editable text prefilled from desc, and an optional
 * photo loaded from photo_path. Each edit runs showWordsCount, which updates the remaining or
 * exceeded counter. That method enables submit only while the measured length is between 1 and
 * 280. Both buttons use OnClickListenerDelay and dismiss the dialog; submit also passes the
 * trimmed text to Listener.onSubmit.
 */
package com.belvotro.huabao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.dialog.DTDialog;
import com.belvotro.frame.factory.BusinessFactory;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.view.DTEditText;
import com.belvotro.huabao.R;

/**
 * 分享信息对话框
 *
 */
public class ShareDialog extends DTDialog {

    public ShareDialog(Context context, String title, String desc, String photo_path,
            final Listener listener) {
        super(context, R.style.DT_DIALOG_THEME_SLIDE);
        this.context = context;
        this.title = title;
        this.desc = desc;
        this.photo_path = photo_path;
        this.listener = listener;

        super.createView();
        super.setWindowAnimations(R.style.DT_ANIMATIONS_SLIDE_FROM_BOTTOM);
        super.setWindowSize(DuitangInit.DEVICE_WIDTH, DuitangInit.DEVICE_HEIGHT
                - DuitangInit.DEVICE_STATUS_HEIGHT);
    }

    /**
     * Resolves the title from a string resource and delegates to the main constructor.
     */
    public ShareDialog(Context context, int titleStrResId, String desc, String photo_path,
            final Listener listener) {
        this(context, context.getString(titleStrResId), desc, photo_path, listener);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        et_content = (DTEditText) view.findViewById(R.id.et_dialog_content);
        et_content.setLongClickable(false);
        // A null desc leaves the field empty, which keeps submit disabled.
        if (desc != null) {
            et_content.setText(desc);
        }
        tv_words_count = (TextView) view.findViewById(R.id.tv_words_count);
        bt_submit = (ImageButton) view.findViewById(R.id.bt_submit);
        if (et_content.getText().toString().trim().equals("")) {
            bt_submit.setEnabled(false);
        }
        // Called once here because the prefill above happens before the text watcher is attached,
        // so the watcher does not fire for it.
        showWordsCount();

        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        // With a null or empty photo path, the image view is hidden instead of loaded.
        if (photo_path != null && !photo_path.equals("")) {
            BusinessFactory bf = new DuitangFactory();
            DuitangBusiness duitangBusiness = bf.getBusiness();
            duitangBusiness.loadBitmap(context, photo_path, iv_photo);
        }
        else {
            iv_photo.setVisibility(View.GONE);
        }

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);

        bt_submit.setOnClickListener(new OnClickListenerDelay() {

            @Override
            public void onClickDelay(View v) {
                dismiss();
                listener.onSubmit(et_content.getText().toString().trim());
            }
        });
        bt_cancel.setOnClickListener(new OnClickListenerDelay() {

            @Override
            public void onClickDelay(View v) {
                dismiss();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showWordsCount();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;
    }

    private TextView tv_title;
    private DTEditText et_content;
    private TextView tv_words_count;
    private Context context;
    private ImageButton bt_submit;
    private String title;
    private String desc;
    private String photo_path;
    private Listener listener;

    /**
     * Measures the trimmed text with DuitangUtil.length, treats 280 as the limit, and shows half
     * the difference as the count. For example, length 10 shows (280 - 10) / 2 = 135 remaining,
     * and length 290 shows (290 - 280) / 2 = 5 over. Submit is enabled for lengths 1 to 280 and
     * disabled for 0 or above 280.
     */
    private void showWordsCount() {
        int length = DuitangUtil.length(et_content.getText().toString().trim());
        if (length == 0) {
            tv_words_count.setText(context.getString(R.string.remainder) + ((280 - length) / 2)
                    + context.getString(R.string.word));
            tv_words_count.setTextColor(Color.LTGRAY);
            bt_submit.setEnabled(false);
        }
        else if (length > 0 && length < 279) {
            tv_words_count.setText(context.getString(R.string.remainder) + ((280 - length) / 2)
                    + context.getString(R.string.word));
            tv_words_count.setTextColor(Color.LTGRAY);
            bt_submit.setEnabled(true);
        }
        else if (length == 279 || length == 280) {
            tv_words_count.setText("");
            tv_words_count.setTextColor(Color.LTGRAY);
            bt_submit.setEnabled(true);
        }
        else if (length == 281) {
            tv_words_count.setText(context.getString(R.string.exceed) + 1
                    + context.getString(R.string.word));
            tv_words_count.setTextColor(Color.RED);
            bt_submit.setEnabled(false);
        }
        else {
            tv_words_count.setText(context.getString(R.string.exceed) + ((length - 280) / 2)
                    + context.getString(R.string.word));
            tv_words_count.setTextColor(Color.RED);
            bt_submit.setEnabled(false);
        }
    }

    /**
     * Receives the trimmed share text after the dialog is dismissed.
     */
    public static interface Listener {
        public void onSubmit(String content);
    }
}
