package backend;

import static backend.Backend.a;
import static backend.Backend.o;
import static backend.Backend.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Stand-in point codes of the start path: splash agreement/adverts, the Home page layout, version check, pop advert,
 * face-login status. Settings a test may change: state.extra "agreementType" (privacy/announce/none), "adverts" (false =
 * none), "latestVersion", "forceUpdate".
 */
public class StartApi {

    public static void register(Backend b) {
        b.on(StartApi::advertStart, "advert_start", "postlogin_advert_start");
        b.on(c -> ok(Boolean.FALSE.equals(c.state.extra.get("adverts")) ? a() : a(advert(c.backend, "pop"))), "advert_pop", "postlogin_advert_pop");
        b.on(StartApi::systemVersion, "system_version", "loginpost_system_version");
        b.on(StartApi::bioStatus, "bio-rec.unlogin.getBioTrustPonitStatus", "bio-rec.getBioTrustPonitStatus");
        b.page("Home", c -> ok(o("areas", home(c.backend))));
    }

    static JSONObject advert(Backend b, String type) {
        long now = System.currentTimeMillis();
        return o("advertType", type, "resourceType", "image", "resourceUrl", b.url("files/img.png"), "startTimestamp", now - 3600_000L,
                "endTimestamp", now + 86400_000L, "onlineStart", "", "onlineEnd", "");
    }

    static JSONObject advertStart(Backend.Call c) {
        JSONObject body = new JSONObject(true);
        String type = (String) c.state.extra.getOrDefault("agreementType", "privacy");
        if (!"none".equals(type)) {
            JSONObject content = o("type", type, "buttons", a(o("text", "Agree", "action", "continue"), o("text", "Disagree", "action", "cancel")));
            body.put("agreement", o("agreeId", type + "-1", "title", "privacy".equals(type) ? "Privacy notice" : "Announcement",
                    "content", content.toJSONString(), "resourceUrl", "https://www.example.com/notice/" + type + "-1.html"));
        }
        if (!Boolean.FALSE.equals(c.state.extra.get("adverts"))) body.put("advert", a(advert(c.backend, "start")));
        return ok(body);
    }

    static JSONObject systemVersion(Backend.Call c) throws Exception {
        String mine = c.str("versionNo"), latest = (String) c.state.extra.getOrDefault("latestVersion", mine);
        boolean update = compare(mine, latest) < 0;
        return ok(o("needUpdate", update, "force", update && Boolean.TRUE.equals(c.state.extra.get("forceUpdate")), "versionNo", latest,
                "title", "New version " + latest, "content", "Fixes and improvements", "downloadUrl", c.backend.url("files/app.apk"),
                "md5Sign", md5(c.state.files.get("app.apk")), "osType", "android"));
    }

    static String md5(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
    }

    static int compare(String x, String y) {
        String[] p = String.valueOf(x).split("\\."), q = String.valueOf(y).split("\\.");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            int d = Integer.compare(i < p.length ? num(p[i]) : 0, i < q.length ? num(q[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Status: 1 face login on, 0 off, -2 no real-name record (logged in). bioTokenId is kept for the authentication. */
    static JSONObject bioStatus(Backend.Call c) {
        State.User u = c.user != null ? c.user : c.state.users.get(c.str("userLoginId"));
        int status = u == null ? 0 : c.user != null && u.faceStatus == 0 && u.realName.isEmpty() ? -2 : u.faceStatus;
        String bioToken = UUID.randomUUID().toString();
        c.state.extra.put("bioTokenId", bioToken);
        if (u != null) u.extra.put("bioTokenId", bioToken);
        return ok(o("status", status, "bioTokenId", bioToken, "tips", status == -2 ? "Please complete real-name authentication first" : "",
                "actionUrl", ""));
    }

    static JSONObject el(Backend b, String title) {
        return o("title", title, "subTitle", "", "imageUrl", b.url("files/img.png"), "order", 1, "superscript", "", "routeUrl", "",
                "routeType", "", "prodId", "", "businessSign", "", "shareFlag", "N", "authority", "",
                "attribute", o("desc", title + " cover", "prem", "99", "content", title, "remindNum", "2", "time", "10:00"));
    }

    static JSONObject area(String layoutType, String title, Object elements, Object children) {
        return o("areaTitle", title, "areaType", layoutType, "configAttrs", new JSONObject(), "layoutType", layoutType, "order", 1,
                "style", "", "elements", elements == null ? a() : elements, "childAreas", children == null ? a() : children);
    }

    static Object home(Backend b) {
        Object three = a(el(b, "Health"), el(b, "Travel"), el(b, "Accident"));
        JSONObject phone = el(b, "Hotline");
        phone.getJSONObject("attribute").put("PHONE", "95500");
        JSONObject more = el(b, "More");
        more.put("superscript", "H");
        return a(
                area("g_9", "", null, a(area("", "", a(el(b, "Home")), null), area("", "", a(phone, el(b, "Online service")), null),
                        area("", "", a(el(b, "Messages")), null))),
                area("h_1", "Try a product", a(el(b, "Product")), null),
                area("c_1", "Quick entries", a(el(b, "Claims"), el(b, "Policies"), el(b, "Points"), el(b, "Service")), null),
                area("h_2", "Messages", a(el(b, "You have new messages")), null),
                area("c_3", "", a(el(b, "Banner")), null),
                area("g_1", "", null, a(area("", "", a(el(b, "For you")), null), area("", "", a(el(b, "Ad")), null), area("", "", three, null))),
                area("g_2", "", null, a(area("", "", a(el(b, "Recommended")), null), area("", "Family/nFor all", three, null),
                        area("", "Kids/nFor children", three, null), area("", "Elders/nFor parents", three, null))),
                area("g_3", "", null, a(area("", "", a(el(b, "Highlight")), null), area("", "", a(el(b, "Picture")), null))),
                area("g_4", "", null, a(area("", "", a(el(b, "Questions"), el(b, "more")), null), area("", "", a(more, el(b, "How to claim")), null),
                        area("", "", a(el(b, "Ask us")), null))),
                area("m_p", "Premium", a(o("title", "Health", "attribute", o("colorStr", "#3366ff", "number", "60")),
                        o("title", "Life", "attribute", o("colorStr", "#ff9900", "number", "40"))), null),
                area("g_6", "", null, a(area("", "Cover", three, null), area("", "Service", three, null))),
                area("g_7", "", null, a(area("", "", a(el(b, "Services")), null), area("", "", three, null))),
                area("g_10", "", null, a(area("", "", a(el(b, "List"), el(b, "more")), null), area("", "", three, null))),
                area("g_11", "", null, a(area("", "", a(el(b, "Exclusive")), null), area("", "", three, null))));
    }
}
