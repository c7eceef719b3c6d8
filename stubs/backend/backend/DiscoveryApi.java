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
 * Stand-in point codes of the Discovery and My tabs, products and Q&A: page (Discovery, My, Insure, ClaimOnline),
 * info_page, insu_type, insu_pageout, knl_page, loginpost_knl_save. Settings a test may change: state.extra
 * "infoCount" (default 12), "knlCount" (default 45). Saved questions: state.extra "knlFeedback" (List of String).
 * The My page's 实名认证 row asks the route "RealName" (Home's route table: the https real-name page).
 */
public class DiscoveryApi {
    static final String[] TYPES = {"意外险", "健康险", "旅行险", "财产险"};

    public static void register(Backend b) {
        b.page("Discovery", c -> ok(o("areas", a(o("layoutType", "c_9", "elements",
                a(el(c, "发现一", "N://product"), el(c, "发现二", "N://InsuranceAnswers"), el(c, "发现三", "N://ClaimOnline")))))));
        b.page("Insure", c -> ok(o("areas", a(o("layoutType", "c_12", "elements",
                a(el(c, "优选一", "N://InsuranceAnswers"), el(c, "优选二", "N://QuestionsCommit")))))));
        b.page("ClaimOnline", c -> ok(o("areas", a(o("layoutType", "c_6", "configAttrs", o("PHONE", "4008001234"), "elements",
                a(el(c, "理赔咨询", "N://QuestionsCommit"), el(c, "保险问答", "N://InsuranceAnswers"), el(c, "车险理赔", "N://ClaimCenter")))))));
        b.page("My", DiscoveryApi::my);
        b.on(c -> ok(o("informations", slice(c, (int) c.state.extra.getOrDefault("infoCount", 12), i -> o("infoId", "" + i,
                "infoTitle", "资讯" + i, "infoSummary", "摘要" + i, "infoPicUrl", c.backend.url("files/img.png"), "infoTypeText", "保险知识",
                "routeUrl", "N://InsuranceAnswers", "authority", "0")))), "info_page", "loginpost_info_page");
        b.on(c -> {
            JSONArray types = new JSONArray();
            for (String t : TYPES) types.add(o("value", t));
            return ok(o("insureTypes", types));
        }, "insu_type", "loginpost_insu_type");
        b.on(DiscoveryApi::products, "insu_pageout", "loginpost_insu_pageout");
        b.on(c -> ok(o("knowledges", slice(c, (int) c.state.extra.getOrDefault("knlCount", 45), i -> o("knowledgeId", "" + i,
                "knowledgeTitle", "问题" + i, "knowledgeContent", "回答" + i, "superscript", i % 3 == 1 ? "H" : i % 3 == 2 ? "N" : "",
                "routeUrl", "N://QuestionsCommit", "authority", "0")))), "knl_page", "loginpost_knl_page");
        b.on(DiscoveryApi::knlSave, "loginpost_knl_save");
    }

    static JSONObject el(Backend.Call c, String title, String route) {
        return o("title", title, "imageUrl", c.backend.url("files/img.png"), "routeUrl", route, "authority", "0");
    }

    interface Item {
        JSONObject make(int i);
    }

    /** Items (currentPage-1)*pageSize+1 .. of total; a page past the end is empty. */
    static JSONArray slice(Backend.Call c, int total, Item item) {
        int page = Integer.parseInt(c.str("currentPage")), size = Integer.parseInt(c.str("pageSize"));
        JSONArray r = new JSONArray();
        for (int i = (page - 1) * size + 1; i <= Math.min(total, page * size); i++) r.add(item.make(i));
        return r;
    }

    static JSONObject my(Backend.Call c) {
        State.User u = c.user;
        String cert = u != null && !u.realName.isEmpty() ? "03" : "01";
        JSONObject user = o("hasNickName", u != null && !u.nickName.isEmpty() ? "Y" : "N", "nickName", u == null ? "" : u.nickName,
                "avatar", u == null ? "" : u.avatar, "certFlag", cert, "point", "" + (u == null ? 0 : u.points));
        return ok(o("areas", a(o("layoutType", "m_u", "elements", a(o("title", "user", "attribute", user))),
                o("layoutType", "c_1", "elements", a(el(c, "保险问答", "N://InsuranceAnswers"), el(c, "在线理赔", "N://ClaimOnline"),
                        el(c, "优选产品", "N://product"))),
                o("layoutType", "m_l", "elements", a(o("title", "实名认证", "style", o("style", "tips"), "attribute",
                        o("certFlag", cert, "tips", "03".equals(cert) ? "已实名" : "去认证", "category", "mine", "subCategory", "m_l",
                                "businessCode", "RealName", "businessSign", "sign-RealName")),
                        el(c, "我要提问", "N://QuestionsCommit"), el(c, "在线理赔", "N://ClaimOnline"), el(c, "关于我们", "N://AboutUs"),
                        el(c, "拍照验车", "N://VertifyCardOnline"))))));
    }

    static JSONObject products(Backend.Call c) {
        JSONArray all = new JSONArray();
        for (int i = 1; i <= 6; i++)
            all.add(o("insureCode", "P" + i, "insureName", "产品" + i, "insureDesc", "说明" + i, "insureImageUrl", c.backend.url("files/img.png"),
                    "insurePrem", (i * 10) + "元起", "insureTypeText", TYPES[(i - 1) % 3], "routeUrl", "N://InsuranceAnswers", "authority", "0"));
        boolean rec = "Rec".equals(c.str("insureTag")) || "hot".equals(c.str("tag"));
        return ok(o("insures", rec ? new JSONArray(all.subList(0, 2)) : all));
    }

    @SuppressWarnings("unchecked")
    static JSONObject knlSave(Backend.Call c) {
        String desc = c.str("feedbackDesc");
        if (desc == null || desc.trim().isEmpty()) return fail("1", "请输入问题");
        ((List<String>) c.state.extra.computeIfAbsent("knlFeedback", k -> new ArrayList<String>())).add(desc);
        return Backend.reply("0", "", "提交成功", null);
    }
}
