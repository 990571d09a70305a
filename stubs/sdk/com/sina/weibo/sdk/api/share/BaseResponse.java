/* Stand-in for the Sina Weibo SDK's BaseResponse: the result code of a share. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
