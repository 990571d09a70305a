package com.evdazo.f3.android.util;

/**
 * Static state only; nothing here is reset between screens.
 */
public class ImageUtils {

    /** Height over width of the picture AsyncImageLoader decoded last. */
    public static double rate;
}
