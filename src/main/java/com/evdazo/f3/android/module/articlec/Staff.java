/*
 * Immutable item read once from a JSON object. Each field comes from the key of the same name; for
 * example, name comes from "name". After that, fields are only read back through getters.
 */
package com.evdazo.f3.android.module.articlec;

import org.json.JSONObject;

/**
 * 员工风采的一项：姓名、职位、头像、图片、电话和 HTML 介绍。
 */
public class Staff {

    private final String name;
    private final String position;
    private final String iconurl;
    private final String imageurl;
    private final String phone;
    private final String introductions;

    public Staff(JSONObject json) {
        // optString does not throw on a missing key, so an incomplete object still builds a Staff,
        // with empty strings for the absent keys.
        name = json.optString("name");
        position = json.optString("position");
        iconurl = json.optString("iconurl");
        imageurl = json.optString("imageurl");
        phone = json.optString("phone");
        introductions = json.optString("introductions");
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroductions() {
        return introductions;
    }
}
