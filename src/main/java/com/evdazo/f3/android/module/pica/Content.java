/*
 * Immutable, serializable picture entry of a gallery item: one image link and its caption. Entries
 * are read from the server reply or from the collect image table.
 */
package com.evdazo.f3.android.module.pica;

import java.io.Serializable;

/**
 * 图集里的一张图片和它的说明。
 */
public class Content implements Serializable {

    private final String imgUrl;
    private final String description;

    public Content(String imgUrl, String description) {
        this.imgUrl = imgUrl;
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
