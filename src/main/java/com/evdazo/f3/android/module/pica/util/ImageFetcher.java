/*
 * Loads images into ImageViews through the shared Universal Image Loader instance, with one set of
 * display options built in the constructor. Every load shows the same drawable while loading, for
 * an empty URI and on failure, and caches in memory and on disk.
 */
package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.widget.ImageView;

import com.evdazo.f3.ec602760.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载：交给 Universal Image Loader；setExitTasksEarly(true) 暂停加载，false 恢复。
 */
public class ImageFetcher {

    private final DisplayImageOptions options;

    public ImageFetcher(Context context, int imageSize) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.framework_img_loading_160)
                .showImageForEmptyUri(R.drawable.framework_img_loading_160).showImageOnFail(R.drawable.framework_img_loading_160)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Pausing or resuming the shared singleton affects every load in the app that goes through
     * that loader, not only this fetcher's loads.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        if (exitTasksEarly) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }
}
