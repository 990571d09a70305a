/*
 * Loads a bitmap at a target size through the shared Universal Image Loader. On completion it
 * records the image's height-to-width ratio in the static ImageUtils.rate and then calls the
 * callback. rate is one static field, so it holds the ratio of whichever load finished last. A
 * caller should read it inside its own callback.
 */
package com.evdazo.f3.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 异步加载图片（交给 Universal Image Loader），加载到后记下图片的高宽比（ImageUtils.rate）再回调。
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Bitmap imageDrawable);
    }

    /**
     * Used in place of a requested width or height of 0.
     */
    private final int maxWidth;
    private final int maxHeight;

    public AsyncImageLoader(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Width and height of 0 take the loader's own maximum size. */
    public void loadDrawableForArticleC(ImageView imageView, int width, int height, String url, boolean cache,
                                        final ImageCallback callback) {
        // A negative size is treated like 0. For example, width 0, height 400 and maxWidth 720
        // give a target of 720 by 400.
        ImageSize size = new ImageSize(width > 0 ? width : maxWidth, height > 0 ? height : maxHeight);
        // The one cache flag turns both memory and disk caching on or off.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
        ImageLoader.getInstance().loadImage(url, size, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The cast avoids integer division. An image 600 tall and 400 wide gives 1.5,
                // where int division would give 1. The callback runs only when loading succeeds.
                ImageUtils.rate = (double) loadedImage.getHeight() / loadedImage.getWidth();
                callback.imageLoaded(loadedImage);
            }
        });
    }
}
