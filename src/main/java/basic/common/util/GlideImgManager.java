/*
 * Wraps Glide behind one singleton. Most of the showImg, showImgAsBitmap, showImgAsGif and
 * thumbnail overloads fill in defaults and end in the full showImgInternal. That method picks the
 * decoder from the type and URL suffix, may add a thumbnail request, applies the error drawable,
 * size override and cache strategy, and loads into the ImageView. initDefaultConfig must run
 * first, because calls without their own Config fall back to the shared default and otherwise
 * return null. The Target each load returns is what cancelDownloading clears; the other methods
 * download into the cache, fetch bitmaps without a view, and clear Glide's caches.
 */
package basic.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import basic.common.log.LoggerUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.kx.android.ludo.R;

import java.io.File;

public class GlideImgManager {

    /**
     * -1 means keep the default Config's resource for that side; in the loadingImgRes/error_res
     * overload, a value of 0 or more replaces it on a cloned Config.
     */
    public static final int ERROR_RES_NO_CHANGE = -1;
    public static final int LOADING_RES_NO_CHANGE = -1;
    public static final boolean AUTO_FORMAT = true;

    private static GlideImgManager instance = new GlideImgManager();
    /**
     * This is the shared default, set by initDefaultConfig and used whenever a call passes no
     * Config of its own; it is null until then.
     */
    private Config config;

    private GlideImgManager() {
    }

    public static GlideImgManager getInstance() {
        return instance;
    }


    /**
     * This must be called before loading, otherwise any call that passes no Config logs an error
     * and returns null without loading.
     */
    public void initDefaultConfig(Config config) {
        this.config = config;
    }

    public Target showImg(Context context, ImageView imageView, String url) {
        // Defaults are TYPE_AUTO, caching on, no thumbnail and the default Config.
        return showImg(context, imageView, url, true);
    }

    public Target showImg(Context context, ImageView imageView, String url, boolean cacheAll) {
        // cacheAll becomes diskCacheEnable; false makes non-GIF loads skip both the memory and
        // disk caches.
        return showImg(context, imageView, url, TYPE_AUTO, cacheAll);
    }

    /**
     * @param context
     * @param imageView
     * @param url
     * @return
     */
    public Target showImgWithThumbnail(Context context, ImageView imageView, String url) {
        // Thumbnail variants add a second request for the same remote URL as its thumbnail; with
        // sizes 0, no size override is applied.
        return showImgWithThumbnail(context, imageView, url, null, null);
    }

    public Target showImgWithThumbnail(Context context, ImageView imageView, String url, ImageView.ScaleType sizeType, RequestListener listener) {
        return showImgInternal(context, imageView, url, TYPE_AUTO, null, true, true, true, sizeType, 0, 0, true, listener);
    }

    public Target showImgWithThumbnail(Context context, ImageView imageView, String url, ImageView.ScaleType sizeType, int imgWidth, int imgHeight, RequestListener listener) {
        // The width and height are applied only when both are above 0.
        return showImgInternal(context, imageView, url, TYPE_AUTO, null, true, true, true, sizeType, imgWidth, imgHeight, true, listener);
    }


    public void showImg(Context context, ImageView imageView, int resourcesId) {
        // The transparent color is set directly, with no Glide fallback.
        if (resourcesId == R.color.transparent) {
            imageView.setImageResource(resourcesId);
            return;
        }
        try {
            // Glide is used only if setImageResource throws, and a Glide failure is ignored as
            // well.
            imageView.setImageResource(resourcesId);
        } catch (Exception e) {
            try {
                Glide.with(context).load(resourcesId).into(imageView);
            } catch (Exception e1) {
            }
        }
    }

    public Target showImgAsBitmap(Context context, ImageView imageView, String url) {
        // TYPE_BITMAP makes even a ".gif" URL load as a still bitmap.
        return showImg(context, imageView, url, TYPE_BITMAP);
    }

    public Target showImgAsBitmapWithOverrideSize(Context context, ImageView imageView, String url, int imgWidth, int imgHeight) {
        // Bitmap at a fixed size, with no thumbnail and disk caching on; the size applies only
        // when both values are above 0.
        return showImgInternal(context, imageView, url, TYPE_BITMAP, null, true, true, false, null, imgWidth, imgHeight, true,
            null);
    }

    public Target showImgAsGif(Context context, ImageView imageView, String url) {
        // TYPE_GIF forces GIF decoding whatever the URL suffix.
        return showImg(context, imageView, url, TYPE_GIF);
    }

    public Target showImgAsGif(Context context, ImageView imageView, String url,
                               RequestListener listener) {
        return showImg(context, imageView, url, TYPE_GIF, listener);
    }


    public Target showImg(Context context, ImageView imageView, String url, int imgType) {
        return showImg(context, imageView, url, imgType, (RequestListener) null);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType, boolean cacheAll) {
        return showImg(context, imageView, url, imgType, cacheAll, null);
    }

    public Target showImg(Context context, ImageView imageView, String url,
                          RequestListener listener) {
        return showImg(context, imageView, url, TYPE_AUTO, listener);
    }

    public Target showImgAsBitmap(Context context, ImageView imageView, String url,
                                  RequestListener listener) {
        return showImg(context, imageView, url, TYPE_BITMAP, listener);
    }

    public Target showImgAsBitmap(Context context, ImageView imageView, String url,
                                  int width, int height
    ) {
        return showImgAsBitmapWithOverrideSize(context, imageView, url, width, height);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType,
                          RequestListener listener) {
        // The default Config field is passed on as is, so a null default is caught in
        // showImgInternal.
        return showImg(context, imageView, url, imgType, config, listener);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType, boolean cacheAll,
                          RequestListener listener) {
        return showImg(context, imageView, url, imgType, config, cacheAll, listener);
    }

    /**
     * 传 {@link #ERROR_RES_NO_CHANGE} 或者 {@link #LOADING_RES_NO_CHANGE}
     *
     * @param context
     * @param imageView
     * @param url
     * @param loadingImgRes
     * @param error_res
     * @return
     */
    public Target showImg(Context context, ImageView imageView, String url,
                          int loadingImgRes, int error_res) {
        return showImg(context, imageView, url, TYPE_AUTO, loadingImgRes,
            error_res);

    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType,
                          int loadingImgRes, int error_res) {
        return showImg(context, imageView, url, imgType, loadingImgRes,
            error_res, null);

    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType,
                          int loadingImgRes, int error_res,
                          RequestListener listener) {
        // When both are NO_CHANGE, this takes the ordinary default-Config path with caching on.
        if (loadingImgRes == LOADING_RES_NO_CHANGE && error_res == ERROR_RES_NO_CHANGE) {
            return showImg(context, imageView, url, imgType, true, listener);
        }
        // Overrides go on a clone, so the shared default is never changed. Example: loadingImgRes
        // -1 with an error id → the clone gets only the new error id, loadingImgFirst is false and
        // erroImgFirst is true.
        Config temp = config.cloneOne();
        if (loadingImgRes >= 0) {
            temp.setLoadingImgRes(loadingImgRes);
        }
        if (error_res >= 0) {
            temp.setErrorImgRes(error_res);
        }
        // Each flag is true only for a side the caller actually set.
        return showImgInternal(context, imageView, url, imgType, temp, loadingImgRes != LOADING_RES_NO_CHANGE,
            error_res != ERROR_RES_NO_CHANGE, listener);
    }

    public Target showImg(Context context, ImageView imageView, String url, Config config) {
        // The caller's Config is used as given, with both placeholder flags on and caching on.
        return showImg(context, imageView, url, TYPE_AUTO, config);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType, Config config) {
        return showImg(context, imageView, url, imgType, config, null);
    }

    public Target showImg(Context context, ImageView imageView, String url, Config config,
                          RequestListener listener) {
        return showImg(context, imageView, url, TYPE_AUTO, config, listener);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType, Config config,
                          RequestListener listener) {
        return showImgInternal(context, imageView, url, imgType, config, true, true, listener);
    }

    public Target showImg(Context context, ImageView imageView, String url, int imgType, Config config, boolean cacheAll,
                          RequestListener listener) {
        return showImgInternal(context, imageView, url, imgType, config, true, true, cacheAll, listener);
    }

    private Target showImgInternal(Context context, ImageView imageView, String url, int imgType,
                                   Config config, boolean loadingImgFirst, boolean erroImgFirst,
                                   RequestListener listener
    ) {
        // This defaults diskCacheEnable to true.
        return showImgInternal(context, imageView, url, imgType, config, loadingImgFirst, erroImgFirst, true, listener);
    }

    private Target showImgInternal(Context context, ImageView imageView, String url, int imgType,
                                   Config config, boolean loadingImgFirst, boolean erroImgFirst,
                                   boolean diskCacheEnable,
                                   RequestListener listener
    ) {
        // This path never adds a thumbnail and never overrides the size.
        return showImgInternal(context, imageView, url, imgType, config, loadingImgFirst, erroImgFirst, false, null, 0, 0,
            diskCacheEnable, listener);
    }

    /**
     * TYPE_AUTO lets Glide choose the decoder, TYPE_BITMAP forces a still bitmap, and TYPE_GIF
     * forces GIF decoding.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_GIF = 2;

    /**
     * @param context           上下文
     * @param imageView
     * @param url
     * @param imgType
     * @param config
     * @param loadingImgFirst   是否优先去取loadingImg配置
     * @param erroImgFirst      是否优先去取erroImg配置
     * @param thumbnailEnable   是否默认加缩略图配置（非gif且非本地路径时才生效）
     * @param sizeType          缩略图显示策略 ScaleType.CENTER_CROP时居中裁剪，否则fitCenter
     * @param imgWidth          自定义图片前景宽度
     * @param imgHeight         自定义图片前景高度
     * @return
     */
    private Target showImgInternal(Context context, ImageView imageView, String url, int imgType,
                                   Config config, boolean loadingImgFirst, boolean erroImgFirst,
                                   boolean thumbnailEnable,
                                   ImageView.ScaleType sizeType, int imgWidth, int imgHeight,
                                   boolean diskCacheEnable,
                                   RequestListener listener
    ) {

        // A Config passed in wins over the default; only when both are null does the call log an
        // error and return null.
        if (config == null && this.config == null) {
            LoggerUtil.e("Glide", "config不能为空,检查是否调用过initDefaultConfig");
            return null;
        }

        if (config == null) {
            config = this.config;
        }


        // Any exception while building or starting the request, including a null url reaching
        // endsWith, is swallowed, and the method returns null.
        try {

            RequestOptions options = new RequestOptions();
            // GIFs are detected by suffix alone, in lower or upper case. Example: "a.GIF" loads as
            // a GIF under TYPE_AUTO and as a bitmap under TYPE_BITMAP.
            boolean isGif = url.endsWith(".gif") || url.endsWith(".GIF");
           //按位图加载时不作为gif处理
            if (imgType == TYPE_BITMAP) {
                isGif = false;
            }

            RequestBuilder mBuilder = null;
            if (isGif) {
                // GIFs use AUTOMATIC disk caching, and the ALL/NONE choice further down is skipped
                // for them.
                options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                mBuilder = Glide.with(context).asGif().load(url);
            } else {
                if (imgType == TYPE_AUTO) {
                    mBuilder = Glide.with(context).load(url);
                } else {
                    if (imgType == TYPE_BITMAP) {
                        mBuilder = Glide.with(context).asBitmap().load(url);
                    } else {
                        // Any imgType other than AUTO or BITMAP, TYPE_GIF included, decodes as a
                        // GIF.
                        mBuilder = Glide.with(context).asGif().load(url);
                    }
                }
            }

            // A thumbnail is added only when enabled, when the URL does not end in lower-case
            // ".gif" (this test is case-sensitive, unlike isGif), and when
            // ImageUrlUtil.isLocalPath says the URL is not local.
            if (thumbnailEnable && !url.endsWith(".gif")) {
                RequestBuilder thumbnailBuilder = null;

                RequestOptions requestOptions = new RequestOptions();
                if (!ImageUrlUtil.isLocalPath(url)) {
                    if (imgType == TYPE_AUTO) {
                        thumbnailBuilder = Glide.with(context).load(url);
                    } else {
                        if (imgType == TYPE_BITMAP) {
                            thumbnailBuilder = Glide.with(context).asBitmap().load(url);
                        } else {
                            thumbnailBuilder = Glide.with(context).asGif().load(url);
                        }
                    }

                    // Only CENTER_CROP crops; null or any other ScaleType uses fitCenter.
                    if (sizeType != null && sizeType == ImageView.ScaleType.CENTER_CROP) {
                        requestOptions.centerCrop();
                    } else {
                        requestOptions.fitCenter();
                    }

                    // The thumbnail request carries only the crop or fit option set here.
                    thumbnailBuilder.apply(requestOptions);
                    mBuilder.thumbnail(thumbnailBuilder);
                }
            }


            //错误图

            if (erroImgFirst && config.onErrorImgRes >= 0) {
                // This needs erroImgFirst and an id of 0 or more; Config fields start at 0, so an
                // error id that was never set still passes the test.
                options.error(config.onErrorImgRes);
            }

            if (listener != null) {
                mBuilder.listener(listener);
            }

            // Both dimensions must be positive; with the 0 that most callers pass, Glide sizes the
            // image to the view.
            if (imgWidth > 0 && imgHeight > 0) {
                options.override(imgWidth, imgHeight);
            }

            // For non-GIFs, caching on keeps both source and transformed data on disk, while
            // caching off also bypasses the memory cache, so the image is fetched again.
            if (!isGif) {
                if (diskCacheEnable) {
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                } else {
                    options.skipMemoryCache(true);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
            }

            // The returned Target is the handle that cancelDownloading takes.
            return mBuilder.apply(options).into(imageView);

        } catch (Exception e) {
            //忽略加载异常
        }
        return null;

    }

    /**
     * 异步查找本地缓存，没找到的话自动下载
     *
     * @param context
     * @param url
     * @param cacheListener
     */
    public void findInCacheOrDownload(Context context, String url, SimpleTarget<File> cacheListener) {
        try {
            // Glide delivers the cached or freshly downloaded File to the given target; exceptions
            // are only printed.
            Glide.with(context).load(url).downloadOnly(cacheListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void findInCacheOrDownloadAsBitmap(Context context, String url, int imgWidth, int imgHeight,
                                              RequestListener<Bitmap> listener) {
        try {
            // This bitmap request has no view: the decoded result or the failure reaches only the
            // listener.
            Glide.with(context).asBitmap().load(url).listener(listener).into(imgWidth, imgHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 清理缓存
     *
     * @param context
     */
    public void clearDiskCache(final Context context) {
        // OriginalPictureManager's data is cleared on the caller's thread, then Glide's disk cache
        // on a new thread, because Glide's clearDiskCache must not run on the main thread.
        OriginalPictureManager.getInstance().clearSavedData();
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }.start();
    }

    /**
     * 取消下载
     *
     * @param context
     * @param target  当时showImg方法的返回值
     */
    public void cancelDownloading(Context context, Target target) {
        // A null Target, as returned by failed loads, is ignored.
        if (target == null) return;
        Glide.with(context).clear(target);
    }


    /**
     * Holds the error and loading resource ids; the setters chain, and cloneOne copies both, so
     * per-call overrides leave the shared default untouched.
     */
    public static class Config {

        private int onErrorImgRes;
        private int onLoadingImgRes;

        public Config setErrorImgRes(int errorImgRes) {
            this.onErrorImgRes = errorImgRes;
            return this;
        }

        public Config setLoadingImgRes(int onLoadingImgRes) {
            this.onLoadingImgRes = onLoadingImgRes;
            return this;
        }

        public Config cloneOne() {
            Config temp = new Config();
            temp.onErrorImgRes = onErrorImgRes;
            temp.onLoadingImgRes = onLoadingImgRes;
            return temp;
        }

    }

    /**
     * 以缩略图方式展示图片
     *
     * @param url
     * @param needShowPic
     */
    public void transformInToShowPic(Context context, ImageView imageView, String url, ImageView.ScaleType sizeType, boolean needShowPic, RequestListener listener) {
        // Runs the same request as showImgWithThumbnail: TYPE_AUTO, the default Config, a
        // thumbnail, the given ScaleType and disk caching on.
        transformInToShowPic(context, imageView, url, TYPE_AUTO, null, true, true, true, sizeType, 0, 0, true, needShowPic, listener);
    }

    /**
     * 以缩略图方式展示图片
     *
     * @param url
     * @param needShowPic
     */
    @Deprecated
    private void transformInToShowPic(Context context, ImageView imageView, String url, int imgType,
                                      Config config, boolean loadingImgFirst, boolean erroImgFirst,
                                      boolean thumbnailEnable,
                                      ImageView.ScaleType sizeType, int imgWidth, int imgHeight,
                                      boolean diskCacheEnable,
                                      boolean needShowPic, RequestListener listener) {
        showImgInternal(context, imageView, url, imgType, config, loadingImgFirst, erroImgFirst, thumbnailEnable,
            sizeType, imgWidth, imgHeight, diskCacheEnable, listener);
    }
}
