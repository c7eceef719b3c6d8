package backend;

import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.a;
import static backend.Backend.ok;
import static backend.Backend.reply;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in point codes of face login/liveness, third-party authorization and the vehicle photo exam: bio-rec.* (authenticate,
 * turn off, delete config, delete), faceLogin, auth-third-party.*, vehicle-online-exam.*; and the route "ThirdParty" (an https
 * page behind a THIRD-PARTY-AUTH node) in Home's route table. A face image is accepted when it is
 * a JPEG and the bioTokenId is the one the last status query gave (a logged-in face authentication in a route sends none:
 * it is compared with the real-name record). Face login needs u.faceStatus 1. u.extra "faceDeleted"
 * (true once deleted) makes the delete config answer 55/E000005. Exam: state.extra "examPhotos" (List) holds the uploads,
 * "examUrl" the last submitted result; state.extra "examExpired" = true answers uploads with "91".
 */
public class WebfaceApi {

    public static void register(Backend b) {
        // A route (Home's route table, by businessCode) whose page is an https page, behind a third-party authorization.
        HomeApi.ROUTES.put("ThirdParty", "https://www.example.com/thirdparty?shareId=tp&shareType=service");
        HomeApi.AUTH.put("ThirdParty", o("authNode", "THIRD-PARTY-AUTH", "authSeq", "1", "entranceUrl", "", "tips", "",
                "attributes", o("pointCode", "APP01")));
        b.on(WebfaceApi::authenticate, "bio-rec.unlogin.authenticateBioTrustPoint", "bio-rec.authenticateBioTrustPoint");
        b.on(WebfaceApi::faceLogin, "faceLogin");
        b.on(c -> {
            c.user().faceStatus = 0;
            return ok(null);
        }, "bio-rec.turnOffBioTrustFaceLoginPoint");
        b.on(c -> Boolean.TRUE.equals(c.user().extra.get("faceDeleted"))
                ? reply("55", "E000005", "今日已删除", o("tips", "删除提示@p@今日已删除过刷脸数据"))
                : c.user().faceStatus != 1 ? reply("55", "E000004", "未开通", o("tips", "删除提示@p@未获取到刷脸数据"))
                : ok(o("tips", "删除后将无法使用刷脸登录@p@删除后如需使用，请重新开通")), "bio-rec.getFaceLoginDeleteConfigAndStatus");
        b.on(c -> {
            State.User u = c.user();
            if (u.faceStatus != 1) return fail("55", "未获取到刷脸数据");
            u.faceStatus = 0;
            u.extra.put("faceDeleted", true);
            return reply("0", "", "删除成功", null);
        }, "bio-rec.deleteFaceLoginResources");
        b.on(c -> c.str("applicationId") == null ? fail("1", "授权ID不存在") : ok(o("applicationId", c.str("applicationId"),
                "applicationName", "第三方服务", "companyCode", "C01", "companyName", "合作公司", "cooperationIconUrl",
                c.backend.url("files/img.png"), "cooperationTips", "<b>授权说明</b><br/>将向合作方提供您的姓名", "duration", "1年",
                "entranceTips", "", "authorizedInfo", a("姓名"))), "auth-third-party.getThirdPartyAuthPageConfig");
        b.on(c -> {
            c.user().extra.put("thirdPartyAuth", c.str("applicationId") + "/" + c.str("companyCode"));
            return ok(null);
        }, "auth-third-party.authenticateThirdParty");
        b.on(c -> {
            c.user();
            c.state.extra.put("examPhotos", new ArrayList<JSONObject>());
            return ok(o("transactionId", "T" + UUID.randomUUID().toString().substring(0, 8), "examCode", "EX01", "tips",
                    "拍照说明@p@请按示例拍摄车辆照片", "items", a(item(c, "front", "车头"), item(c, "back", "车尾"))));
        }, "vehicle-online-exam.getVehicleOnlineExamInitConfig");
        b.on(WebfaceApi::upload, "vehicle-online-exam.uploadVehicleOnlineExamResource");
        b.on(c -> {
            c.user();
            String url = "https://www.example.com/exam/" + c.str("transactionId");
            c.state.extra.put("examUrl", url);
            return ok(o("examCode", "EX01", "platformCode", "P01", "examId", 1, "examUrl", url));
        }, "vehicle-online-exam.submitVehicleOnlineExam");
        b.on(c -> {
            c.user();
            Object url = c.state.extra.get("examUrl");
            return url == null ? fail("1", "暂无历史记录") : ok(o("examCode", "EX01", "platformCode", "P01", "examId", 1, "examUrl", url));
        }, "vehicle-online-exam.getVehicleOnlineExamLatest");
    }

    static JSONObject item(Backend.Call c, String type, String tips) {
        return o("cameraImgUrl", c.backend.url("files/img.png"), "intrImgUrl", c.backend.url("files/img.png"), "resType", type, "tips", tips);
    }

    static boolean jpeg(String b64) {
        try {
            byte[] d = Base64.getDecoder().decode(b64);
            return d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8;
        } catch (Exception e) {
            return false;
        }
    }

    static JSONObject authenticate(Backend.Call c) {
        State.User u = c.user != null ? c.user : c.state.users.get(c.str("trustLogIdTag"));
        String bioToken = c.str("bioTokenId");
        if (u == null || (bioToken != null || c.user == null) && !String.valueOf(bioToken).equals(c.state.extra.get("bioTokenId"))) {
            return fail("1", "认证信息已失效");
        }
        if (bioToken == null && u.realName.isEmpty()) return fail("1", "请先完成实名认证");
        if (!jpeg(c.str("dataSourceBase64"))) return fail("1", "人脸比对失败");
        if (c.user == null && u.faceStatus != 1) return fail("1", "未开通刷脸登录");
        if (c.user != null && "FLG".equals(c.str("pointCode"))) u.faceStatus = 1;
        String logId = "L" + UUID.randomUUID().toString().substring(0, 8);
        c.state.extra.put("trust:" + logId, u.mobile);
        return ok(o("trustPointLogId", logId));
    }

    static JSONObject faceLogin(Backend.Call c) {
        Object mobile = c.state.extra.remove("trust:" + c.str("trustLogId"));
        if (mobile == null || !mobile.equals(c.str("mobileNo"))) return fail("1", "刷脸登录失败");
        State.User u = c.state.user((String) mobile);
        return ok(o("agreement", u.agreement, "accessToken", c.state.login(u)));
    }

    @SuppressWarnings("unchecked")
    static JSONObject upload(Backend.Call c) {
        c.user();
        if (Boolean.TRUE.equals(c.state.extra.get("examExpired"))) return fail("91", "本次验车已过期");
        if (!jpeg(c.str("resBase64"))) return fail("1", "照片格式错误");
        List<JSONObject> photos = (List<JSONObject>) c.state.extra.computeIfAbsent("examPhotos", k -> new ArrayList<JSONObject>());
        photos.add(o("resType", c.str("resType"), "resName", c.str("resName"), "resSize", c.data.getLongValue("resSize")));
        return ok(null);
    }
}
