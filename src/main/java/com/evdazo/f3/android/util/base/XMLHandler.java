/*
 * Turns ContentValues into the UTF-8 XML text that Response posts.
 */
package com.evdazo.f3.android.util.base;

import android.content.ContentValues;

public class XMLHandler {

    // <Request><键>值</键>...</Request>
    public static String initPostXML(ContentValues cv) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request>");
        for (String key : cv.keySet()) {
            String value = cv.getAsString(key);
            // Only values are escaped. & is replaced first so that the entities added for < and >
            // are not escaped again. Keys become element names unchanged, and a null value gives
            // an empty element.
            xml.append('<').append(key).append('>').append(value == null ? "" : escape(value))
                    .append("</").append(key).append('>');
        }
        return xml.append("</Request>").toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
