/*
 * Implements the facade by forwarding HTTP calls to the Api singleton and handing image work to a
 * Universal Image Loader instance taken from the application object. Every loadBitmap overload
 * skips null or empty paths and fetches the ImageLoader on first use. It then turns the path into
 * a full image URL through DuitangUtil, and either displays the image into a view or adapts the
 * library's listener onto BitmapCallback. Cache lookups and recycling touch only the loader's
 * memory cache, and do nothing until some loadBitmap call has set imgLoader.
 */
package com.belvotro.frame.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvotro.frame.api.Api;
import com.belvotro.frame.app.DTApplication;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.common.APICompat;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;

import org.json.JSONObject;

public class DuitangBusinessImpl implements DuitangBusiness {
    /**
     * Stays null until the first loadBitmap call, so getBitmapFromCache returns null and
     * recycleBitmap does nothing before then.
     */
    private ImageLoader imgLoader;
    /**
     * Built once per instance: memory caching depends on the runtime reporting free memory above
     * zero, and disc caching on external storage space above zero, both at construction. RGB_565
     * uses two bytes per pixel instead of four, and each image fades in over 300 ms after the view
     * is reset.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(Runtime.getRuntime().freeMemory() > 0).cacheOnDisc(APICompat.getAvailableExternalStorageSize() > 0)
            .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    @Override
    public void getData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        Api.getInstance().getData(context, url, params, handler);
    }

    @Override
    public void postData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        Api.getInstance().postData(context, url, params, handler);
    }

    @Override
    public void cancel(Context context) {
        Api.getInstance().cancel(context);
    }

    @Override
    public void fetchSettings(Context context, final FetchSettingsCallback callback) {
        // Sends no parameters; the anonymous handler keeps its own isSuccess flag so onFinish can
        // tell whether onSuccess ran.
        Api.getInstance().getData(context, "http://www.pinboard-app.example/napi/settings/", null, new AsyncHttpResponseHandler() {
            boolean isSuccess = false;

            @Override
            public void onSuccess(String data) {
                isSuccess = true;
                try {
                    // Only a body whose status is "1" and whose data object has
                    // IS_RECOMMEND_APPS_ENABLED updates DuitangInit.isShowApp; for example a value
                    // of 1 sets it true, 0 sets it false, and a missing key leaves it unchanged.
                    if (data != null && !data.equals("")) {
                        JSONObject obj = new JSONObject(data);
                        if (obj.has("status")
                                && obj.get("status").toString().equals("1")
                                && obj.has("data")) {
                            if (obj.getJSONObject("data").has("IS_RECOMMEND_APPS_ENABLED")) {
                                DuitangInit.isShowApp = obj
                                        .getJSONObject("data").get("IS_RECOMMEND_APPS_ENABLED").toString()
                                        .equals("1");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so callers get the raw body even when
                // isShowApp was not updated.
                callback.onSuccess(data);
            }

            @Override
            public void onFinish() {
                // Failure is reported from onFinish, and only when onSuccess has not set
                // isSuccess.
                if (!isSuccess) callback.onFailure("");
            }
        });
    }

    @Override
    public void loadBitmap(Context context, String picPath, ImageView iv) {
        if (picPath == null || picPath.equals("")) {
            return;
        }
        // The loader comes from the DTApplication field, so the context's application must be a
        // DTApplication or the cast throws.
        if (imgLoader == null) {
            imgLoader = ((DTApplication) context.getApplicationContext())
                    .imgLoader;
        }
        imgLoader.displayImage(DuitangUtil.getDuitangImgUrl(picPath), iv, defaultOptions);
    }

    @Override
    public void loadBitmap(Context context, String picPath, int width,
                           int height, int resizeType, ImageView iv, boolean memCache, boolean discCache) {
        if (picPath == null || picPath.equals("")) {
            return;
        }
        if (imgLoader == null) {
            imgLoader = ((DTApplication) context.getApplicationContext())
                    .imgLoader;
        }
        // Copies defaultOptions and overrides only the two cache flags, so the fade-in, RGB_565
        // and view reset still apply.
        DisplayImageOptions op = new DisplayImageOptions.Builder().cloneFrom(defaultOptions)
                .cacheOnDisc(discCache).cacheInMemory(memCache).build();
        // Width, height and resizeType reach the loader only through the URL that DuitangUtil
        // builds from them.
        imgLoader.displayImage(DuitangUtil.getDuitangImgUrl(picPath, width,
                height, resizeType), iv, op);
    }

    @Override
    public void loadBitmap(Context context, String picPath, final BitmapCallback callback) {
        if (picPath == null || picPath.equals("")) {
            return;
        }
        if (imgLoader == null) {
            imgLoader = ((DTApplication) context.getApplicationContext())
                    .imgLoader;
        }
        // loadImage has no target view, so the bitmap reaches the caller only through the
        // callback; each library event maps one-to-one onto a BitmapCallback method.
        imgLoader.loadImage(DuitangUtil.getDuitangImgUrl(picPath), defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callback.onStart();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailure(failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                callback.onCallback(bmp);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                callback.onCancel();
            }
        });
    }

    @Override
    public void loadBitmap(Context context, String picPath, int width,
                           int height, int resizeType, final BitmapCallback callback) {
        if (picPath == null || picPath.equals("")) {
            return;
        }
        if (imgLoader == null) {
            imgLoader = ((DTApplication) context.getApplicationContext())
                    .imgLoader;
        }
        // Same adapter as the callback overload but with the sized URL; unlike the sized view
        // overload, it keeps defaultOptions' cache settings.
        imgLoader.loadImage(DuitangUtil.getDuitangImgUrl(picPath, width, height, resizeType), defaultOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        callback.onStart();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        callback.onFailure(failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                        callback.onCallback(bmp);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        callback.onCancel();
                    }
                });
    }

    @Override
    public Bitmap getBitmapFromCache(ImageView iv) {
        Bitmap bmp = null;
        if (imgLoader != null) {
            // Resolves the view to the URI the loader has recorded for it, then delegates to the
            // URI lookup; an unrecorded view gives null.
            String uri = imgLoader.getLoadingUriForView(iv);
            if (uri != null) {
                bmp = getBitmapFromCache(uri);
            }
        }
        return bmp;
    }

    @Override
    public Bitmap getBitmapFromCache(String uri) {
        Bitmap bmp = null;
        if (imgLoader != null) {
            MemoryCacheAware<String, Bitmap> memCache = imgLoader.getMemoryCache();
            // Looks only in memory; a bitmap held on disc alone is not returned.
            if (memCache != null && memCache.keys().contains(uri)) {
                bmp = memCache.get(uri);
            }
        }
        return bmp;
    }

    @Override
    public void recycleBitmap(ImageView iv) {
        if (imgLoader != null) {
            String uri = imgLoader.getLoadingUriForView(iv);
            // Cancels any pending display for the view before its bitmap is freed.
            imgLoader.cancelDisplayTask(iv);
            if (uri != null) {
                recycleBitmap(uri);
            }
        }
    }

    @Override
    public void recycleBitmap(String uri) {
        if (imgLoader != null) {
            MemoryCacheAware<String, Bitmap> memCache = imgLoader.getMemoryCache();
            if (memCache != null && memCache.keys().contains(uri)) {
                Bitmap bmp = memCache.get(uri);
                // Recycling frees the pixel memory, so no view should draw this bitmap afterwards;
                // the entry is removed even when the bitmap was already recycled.
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
                memCache.remove(uri);
            }
        }
    }
}
