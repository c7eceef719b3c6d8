package backend;

import static backend.Backend.a;
import static backend.Backend.o;
import static backend.Backend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in point codes of the Home tab and routing: page Home (StartApi's areas, every element given a route),
 * msgInner_summary, getCustomerHabitConfigurer, saveCustomerHabitTag, route / loginpost_route (by attribute, product,
 * message). A route request answers a key of assets/router from ROUTES (businessCode, productId or clientAndPointCode);
 * a businessCode in AUTH first answers authFlag "Y" with its auth node, then "" for that device once the client asks again.
 * Settings: state.extra "msgTotal" (Integer) overrides the unread count (default: the seeded messages whose status is
 * "unread").
 */
public class HomeApi {
    static final Map<String, String> ROUTES = new HashMap<>();
    static final Map<String, JSONObject> AUTH = new HashMap<>();

    static {
        String[] r = {"Product", "N://product", "Messages", "N://MessageCenter", "Online service", "N://ServiceCenter",
                "Claims", "N://ClaimOnline", "Policies", "N://UserPolicy", "Points", "N://MyPoints", "Service", "N://ServiceCenter",
                "Questions", "N://InsuranceAnswers", "more", "N://InsuranceAnswers", "How to claim", "N://InsuranceAnswers",
                "Ask us", "N://QuestionsCommit", "Banner", "N://product", "message", "N://MessageCenter",
                "RealName", "https://www.example.com/realname"};
        for (int i = 0; i < r.length; i += 2) ROUTES.put(r[i], r[i + 1]);
        AUTH.put("Policies", o("authNode", "", "authSeq", "1", "entranceUrl", "N://PolicyCert", "tips", "", "attributes", o()));
        AUTH.put("Points", o("authNode", "NOT_OPEN", "authSeq", "1", "entranceUrl", "", "tips", "", "attributes", o("tips", "敬请期待")));
    }

    public static void register(Backend b) {
        b.page("Home", c -> ok(o("areas", routed((JSONArray) StartApi.home(c.backend)))));
        b.on(HomeApi::route, "route", "loginpost_route");
        b.on(c -> {
            State.User u = OrdersApi.seed(c.user());
            Object total = c.state.extra.get("msgTotal");
            if (total == null) total = (int) u.messages.stream().filter(m -> "unread".equals(m.getString("status"))).count();
            return ok(o("numTotal", total));
        }, "msgInner_summary");
        b.on(c -> ok(habits(c.user())), "getCustomerHabitConfigurer");
        b.on(c -> {
            State.User u = c.user();
            u.habits = o("tagClose", c.str("tagClose"), "FAMILY", c.str("familyFlag"), "AGE_SCOPE", c.str("ageScope"),
                    "WHO_INSURED", c.str("forWhoInsured"), "WANT_INSURANCE", c.str("wantInsurance"));
            return ok(null);
        }, "saveCustomerHabitTag");
    }

    /** The Home areas with a route on every element: "Product" opens directly (authority "0"), the rest ask the route. */
    static JSONArray routed(JSONArray areas) {
        for (Object x : areas) {
            JSONObject area = (JSONObject) x;
            for (Object e : area.getJSONArray("elements")) {
                JSONObject el = (JSONObject) e;
                String title = el.getString("title");
                if ("Product".equals(title)) {
                    el.put("authority", "0");
                    el.put("routeUrl", ROUTES.get(title));
                } else {
                    JSONObject at = el.getJSONObject("attribute");
                    at.put("category", "home");
                    at.put("subCategory", area.getString("layoutType").isEmpty() ? "child" : area.getString("layoutType"));
                    at.put("businessCode", title);
                    at.put("businessSign", "sign-" + title);
                }
            }
            routed(area.getJSONArray("childAreas"));
        }
        return areas;
    }

    @SuppressWarnings("unchecked")
    static JSONObject route(Backend.Call c) {
        String key = c.str("businessCode");
        if (key == null) key = c.str("productId") != null ? "Product" : "message";
        String url = ROUTES.getOrDefault(key, "N://product");
        Set<String> done = (Set<String>) c.state.extra.computeIfAbsent("authDone", k -> new HashSet<String>());
        JSONObject node = AUTH.get(key);
        if (node != null && done.add(c.deviceAppId + "/" + key))
            return ok(o("authFlag", "Y", "route", o("routeTitle", key, "routeUrl", url), "authNodes", a(node)));
        return ok(o("authFlag", "", "route", o("routeTitle", key, "routeUrl", url), "authNodes", a()));
    }

    static JSONObject habits(State.User u) {
        String[][] sections = {{"FAMILY", "家庭状况", "N", "单身", "已婚", "已育"}, {"AGE_SCOPE", "年龄", "N", "80后", "90后", "00后"},
                {"WHO_INSURED", "为谁投保", "Y", "自己", "配偶", "子女", "父母"}, {"WANT_INSURANCE", "想要的保障", "Y", "意外", "健康", "旅行"}};
        JSONArray list = new JSONArray();
        for (String[] s : sections) {
            String chosen = u.habits == null ? "" : "," + u.habits.getString(s[0]) + ",";
            JSONArray options = new JSONArray();
            for (int i = 3; i < s.length; i++) {
                String k = s[0] + (i - 2);
                options.add(o("optionKey", k, "optionText", s[i], "selected", chosen.contains("," + k + ",") ? "Y" : "N"));
            }
            list.add(o("habitType", s[0], "title", s[1], "mutiple", s[2], "options", options));
        }
        return o("title", "我的关注", "subTitle", "选择标签，推荐更合适的保障", "slogan", "懂你所需", "customerHabitSections", list);
    }
}
