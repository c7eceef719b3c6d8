package backend;

import static backend.Backend.a;
import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in point codes of orders, messages, points and sharing: policy_applictions, policy-order-detail-info,
 * msgInner_messagelist, msgInner_status, page Points, getRewardDrawPointLogs, activateRewardPoint, activityParticipant,
 * settings, pushOperation. A user's orders, messages and point bubbles are seeded on first use (seed(u)); tests may
 * change u.orders / u.messages / u.extra "bubbles" (List of JSONObject) afterwards. u.points = consumable points;
 * state.extra "shares" (List) records each share report.
 */
public class OrdersApi {
    static final String[][] STATUS = {{"未支付", "01"}, {"已签单", "03"}, {"支付失败", "02"}, {"已过期", "04"}};

    public static void register(Backend b) {
        b.on(OrdersApi::orders, "policy_applictions");
        b.on(OrdersApi::detail, "policy-order-detail-info");
        b.on(OrdersApi::messages, "msgInner_messagelist");
        b.on(OrdersApi::status, "msgInner_status");
        b.page("Points", OrdersApi::points);
        b.on(c -> ok(bubbles(seed(c.user()))), "getRewardDrawPointLogs", "loginpost_getRewardDrawPointLogs");
        b.on(OrdersApi::activate, "activateRewardPoint");
        b.on(OrdersApi::join, "activityParticipant");
        b.on(OrdersApi::share, "settings", "loginpost_settings");
        b.on(c -> {
            list(c.state.extra, "shares").add(o("shareId", c.str("shareId"), "shareChannel", c.str("shareChannel")));
            return ok(null);
        }, "pushOperation", "loginpost_pushOperation");
    }

    /** A shared resource goes out as WeChat takes it: a page (service, product) as a link, a poster as its picture, the rest as text. */
    static JSONObject share(Backend.Call c) {
        String type = c.str("resourceType"), name = c.str("resourceName");
        String shareType = "service".equals(type) || "product".equals(type) ? "image-text" : "poster".equals(type) ? "image" : "text";
        return ok(o("shareId", name, "title", "分享标题", "description", "分享描述", "shareType", shareType, "thumbUrl",
                c.backend.url("files/img.png"), "targetUrl", "https://www.example.com/share/" + type + "/" + name));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(java.util.Map<String, Object> m, String key) {
        return (List<JSONObject>) m.computeIfAbsent(key, k -> new ArrayList<JSONObject>());
    }

    /** 12 orders (status cycling 未支付/已签单/支付失败/已过期), 12 reminders, 2 notices, no activity messages, 2 bubbles. */
    static State.User seed(State.User u) {
        if (u.extra.put("orders.seeded", true) != null) return u;
        for (int i = 1; i <= 12; i++) {
            String[] s = STATUS[(i - 1) % 4];
            JSONArray actions = "已签单".equals(s[0]) ? a() : a(action("未支付".equals(s[0]) ? "立即支付" : "重新投保", "Product"));
            if (i == 2) actions = a(action("申请理赔", "Claims"), action("重新投保", "Product"));
            u.orders.add(o("applicationId", "" + (1000 + i), "applicationNo", "AP" + (1000 + i), "applicationStatus", s[0],
                    "applicationStatusCode", s[1], "applyTime", "2024-01-" + (10 + i), "planCode", "P" + i, "planName", "安心保障计划" + i,
                    "policyHolder", "张三", "policyNo", "03".equals(s[1]) ? "PN" + (1000 + i) : "", "premium", "" + (100 + i), "actions", actions));
        }
        for (int i = 1; i <= 12; i++) u.messages.add(msg("remind", i, i <= 10 ? "" : "去看看"));
        for (int i = 1; i <= 2; i++) u.messages.add(msg("notice", 100 + i, ""));
        List<JSONObject> bubbles = list(u.extra, "bubbles");
        bubbles.add(o("logId", "L1", "logIdSign", "S1", "actName", "签到", "rewardPoints", 10, "rewardPointsText", "+10"));
        bubbles.add(o("logId", "L2", "logIdSign", "S2", "actName", "分享", "rewardPoints", 5, "rewardPointsText", "+5"));
        u.points = 100;
        return u;
    }

    static JSONObject action(String label, String businessCode) {
        return o("actionCode", businessCode, "actionLabel", label, "actionUri", "", "route",
                o("category", "order", "subCategory", "action", "businessCode", businessCode, "businessSign", "sign-" + businessCode));
    }

    static JSONObject msg(String type, int i, String routeTitle) {
        return o("msgId", type + i, "title", "消息" + i, "subtitle", "", "time", 1700000000000L - i * 60000L, "timeStr", "2024-01-01 10:" + (10 + i % 50),
                "imageUrl", "", "contentType", "text", "content", "内容" + i, "status", "unread", "messageType", type, "routeTitle", routeTitle,
                "routeType", "", "routeParam", "", "routeAuthority", "", "routeUrl", "", "clientCode", "app", "pointCode", "system-notice",
                "businessSign", "sign-" + i);
    }

    /** Rows of list from page pageNum (1-based) of pageSize. */
    static <T> List<T> page(List<T> list, Backend.Call c) {
        int size = Integer.parseInt(c.str("pageSize")), from = (Integer.parseInt(c.str("pageNum")) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static JSONObject orders(Backend.Call c) {
        String status = c.str("applicationStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : seed(c.user()).orders)
            if (status == null || status.isEmpty() || status.equals(order.getString("applicationStatusCode"))) rows.add(order);
        return ok(o("pageNum", c.str("pageNum"), "pageSize", c.str("pageSize"), "pages", (rows.size() + 9) / 10, "total", rows.size(),
                "list", page(rows, c)));
    }

    static JSONObject detail(Backend.Call c) {
        for (JSONObject order : seed(c.user()).orders) {
            if (!order.getString("applicationId").equals(c.str("applicationId"))) continue;
            String status = order.getString("applicationStatus");
            JSONObject top = o("title", order.getString("planName"), "lines", a(
                    line("投保单号", order.getString("applicationNo"), ""), line("投保人", "张三", ""), line("保险费用", "¥" + order.getString("premium"), "RED")));
            JSONArray bottom = a(o("title", "保障信息", "lines", a(line("保障期间", "1年", ""), line("<hr/>", "", ""),
                    line("意外身故", "10万元", "RED"), line("<BR/>", "", ""), line("缴费方式", "年缴", ""))));
            return ok(o("applicationId", Long.parseLong(order.getString("applicationId")), "applicationStatus", status,
                    "applicationStatusCode", order.getString("applicationStatusCode"), "applyExpiredIn", "未支付".equals(status) ? "00:29:59" : "",
                    "topSection", top, "bottomSections", bottom, "actions", order.getJSONArray("actions"), "chargePeriodDesc", "年缴",
                    "coveragePeriodDesc", "1年", "effectiveTime", "2024-02-01", "expiryTime", "2025-01-31", "initialPremium",
                    Integer.parseInt(order.getString("premium"))));
        }
        return fail("1", "订单不存在");
    }

    static JSONObject line(String label, String text, String style) {
        return o("label", label, "name", label, "style", style, "text", text);
    }

    static JSONObject messages(Backend.Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : seed(c.user()).messages) if (m.getString("messageType").equals(c.str("messageType"))) rows.add(m);
        return ok(page(rows, c));
    }

    static JSONObject status(Backend.Call c) {
        boolean all = "user".equals(c.str("range"));
        for (JSONObject m : seed(c.user()).messages)
            if (all ? m.getString("messageType").equals(c.str("messageType")) && m.getLongValue("time") <= c.data.getLongValue("limitTime")
                    : m.getString("msgId").equals(c.str("msgId"))) m.put("status", "read");
        return ok(null);
    }

    static int drawPoints(State.User u) {
        int sum = 0;
        for (JSONObject bubble : list(u.extra, "bubbles")) sum += bubble.getIntValue("rewardPoints");
        return sum;
    }

    static JSONObject points(Backend.Call c) {
        State.User u = seed(c.user());
        int draw = drawPoints(u);
        JSONObject summary = o("title", "我的积分", "attribute", o("drawPoints", "" + draw, "consumablePoints", "" + u.points,
                "receivablePoints", "" + (u.points + draw), "drawPointsText", "待领取", "consumablePointsText", "可用积分",
                "receivablePointsText", "累计积分", "exchangeRuleUrl", "https://www.example.com/points/rule"));
        JSONObject mall = o("title", "积分商城", "routeUrl", "https://www.example.com/points/mall", "authority", "0", "attribute", o());
        JSONArray acts = a(act("完善我的关注", "n://aboutmemark", "A1", "去完善"), act("参与活动", "c://participant?id=A2", "A2", "参加"),
                act("看看订单", "N://OrderCenter", "A3", "去看看"));
        JSONArray hot = a(o("title", "热门兑换", "attribute", o()));
        JSONArray items = a(o("title", "保温杯", "subTitle", "200积分", "imageUrl", c.backend.url("files/img.png"), "attribute", o("READONLY", "Y")),
                o("title", "雨伞", "subTitle", "150积分", "imageUrl", c.backend.url("files/img.png"), "attribute", o()));
        return ok(o("areas", a(o("layoutType", "p_h", "elements", a(summary, mall)),
                o("layoutType", "t_2", "elements", a(o("title", "累计获得" + (u.points + draw) + "积分", "attribute", o()),
                        o("title", "明细", "routeUrl", "https://www.example.com/points/detail", "authority", "0", "attribute", o()))),
                o("layoutType", "p_l", "elements", acts),
                o("layoutType", "g_7", "elements", a(), "childAreas", a(o("layoutType", "", "elements", hot), o("layoutType", "", "elements", items))))));
    }

    static JSONObject act(String title, String url, String id, String button) {
        return o("title", title, "subTitle", "赚积分", "imageUrl", "", "routeUrl", url, "authority", "0", "prodId", id,
                "attribute", o("actCode", id, "actIdSign", "sign-" + id, "buttonText", button));
    }

    static JSONArray bubbles(State.User u) {
        return new JSONArray(new ArrayList<Object>(list(u.extra, "bubbles")));
    }

    static JSONObject activate(Backend.Call c) {
        State.User u = seed(c.user());
        for (JSONObject bubble : list(u.extra, "bubbles")) {
            if (bubble.getString("logId").equals(c.str("logId")) && bubble.getString("logIdSign").equals(c.str("logIdSign"))) {
                list(u.extra, "bubbles").remove(bubble);
                u.points += bubble.getIntValue("rewardPoints");
                return ok(o("points", u.points));
            }
        }
        return fail("1", "积分已领取");
    }

    static JSONObject join(Backend.Call c) {
        State.User u = seed(c.user());
        if (!("sign-" + c.str("actId")).equals(c.str("actIdSign"))) return fail("1", "活动不存在");
        if (u.extra.put("joined." + c.str("actId"), true) != null) return Backend.reply("60", "", "已参加", o("points", u.points));
        u.points += 20;
        return ok(o("points", u.points));
    }
}
