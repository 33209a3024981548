/*
 * Declares the app-facing facade for network requests, settings retrieval and image loading, so
 * callers go through one interface rather than the HTTP and image-loading layers directly. Image
 * requests are either bound to an ImageView or delivered through BitmapCallback. The cache and
 * recycle methods then act on what those loads put into memory.
 */
package com.belvotro.frame.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;

public interface DuitangBusiness {
    void getData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler);

    void postData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler);

    void cancel(Context context);

    void fetchSettings(Context context, FetchSettingsCallback callback);

    void loadBitmap(Context context, String picPath, ImageView iv);

    void loadBitmap(Context context, String picPath, int width, int height, int resizeType, ImageView iv, boolean memoryCache, boolean discCache);

    void loadBitmap(Context context, String picPath, BitmapCallback callback);

    void loadBitmap(Context context, String picPath, int width, int height, int resizeType, BitmapCallback callback);

    Bitmap getBitmapFromCache(ImageView iv);

    Bitmap getBitmapFromCache(String uri);

    void recycleBitmap(ImageView iv);

    void recycleBitmap(String uri);

    /**
     * Only onCallback must be implemented; the start, failure and cancel hooks default to doing
     * nothing, so subclasses override just the events they need.
     */
    abstract class BitmapCallback {
        public abstract void onCallback(Bitmap bmp);

        public void onStart() {
        }

        public void onFailure(FailReason failReason) {
        }

        public void onCancel() {
        }
    }

    public static interface FetchSettingsCallback {
        public void onSuccess(String settings);

        public void onFailure(String errMsg);
    }
}
