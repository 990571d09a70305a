/*
 * Builds and sends the member-card requests used by the personal-centre screens. Most methods put
 * the fixed client and ecid entries plus their own fields into a String-to-String HashMap, turn it
 * into JSON with Gson, and pass it to HttpManager.postAsync with the caller's callback and tag.
 * Results come back only through that callback. The tag groups a caller's requests so
 * destroyAllTask can cancel them together. Requests that carry a pay password are RSA-encrypted
 * with the embedded public key and posted as bytes instead of a JSON string, and two methods only
 * build a URL.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.RSAUtils;
import com.evdazo.f3.ec602760.android.R;

import java.util.HashMap;

public class McNetController {

    /**
     * Base of the request URLs in this class except viewCardDetail, which uses its own host. Paths
     * are concatenated directly, so they must not begin with a slash because this value already
     * ends with one.
     */
    private static final String HOST_ADDRESS = "https://app.membercard.example/";
    /**
     * Public key used by every RSA call in this class: postWithRsa, savePayPwd and
     * rsaEncodeByPubKeyBase64.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsiBdCx1KOXsYyVCnukPWb15QeqpmtMrF6POd8hd0NGS3igUjPzOlhpJMn+pwoL/pzx55//SYrqM229g2hwQUHCjsefG3toeCuNJCiIbMAxKDe31W+3nKvVBq0tEwIQd8TWw4bgN/avpVaZKY3afFR9OegtRfcVjiX3AnRsaw8cQIDAQAB";
    /**
     * Kept as a string because every parameter map here holds only strings. Paged calls send it
     * next to curPage.
     */
    private static final String PAGE_SIZE = "10";

    /**
     * The screens in this package pass themselves as the tag when posting and call this from
     * onDestroy, so their pending requests are cancelled by that same object.
     */
    public static void destroyAllTask(Object tag) {
        HttpManager.cancelTag(tag);
    }

    /**
     * Encrypts the whole JSON text as one block, not field by field, and posts the encrypted
     * bytes. If encryption throws, nothing is posted and the exception goes to the caller.
     */
    public static void postWithRsa(String url, String strParams, HttpManager.ResultCallback callback, Object tag) throws Exception {
        // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
        byte[] jsonInfo = RSAUtils.encryptByPublicKey(strParams.getBytes(), PUBLIC_KEY);
        HttpManager.postAsync(url,jsonInfo,callback,tag);
    }

    /**
     * Only builds and returns the URL; nothing is sent here. The order id is appended without URL
     * encoding, so it must hold only characters that are valid in a query string as they are.
     */
    public static String createAliPayUrl(String orderId){
        StringBuilder url = new StringBuilder();
        url.append(HOST_ADDRESS).append("app/mc_recharge!alipayOrder");
        url.append("?client=").append("android");
        url.append("&ecid=").append("602760");
        url.append("&orderId=").append(orderId);
        return url.toString();
    }

    /**
     * The user id goes under the key termuserId. The other methods keep this same pattern: fill
     * the map, serialize it, log it and post it.
     */
    public static void getInitData(String userId,
                                   HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("termuserId",userId);
        // Field order in the resulting JSON follows HashMap iteration order and is not fixed.
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getInitData Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_card_set!initCardSet.action", strParams, callback, tag);
    }

    /**
     * The int is sent as its decimal string under operType, and the caller chooses the value.
     * getCard sends the fixed value 4 under the same key.
     */
    public static void getCaptcha(String mobile, HttpManager.ResultCallback callback, Object tag, int operatorType) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("operType", String.valueOf(operatorType));
        mapParam.put("phone",mobile);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getCaptcha Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/captcha!getCaptcha.action", strParams, callback, tag);
    }

    /**
     * The captcha is the code the user received. The mobile number is sent twice, once as phone
     * and once as membername.
     */
    public static void getCard(String cardSetId, String mcMemberId,
                               String mobile, String captcha,
                               HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("cardSetId",cardSetId);
        mapParam.put("phone",mobile);
        mapParam.put("captchaCode",captcha);
        mapParam.put("operType","4");
        mapParam.put("membername",mobile);
        mapParam.put("memberId",mcMemberId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getCard Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!getCard.action", strParams, callback, tag);
    }

    public static void getManual(String cardSetId, HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("cardSetId",cardSetId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getManual Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_card_set!getExplain.action", strParams, callback, tag);

    }

    /**
     * Always asks for curPage 1 with pageSize 10, so no later page can be requested through this
     * method. The memberId argument is sent under the key cardSetId.
     */
    public static void getShops(String memberId, HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("curPage","1");
        mapParam.put("pageSize", PAGE_SIZE);
        mapParam.put("cardSetId",memberId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getShops Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_store!page.action", strParams, callback, tag);
    }

    /**
     * Sends both ids as given. Whether the server needs both or accepts either one is not decided
     * here.
     */
    public static void getProfile(String userId, String memberId,
                                  HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("userId",userId);
        mapParam.put("memberId",memberId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->getProfile Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!getProfile", strParams, callback, tag);
    }

    /**
     * 提交会员资料
     * @param name
     * @param remark
     * @param phoneNum
     * @param captcha
     * @param id
     */
    public static void submitProfile(String name, String remark, String phoneNum, String captcha, String id,
                                           HttpManager.ResultCallback callback, Object tag) {

        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("memberName",name);
        mapParam.put("memberRemark",remark);
        mapParam.put("memberMobile",phoneNum);
        mapParam.put("captchaCode",captcha);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        LogManager.d("UI--->submitProfile Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!saveProfile", strParams, callback, tag);
    }

    /**
     * Sends only the member id and name. Unlike submitProfile, it needs no captcha or mobile
     * number.
     */
    public static void saveUserName(String name,String id,
                                    HttpManager.ResultCallback callback, Object tag){
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("memberName",name);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);

        LogManager.d("UI--->submitProfile Params: " + strParams);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!saveMemberName", strParams, callback, tag);
    }

    public static void getMineBalance(String id,
                                      HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!getAccountBalance", strParams, callback, tag);
    }

    /**
     * The page number is converted with String.valueOf. For example, page 2 sends curPage "2" with
     * pageSize "10". The type string is passed through unchanged.
     */
    public static void getOrderHistory(int page, String id, String type,
                                       HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("type",type);
        mapParam.put("curPage",String.valueOf(page));
        mapParam.put("pageSize",PAGE_SIZE);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_recharge!listRechargeRecord", strParams, callback, tag);
    }

    /**
     * Uses the same paging pair as getOrderHistory, but with no type filter.
     */
    public static void getPointHistory(int page, String id,
                                       HttpManager.ResultCallback callback, Object tag) {

        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("curPage",String.valueOf(page));
        mapParam.put("pageSize",PAGE_SIZE);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_point_log!listPointLog", strParams, callback, tag);
    }


    /**
     * Same paging fields as getPointHistory, posted to the experience-list path.
     */
    public static void getExperienceHistory(int page, String id,
                                            HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("curPage",String.valueOf(page));
        mapParam.put("pageSize",PAGE_SIZE);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_experience_level!listExperience", strParams, callback, tag);
    }

    /**
     * Sends only the two fixed entries, so the result cannot depend on which member is asking.
     */
    public static void getInitRechargeData(HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_recharge!getInitRechargeInfo", strParams, callback, tag);
    }

    /**
     * payMethod is always "1"; the caller can't choose it. The rechargePointSetId comes from the
     * data returned by getInitRechargeData.
     */
    public static void submitRechargeOrder(String rechargePointSetId, String id,
                                           HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("rechargePointSetId",rechargePointSetId);
        mapParam.put("memberId",id);
        mapParam.put("payMethod","1");
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_recharge!submitRechargeOrder", strParams, callback, tag);
    }

    public static void getExperienceLever(String cardSetId,HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("cardSetId",cardSetId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_experience_level!page.action", strParams, callback, tag);
    }

    public static void getGradeRights(HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_module_rights!getGradeRights", strParams, callback, tag);
    }

    /**
     * Both password values are sent exactly as given; this method does not compare them.
     * Encryption errors are thrown to the caller rather than reported through the callback.
     */
    public static void savePayPwd(String id, String password,
                                  String confirmPassword, String captcha,
                                  HttpManager.ResultCallback callback, Object tag) throws Exception {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client", "android");
        mapParam.put("ecid", "602760");
        mapParam.put("userId", id);
        mapParam.put("payPassword", password);
        mapParam.put("confirmPayPassword", confirmPassword);
        mapParam.put("captchaCode", captcha);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        // This does the same thing as postWithRsa, inline. The entire JSON, passwords included, is
        // encrypted before postAsync receives it.
        byte[] jsonInfo = RSAUtils.encryptByPublicKey(strParams.getBytes(), PUBLIC_KEY);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_member!savePayPassword", jsonInfo, callback, tag);
    }


    //我 --> 买单
    public static void getPurchaseBalanceInfo(String id, int moduleType,
                                              HttpManager.ResultCallback callback, Object tag) {
        // The int moduleType is sent under the key orderType as its decimal string.
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("termuserId",id);
        mapParam.put("orderType",String.valueOf(moduleType));
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_purchase_use!init.action", strParams, callback, tag);
    }

    /**
     * 个人中心 --> 账户权益
     * @param id
     * @param callback
     * @param tag
     */
    public static void getModuleRights(String id,
                                       HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("termuserId",id);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_module_rights!getLevelRightsByMember.action", strParams, callback, tag);
    }

    public static void getBalanceOrderDetail(String id, String orderId,
                                             HttpManager.ResultCallback callback, Object tag) {
        // The order id goes under the plain key id, next to memberId.
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("id",orderId);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        HttpManager.postAsync(HOST_ADDRESS + "app/mc_recharge!getRechargeDetail", strParams, callback, tag);
    }

    /**
     * Unlike savePayPwd, an encryption failure is caught here and passed to callback.onError, so
     * callers handle only one error path. A null callback is allowed and the error is then only
     * printed.
     */
    public static void payOfflineConsumeOrder(String id, String orderId,
                                              String password, String ecname,String moduleType,
                                              HttpManager.ResultCallback callback, Object tag) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("client","android");
        mapParam.put("ecid","602760");
        mapParam.put("memberId",id);
        mapParam.put("id",orderId);
        mapParam.put("payPassword",password);
        mapParam.put("moduleType",moduleType);
        mapParam.put("ecname",ecname);
        Gson gson = new Gson();
        String strParams = gson.toJson(mapParam);
        try {
            postWithRsa(HOST_ADDRESS + "app/mc_recharge!payOfflineConsumeOrder", strParams, callback, tag);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback!=null){
                // The request argument is null because the failure happens before any request is
                // built.
                callback.onError(null,e);
            }
        }
    }

    /**
     * Opens a page in the app's web view through Engine.viewUrl instead of posting. It uses a
     * different host from HOST_ADDRESS. The context must be non-null because it also provides the
     * page title from resources.
     */
    public static void viewCardDetail(Context context, String cardSetId, int type) {
        StringBuilder url = new StringBuilder();
        url.append("http://wap.membercard.example/");
        url.append("wx/mc_weixin!memberExplain.action");
        url.append("?cardSetId=").append(cardSetId);
        url.append("&ecid=").append("602760");
        url.append("&type=").append(type);
        Engine.viewUrl(context, url.toString(), context.getString(R.string.membership_card_explain));
    }

    /**
     * Returns the Base64 text of the encrypted bytes, or null if encryption throws, so callers
     * must check for null. Base64.DEFAULT wraps long output with line breaks, so the result can
     * contain newlines.
     */
    public static String rsaEncodeByPubKeyBase64(String originData){
        String result = null;
        try {
            result = Base64.encodeToString(RSAUtils.encryptByPublicKey(originData.getBytes(), PUBLIC_KEY), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
