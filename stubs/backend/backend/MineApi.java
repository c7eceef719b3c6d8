package backend;

import static backend.Backend.a;
import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

/**
 * Stand-in point codes of the My pages: profile, password, account cancellation, addresses and regions, feedback,
 * policy-holder verification, real name, policies and services. Per-user state lives in State.User (addresses,
 * feedback, avatar, nickName, realName, certNo; extra "policyHolder" = Boolean, "policyAuth" after a passed check).
 */
public class MineApi {
    /** Region table: code, name, parentCode. */
    static final String[][] REGIONS = {
            {"110000", "北京市", null}, {"110100", "北京市", "110000"}, {"110101", "东城区", "110100"}, {"110105", "朝阳区", "110100"},
            {"440000", "广东省", null}, {"440100", "广州市", "440000"}, {"440106", "天河区", "440100"}, {"440104", "越秀区", "440100"},
            {"440300", "深圳市", "440000"}, {"440305", "南山区", "440300"}, {"440304", "福田区", "440300"}};
    static final JSONArray CATEGORIES = a(o("code", "BUP", "description", "购买产品", "priority", "1"),
            o("code", "POS", "description", "保险服务", "priority", "2"), o("code", "SYE", "description", "系统故障", "priority", "3"),
            o("code", "OTH", "description", "其他", "priority", "4"));

    public static void register(Backend b) {
        b.on(MineApi::modify, "modify");
        b.on(c -> {
            c.user().extra.put("cancelApplied", true);
            return ok(null);
        }, "security.applyAccountCancel");
        b.on(c -> ok(o("avatar", c.user().avatar)), "avatar");
        b.on(MineApi::modifyAvatar, "modifyavatar");
        b.on(MineApi::nickname, "nickname");
        b.on(c -> ok(c.user().addresses), "getResidentAddresses");
        b.on(MineApi::saveAddress, "saveResidentAddress");
        b.on(MineApi::deleteAddress, "deleteResidentAddress");
        b.on(MineApi::defaultAddress, "changeResidentAddressAsDefault");
        b.on(MineApi::areas, "getCountryAreas", "loginpost_getCountryAreas");
        b.on(c -> ok(o("categoryList", CATEGORIES)), "suggest-feedback.getInitConfig");
        b.on(MineApi::upload, "suggest-feedback.uploadResource");
        b.on(MineApi::saveFeedback, "suggest-feedback.saveSuggestFeedback");
        b.on(c -> ok(o("authPageMessage", "请验证保单预留手机号\\n验证通过即可查看保单", "authFailedPageMessage", "未找到保单")),
                "policy_auth.initPolicyAuthPage");
        b.on(MineApi::policySms, "postloginSendSmsVerificationCode");
        b.on(MineApi::policyAuth, "policy_auth.policyAuth");
        b.on(c -> {
            State.User u = c.user();
            String no = u.certNo.length() < 8 ? u.certNo : u.certNo.substring(0, 4) + "**********" + u.certNo.substring(u.certNo.length() - 4);
            return ok(o("maskCertNo", no, "realName", u.realName, "certTypeText", "身份证"));
        }, "memberuserinfo");
        b.on(c -> ok(c.user().extra.getOrDefault("popmsg", a(
                o("clientCode", "DJ", "pointCode", "order-pay", "title", "保单待支付", "subtitle", "您有一笔订单待支付", "content", "请尽快完成支付",
                        "time", System.currentTimeMillis(), "timeStr", "今天", "businessSign", "pay-1", "imageUrl", ""),
                o("clientCode", "DJ", "pointCode", "policy-expire", "title", "保单即将到期", "subtitle", "意外险", "content", "保单将于30天后到期",
                        "time", System.currentTimeMillis(), "timeStr", "30天后", "businessSign", "exp-1", "imageUrl", "")))), "msgInner_popmsg");
        // Both pages are one two-tab area (g_6); the claim center turns to the second tab.
        b.page("MyPolicy", c -> ok(o("areas", a(o("layoutType", "g_6", "areaTitle", "我的保单", "elements", a(), "childAreas",
                a(o("areaTitle", "保障中", "elements", a(o("title", "意外险保单", "subTitle", "保障中", "routeUrl", "N://OrderCenter", "authority", "0"))),
                        o("areaTitle", "理赔中", "elements", a(o("title", "在线理赔", "routeUrl", "N://ClaimOnline", "authority", "0")))))))));
        b.page("MoreServices", c -> ok(o("areas", a(o("layoutType", "g_6", "areaTitle", "服务", "elements", a(), "childAreas",
                a(o("areaTitle", "保单服务", "elements", a(o("title", "我的保单", "routeUrl", "N://UserPolicy", "authority", "0"),
                        o("title", "常用地址", "routeUrl", "N://UserAddress", "authority", "0"))),
                        o("areaTitle", "理赔服务", "elements", a(o("title", "理赔中心", "routeUrl", "N://ClaimCenter", "authority", "0")))))))));
    }

    static String mask(String phone) {
        return phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static JSONObject modify(Backend.Call c) {
        State.User u = c.user();
        String code = c.state.smsCodes.get(u.mobile), pwd = c.str("password");
        if (code == null || !code.equals(c.str("verify_code"))) return fail("72", "验证码错误或已失效");
        if (pwd == null || !pwd.matches(".{8,20}")) return fail("99", "密码需为8-20位");
        c.state.smsCodes.remove(u.mobile);
        u.password = pwd;
        return ok(null);
    }

    static JSONObject modifyAvatar(Backend.Call c) {
        State.User u = c.user();
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(c.str("avatar"));
        } catch (Exception e) {
            return fail("99", "头像格式错误");
        }
        String name = "avatar-" + u.mobile + "-" + System.nanoTime() + c.str("suffix");
        c.state.files.put(name, img);
        u.avatar = c.backend.url("files/" + name);
        return ok(o("avatar", u.avatar));
    }

    static JSONObject nickname(Backend.Call c) {
        String n = c.str("nickname");
        if (n == null || n.trim().length() < 2 || n.trim().length() > 12) return fail("99", "昵称格式不正确");
        c.user().nickName = n.trim();
        return ok(null);
    }

    static String[] region(String code) {
        for (String[] r : REGIONS) if (r[0].equals(code)) return r;
        return null;
    }

    static JSONObject find(State.User u, Backend.Call c) {
        for (JSONObject a : u.addresses)
            if (a.getString("addrId").equals(c.str("addrId")) && a.getString("addrIdSign").equals(c.str("addrIdSign"))) return a;
        return null;
    }

    static JSONObject saveAddress(Backend.Call c) {
        State.User u = c.user();
        JSONObject old = c.str("addrId") == null ? null : find(u, c);
        if (c.str("addrId") != null && old == null) return fail("99", "地址不存在");
        String[] p = region(c.str("provinceCode")), ci = region(c.str("cityCode")), d = region(c.str("districtCode"));
        if (p == null || ci == null || d == null || !p[0].equals(ci[2]) || !ci[0].equals(d[2])) return fail("99", "请选择所在城市");
        String detail = c.str("detailAddr"), name = c.str("contactName"), phone = c.str("contactNumber");
        if (name == null || name.isEmpty() || detail == null || detail.length() < 5) return fail("99", "地址信息不完整");
        if (phone != null && phone.contains("*") && old != null) phone = (String) old.get("contactNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("99", "请输入合法手机号码");
        JSONObject a = old;
        if (a == null) {
            int id = 1 + (Integer) u.extra.getOrDefault("lastAddrId", 0);
            u.extra.put("lastAddrId", id);
            a = o("addrId", id, "addrIdSign", "as" + Integer.toHexString(("" + id + u.mobile).hashCode()), "defaultAddr", u.addresses.isEmpty() ? "Y" : "N");
            u.addresses.add(a);
        }
        a.put("contactName", name);
        a.put("contactNumber", phone);
        a.put("contactNumberText", mask(phone));
        a.put("provinceCode", p[0]);
        a.put("provinceName", p[1]);
        a.put("cityCode", ci[0]);
        a.put("cityName", ci[1]);
        a.put("districtCode", d[0]);
        a.put("districtName", d[1]);
        a.put("detailAddr", detail);
        a.put("fullAddr", p[1] + ci[1] + d[1] + detail);
        a.put("postCode", "");
        return ok(null);
    }

    static JSONObject deleteAddress(Backend.Call c) {
        State.User u = c.user();
        JSONObject a = find(u, c);
        if (a == null) return fail("99", "地址不存在");
        u.addresses.remove(a);
        if ("Y".equals(a.getString("defaultAddr")) && !u.addresses.isEmpty()) u.addresses.get(0).put("defaultAddr", "Y");
        return ok(null);
    }

    static JSONObject defaultAddress(Backend.Call c) {
        State.User u = c.user();
        JSONObject a = find(u, c);
        if (a == null) return fail("99", "地址不存在");
        for (JSONObject x : u.addresses) x.put("defaultAddr", x == a ? "Y" : "N");
        return ok(null);
    }

    static JSONObject areas(Backend.Call c) {
        JSONArray r = new JSONArray();
        String type = c.str("areaType"), parent = c.str("parentCode");
        for (String[] x : REGIONS) {
            boolean prov = x[2] == null;
            if ("PROV".equals(type) ? prov : !prov && x[2].equals(parent)) r.add(o("name", x[1], "code", x[0], "parentCode", x[2]));
        }
        return ok(r);
    }

    static JSONObject upload(Backend.Call c) {
        State.User u = c.user();
        String suffix = c.str("suffix");
        if (!".jpg".equals(suffix) && !".jpeg".equals(suffix) && !".png".equals(suffix)) return fail("99", "文件类型不支持");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.str("base64Resource"));
        } catch (Exception e) {
            return fail("99", "文件内容错误");
        }
        if (bytes.length == 0) return fail("99", "文件内容错误");
        String name = "fb-" + u.mobile + "-" + c.state.files.size() + suffix;
        c.state.files.put(name, bytes);
        return ok(o("resourcePath", "files/" + name));
    }

    static JSONObject saveFeedback(Backend.Call c) {
        State.User u = c.user();
        String desc = c.str("suggestDesc"), cat = c.str("category");
        if (desc == null || desc.length() < 5) return fail("99", "问题描述不能少于5个字");
        boolean known = false;
        for (Object x : CATEGORIES) known |= ((JSONObject) x).getString("code").equals(cat);
        if (!known) return fail("99", "请选择问题分类");
        JSONArray res = c.data.getJSONArray("resourseList");
        if (res != null) for (Object p : res) if (!c.state.files.containsKey(String.valueOf(p).replace("files/", ""))) return fail("99", "附件不存在");
        u.feedback.add(o("desc", desc, "category", cat, "resources", res == null ? a() : res));
        return ok(null);
    }

    static JSONObject policySms(Backend.Call c) {
        State.User u = c.user();
        String mobile = c.str("businessInfo");
        if (!"PolAuth".equals(c.str("pointCode"))) return fail("99", "pointCode");
        if (mobile == null || !mobile.equals(c.state.extra.remove("passed:" + c.str("transactionId")))) return fail("99", "请先完成安全验证");
        c.state.smsCodes.put(mobile, String.format("%06d", LoginApi.RND.nextInt(1000000)));
        u.extra.put("policySmsMobile", mobile);
        return ok(null);
    }

    static JSONObject policyAuth(Backend.Call c) {
        State.User u = c.user();
        String mobile = c.str("mobileNo"), code = c.state.smsCodes.get(mobile);
        if (code == null || !code.equals(c.str("verificationCode"))) return reply("99", "I00030", "验证码错误，请重新输入", null);
        c.state.smsCodes.remove(mobile);
        if (!mobile.equals(u.mobile)) return reply("99", "I00011", "手机号与保单预留手机号不一致", null);
        Object holder = u.extra.get("policyHolder");
        if (holder == null) return reply("99", "I00099", "认证失败，请稍后再试", null);
        if (!(Boolean) holder) return reply("99", "I00010", "暂时没有符合条件的保单", null);
        u.extra.put("policyAuth", true);
        return ok(null);
    }
}
