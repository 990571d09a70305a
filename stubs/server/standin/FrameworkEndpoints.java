/*
 * Part of the backend stand-in (see StandInServer): the framework's endpoints on the central
 * server (FrameworkA) and the user centre's login and captcha.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class FrameworkEndpoints {

    private final StandInServer s;

    FrameworkEndpoints(StandInServer server) {
        this.s = server;
    }

    void register() {
        s.routes.put("/FrameworkA/UpdateECClientVisitInfo", call -> {
            JsonObject visit = call.json();
            boolean ok = s.knownEc(visit.get("ecid").getAsString());
            if (ok) {
                s.array("visits").add(visit);
            }
            return StandInServer.object("result", ok ? 1 : 0).toString();
        });
        s.routes.put("/FrameworkA/LoginAuthorize", call -> {
            if (!s.knownEc(call.query.get("ecid"))) {
                return StandInServer.object("result", 0).toString();
            }
            JsonObject accounts = s.ec.getAsJsonObject("accounts");
            JsonObject authorize = StandInServer.object(
                    "sinaWeiBoDeveloperAccount", s.desEncrypt(accounts.get("sina").getAsString()),
                    "weixinDeveloperAccount", s.desEncrypt(accounts.get("weixin").getAsString()),
                    "qqDeveloperAccount", s.desEncrypt(accounts.get("qq").getAsString()),
                    "baiduDeveloperAccount", s.desEncrypt(accounts.get("baidu").getAsString()),
                    "qqappkey", s.ec.get("qqappkey"), "wechatsecret", s.ec.get("wechatsecret"),
                    "qqLogin", s.ec.get("qqLogin"), "wechatLogin", s.ec.get("wechatLogin"), "sinaLogin", s.ec.get("sinaLogin"));
            return StandInServer.object("result", 1, "data", authorize).toString();
        });
        s.routes.put("/FrameworkA/GetECClientParams", call -> {
            if (!s.knownEc(call.json().get("ECID").getAsString())) {
                return StandInServer.object("result", 0).toString();
            }
            return StandInServer.object("result", 1, "info", StandInServer.object(
                    "registtype", s.ec.get("registtype"), "msisdntype", s.ec.get("msisdntype"))).toString();
        });
        s.routes.put("/FrameworkA/GetECMobileClientParams", call -> {
            Map<String, String> in = call.xml();
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : s.ec.getAsJsonObject("clientParams").entrySet()) {
                out.put(e.getKey(), e.getValue().getAsString());
            }
            return StandInServer.xml(s.knownEc(in.get("ECID")), out);
        });
        s.routes.put("/FrameworkA/UpdateBaiduPushParams", call -> {
            Map<String, String> in = call.xml();
            boolean ok = s.knownEc(in.get("ECECCID"));
            if (ok && in.get("baidu_channelid").isEmpty()) {
                s.array("pushBindings").asList().removeIf(b -> b.getAsJsonObject().get("msisdn").getAsString().equals(in.get("LoginMsisdn")));
            } else if (ok) {
                s.array("pushBindings").add(StandInServer.object("msisdn", in.get("LoginMsisdn"),
                        "channelId", in.get("baidu_channelid"), "userId", in.get("baidu_userid")));
            }
            return StandInServer.xml(ok, null);
        });
        s.routes.put("/FrameworkA/SubmitAdviceToECECC", call -> {
            Map<String, String> in = call.xml();
            s.array("advices").add(s.gson.toJsonTree(in));
            Map<String, String> out = new LinkedHashMap<>();
            out.put("ResultDesc", "advice " + s.array("advices").size() + " received");
            return StandInServer.xml(true, out);
        });
        s.routes.put("/FrameworkA/RegistMobileClient", call -> {
            Map<String, String> in = call.xml();
            if (!s.knownEc(in.get("ECID"))) {
                return StandInServer.xml(false, null);
            }
            Map<String, String> out = new LinkedHashMap<>();
            String msisdn = in.get("Msisdn");
            boolean verified = !msisdn.isEmpty() && in.get("VerificationCode").equals(s.captchaFor(msisdn));
            out.put("RegStatus", verified ? "9" : "1");
            out.put("LoginMsisdn", verified ? msisdn : "v" + Integer.toHexString(in.get("IMEI").hashCode()));
            out.put("LoginPassword", Integer.toHexString((in.get("IMEI") + msisdn).hashCode()));
            return StandInServer.xml(true, out);
        });
        s.routes.put("/app/captcha!getCaptcha.action", call -> {
            String phone = call.json().get("phone").getAsString();
            if (!phone.matches("1\\d{10}")) {
                return StandInServer.object("code", 0, "message", "手机号码格式不正确").toString();
            }
            s.newCaptcha(phone);
            return StandInServer.object("code", 1, "message", "验证码已发送").toString();
        });
        s.routes.put("/app/app_terminal_login!autoLogin.action", call -> {
            JsonObject user = call.json().has("iMEI") ? s.findUser("imei", call.json().get("iMEI").getAsString()) : null;
            return user == null ? StandInServer.object("code", 0, "message", "设备未登录过").toString()
                    : StandInServer.object("code", 1, "bean", user).toString();
        });
        s.routes.put("/app/app_terminal_login!login.action", call -> {
            JsonObject in = call.json();
            String phone = in.get("msisdn").getAsString();
            if (!in.has("captcha") || !in.get("captcha").getAsString().equals(s.captchaFor(phone))) {
                return StandInServer.object("code", 0, "message", "验证码错误").toString();
            }
            s.captchas.remove(phone);
            JsonObject user = s.findUser("msisdn", phone);
            if (user == null) {
                user = StandInServer.object("userId", "u" + (1001 + s.array("users").size()), "msisdn", phone, "userName", phone, "imei", "");
                s.array("users").add(user);
            }
            if (in.has("iMEI")) {
                user.addProperty("imei", in.get("iMEI").getAsString());
            }
            return StandInServer.object("code", 1, "bean", user).toString();
        });
    }
}
