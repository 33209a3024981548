/*
 * Builds the about screen: it hides the window title, fills in the title and a version line, and
 * wires two buttons, one opening WebActivity on a fixed page and one acting as back.
 */
package com.belvotro.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.DTActivity;
import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.util.DuitangInit;

import java.util.Calendar;
import java.util.Locale;

/**
 * @className AboutActivity
 * @packageName com.belvotro.frame.activity
 * @description 关于activity
 */
public class AboutActivity extends DTActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_about);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.dt_title_about);

        TextView app_version = (TextView) findViewById(R.id.version);
        // The version line joins "v" and the version name, the copy flag string, the current year
        // from a China-locale calendar, and the company string, with single spaces between them.
        app_version.setText("v" + DuitangInit.APP_VERSION_NAME + " "
                + getString(R.string.dt_flag_copy) + " "
                + Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + " "
                + getString(R.string.dt_about_company));

        Button goto_duitang = (Button) findViewById(R.id.goto_duitang);
        goto_duitang.setOnClickListener(new OnClickListenerDelay() {

            @Override
            public void onClickDelay(View v) {

                // WebActivity reads the page address from the "url" extra.
                Intent intent = new Intent(AboutActivity.this,
                        WebActivity.class);
                intent.putExtra("url", "http://www.imageboard.example");
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back icon delegates to onBackPressed, so it behaves the same as the system
                // back key.
                onBackPressed();
            }
        });
    }

}
