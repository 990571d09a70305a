/* Stand-in for xUtils' RequestParams (see com.lidroid.xutils.HttpUtils): query string parameters. */
package com.lidroid.xutils.http;

import java.net.URLEncoder;

/**
 * Holds only query-string parameters; xUtils' class also carries headers and body parameters.
 */
public class RequestParams {

    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        try {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getQueryString() {
        return query.toString();
    }
}
