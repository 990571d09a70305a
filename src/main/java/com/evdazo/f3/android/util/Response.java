/*
 * post is the single network step behind both execute paths. It clones the shared client so that
 * the per-call timeouts do not change the shared client, and it turns a non-2xx code into an
 * IOException. The XML path lets that exception, and any parse error, reach the caller. The JSON
 * path logs the error and returns null instead. The Response that comes back carries only the
 * success flag read from the reply.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;

import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.base.XMLHandler;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 同步请求（在任务线程里用）：XML 请求由 ContentValues 生成，应答交给 parseXML；
 * JSON 请求返回应答的 JSONObject。XML 应答的 Result 节点为 1 表示成功。
 */
public class Response {

    private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Milliseconds, used for both the connect timeout and the read timeout when the caller gives
     * no timeout.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    private boolean result;
    private Object tag;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Response execute(String url, ContentValues cv) throws Exception {
        return execute(url, cv, DEFAULT_TIMEOUT);
    }

    /**
     * timeout is in milliseconds. A reply body that is not well-formed XML throws from parse
     * before parseXML runs.
     */
    public Response execute(String url, ContentValues cv, int timeout) throws Exception {
        String body = post(url, RequestBody.create(XML, XMLHandler.initPostXML(cv)), timeout);
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(body)));
        return parseXML(document);
    }

    // 请求失败或应答不是 JSON 时返回 null
    public JSONObject execute(String url, JSONObject json) {
        try {
            return new JSONObject(post(url, RequestBody.create(JSON, json.toString()), DEFAULT_TIMEOUT));
        } catch (Exception e) {
            LogManager.logEx(e);
            return null;
        }
    }

    public Response parseXML(Document document) {
        Response response = new Response();
        getDefaultNode(document, response);
        return response;
    }

    public void getDefaultNode(Document document, Response response) {
        // A missing Result element reads as the empty string and counts as failure. So does any
        // text other than exactly 1, such as 1 with surrounding spaces.
        response.setResult("1".equals(getNodeByTagName(document, "Result")));
    }

    public String getNodeByTagName(Document document, String tagName) {
        NodeList nodes = document.getElementsByTagName(tagName);
        // Only the first matching element counts, taken in document order at any depth.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    private static String post(String url, RequestBody body, int timeout) throws IOException {
        OkHttpClient client = HttpManager.getClient().clone();
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        // execute blocks the calling thread until the reply arrives or a timeout expires.
        com.squareup.okhttp.Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body().string();
    }
}
