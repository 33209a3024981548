/*
 * Downloads an APK into the download folder on external storage and launches the system package
 * installer, showing progress in a dialog. setApkUrl or downloadOtherApk fixes the URL and the
 * target file name. checkUpdateInfo then installs an already downloaded file or opens the dialog,
 * which starts a background thread. That thread streams the file in 1 KB chunks and posts progress
 * through a static Handler; on completion it installs the file and exits. The context must be a
 * WelcomeActivity, because missing storage, cancel and failure all hand control back through its
 * redirectAct.
 */
package com.belvotro.frame.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.belvotro.frame.R;
import com.belvotro.frame.activity.WelcomeActivity;
import com.belvotro.frame.util.DuitangUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

    private String apkUrl = "";

    /**
     * Computed once, when the class loads.
     */
    private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/download/";

    /**
     * The last path segment of apkUrl appended to savePath; for example .../files/app.apk gives
     * savePath followed by app.apk.
     */
    private String apkFile = "";

    private Context mContext;

    private int progress = 0;

    /**
     * Stop flags checked by the download loop: isCanceled is set by cancel() and interceptFlag by
     * cancelDownload; either one ends the loop and deletes the partial file.
     */
    private boolean isCanceled = false;

    private boolean interceptFlag = false;

    private Dialog downloadDialog;

    private ProgressBar mProgress;

    /**
     * Bound to the looper of the thread that loads the class; the download thread posts all dialog
     * and install work through it.
     */
    private static Handler mHandler = new Handler();

    public UpdateManager(Context ctx) {
        this.mContext = ctx;
    }

    public void cancel() {
        this.isCanceled = true;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        // A URL with no slash makes lastIndexOf return -1, so the whole string becomes the file
        // name.
        apkFile = savePath + apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
    }

    public void checkUpdateInfo() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DuitangUtil.showToast(mContext, R.string.dt_check_sdcard);
            ((WelcomeActivity) mContext).redirectAct();
            return;
        }
        // A file left by an earlier completed download is installed without downloading again;
        // only its name decides this.
        if (new File(apkFile).exists()) {
            installApk();
            DuitangUtil.exit(mContext, false);
        } else {
            showDownloadDialog();
        }
    }

    public void downloadOtherApk(String apkurl) {
        this.apkUrl = apkurl;
        if (apkurl != null) {
            apkFile = savePath + apkurl.substring(apkurl.lastIndexOf("/") + 1);
        }
        checkUpdateInfo();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.dt_downing_apk) + " " + progress + "%");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dt_dialog_update, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v).setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDownload();
                    }
                }).setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.show();
        // Both flags are cleared just before the thread starts, so a stop request from an earlier
        // dialog does not end this download.
        isCanceled = false;
        interceptFlag = false;
        new Thread(mdownApkRunnable).start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File apk = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(apk);
                int count = 0;
                byte buf[] = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Percentage of the declared content length; for example 51200 of 204800 bytes
                    // gives 25.
                    progress = (int) (((float) count / length) * 100);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.setTitle(mContext
                                    .getString(R.string.dt_downing_apk) + " " + progress + "%");
                            mProgress.setProgress(progress);
                        }
                    });

                    // A read that returns no bytes ends the download; install and exit are posted
                    // to the handler before the loop breaks.
                    if (numread <= 0) {
                        // 下载完成  
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadDialog.dismiss();
                                installApk();
                                DuitangUtil.exit(mContext, false);
                            }
                        });
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!isCanceled && !interceptFlag);
                fos.close();
                is.close();
                // A stopped download leaves an incomplete file, which is deleted so that
                // checkUpdateInfo's existence check does not install it later.
                if (isCanceled || interceptFlag) apk.delete();
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or file error shows a toast, closes the dialog, returns to the
                // welcome flow and removes whatever was written.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DuitangUtil.showToast(mContext, R.string.dt_download_failed);
                        cancelDownload();
                        new File(apkFile).delete();
                    }
                });
            }
        }

    };

    private void cancelDownload() {
        downloadDialog.dismiss();
        interceptFlag = true;
        WelcomeActivity wa = (WelcomeActivity) mContext;
        wa.redirectAct();
    }

    private void installApk() {
        // Rebuilds the path from apkUrl rather than reading apkFile; both use the same
        // last-segment rule.
        File apkfile = new File(savePath + apkUrl.substring(apkUrl.lastIndexOf("/")+1));
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

}
