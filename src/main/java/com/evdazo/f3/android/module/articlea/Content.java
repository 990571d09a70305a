/*
 * Immutable value for one block of article body. All three strings are fixed in the constructor
 * and only read back through getters; nothing here checks them, so a block without an image just
 * carries whatever the caller passed.
 */
package com.evdazo.f3.android.module.articlea;

/**
 * 文章正文的一段：文字，以及可选的图片和图片说明。
 */
public class Content {

    private final String letter;
    private final String imageUrl;
    private final String imageDesc;

    public Content(String letter, String imageUrl, String imageDesc) {
        this.letter = letter;
        this.imageUrl = imageUrl;
        this.imageDesc = imageDesc;
    }

    public String getLetter() {
        return letter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }
}
