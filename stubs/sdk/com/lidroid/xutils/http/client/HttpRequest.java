/* Stand-in for xUtils' HttpRequest (see com.lidroid.xutils.HttpUtils). */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
