package backend;

import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.reply;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in point codes of login, registration and account recovery. A user is registered when state.users holds its
 * mobile. Captcha: vertifaction draws 9 coloured cells and a question of 3 of those colours; the answer (cell indexes in
 * question order) is kept in state.captchas; verifySquared marks the transaction passed for its mobile, and verifycode
 * needs such a passed transaction, then keeps a 6-digit code in state.smsCodes. quicklogin/register/forget take it once.
 */
public class LoginApi {
    static final Random RND = new Random();
    static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.ORANGE,
            Color.PINK, Color.GRAY};

    public static void register(Backend b) {
        b.on(c -> c.state.users.containsKey(c.str("mobile")) ? reply("0", "BISUSR0003", "手机号已注册", null)
                : reply("0", "0000000000", "", null), "loginidentify", "loginpost_loginidentify");
        b.on(LoginApi::captcha, "vertifaction", "loginpost_vertifaction");
        b.on(LoginApi::verifySquared, "verifySquared", "loginpost_verifySquared");
        b.on(LoginApi::sendCode, "verifycode", "loginpost_verifycode");
        b.on(LoginApi::quickLogin, "quicklogin");
        b.on(LoginApi::login, "login");
        b.on(LoginApi::signUp, "register");
        b.on(LoginApi::setting, "setting");
        b.on(LoginApi::forget, "forget");
        b.on(c -> {
            c.user().agreement = "Y";
            return ok(o("agreement", "Y"));
        }, "confirmAccountAgreement");
        b.on(c -> {
            c.state.logout(c.user());
            return ok(null);
        }, "memberlogout");
    }

    static JSONObject captcha(Backend.Call c) throws Exception {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < 9; i++) cells.add(i);
        Collections.shuffle(cells, RND);
        BufferedImage panel = new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), question = new BufferedImage(90, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 9; i++) fill(panel, i % 3 * 30, i / 3 * 30, COLORS[cells.get(i)]);
        String answer = "";
        for (int k = 0; k < 3; k++) {
            int cell = RND.nextInt(9);
            while (answer.contains(String.valueOf(cell))) cell = RND.nextInt(9);
            fill(question, k * 30, 0, COLORS[cells.get(cell)]);
            answer += (k == 0 ? "" : ",") + cell;
        }
        String id = UUID.randomUUID().toString();
        c.state.captchas.put(id, answer);
        c.state.extra.put("captcha:" + id, c.str("businessInfo"));
        return ok(o("squaredCellPanelImage", dataUrl(panel), "questionImage", dataUrl(question), "transactionId", id));
    }

    static JSONObject verifySquared(Backend.Call c) {
        String id = c.str("transactionId"), answer = c.state.captchas.remove(id);
        if (answer == null || !answer.equals(c.str("answerPassword")) || !c.str("businessInfo").equals(c.state.extra.get("captcha:" + id)))
            return fail("99", "验证失败");
        c.state.extra.put("passed:" + id, c.str("businessInfo"));
        return ok(null);
    }

    static JSONObject sendCode(Backend.Call c) {
        String mobile = c.str("mobile");
        if (!mobile.equals(c.state.extra.remove("passed:" + c.str("transactionId")))) return fail("99", "请先完成安全验证");
        c.state.smsCodes.put(mobile, String.format("%06d", RND.nextInt(1000000)));
        return ok(null);
    }

    /** Takes the SMS code of mobile once; false when it is not the one sent. */
    static boolean takeCode(Backend.Call c) {
        String mobile = c.str("mobile"), code = c.state.smsCodes.get(mobile);
        if (code == null || !code.equals(c.str("verify_code"))) return false;
        c.state.smsCodes.remove(mobile);
        return true;
    }

    static JSONObject session(Backend.Call c, State.User u) {
        return ok(o("accessToken", c.state.login(u), "agreement", u.agreement));
    }

    static JSONObject quickLogin(Backend.Call c) {
        State.User u = c.state.users.get(c.str("mobile"));
        if (u == null) return fail("99", "账号不存在");
        return takeCode(c) ? session(c, u) : fail("72", "验证码错误或已失效");
    }

    static JSONObject login(Backend.Call c) {
        State.User u = c.state.users.get(c.str("mobile"));
        if (u == null || u.password.isEmpty() || !u.password.equals(c.str("password"))) return fail("99", "账号或密码错误");
        return session(c, u);
    }

    static JSONObject signUp(Backend.Call c) {
        if (c.state.users.containsKey(c.str("mobile"))) return fail("1", "手机号已被注册");
        if (!takeCode(c)) return fail("99", "验证码错误或已失效");
        State.User u = c.state.user(c.str("mobile"));
        u.password = c.data.getString("password") == null ? "" : c.str("password");
        String secretKey = UUID.randomUUID().toString();
        u.extra.put("secretKey", secretKey);
        JSONObject r = session(c, u);
        JSONObject body = JSONObject.parseObject(r.getString("body"));
        body.put("secretKey", secretKey);
        r.put("body", body.toJSONString());
        return r;
    }

    static JSONObject setting(Backend.Call c) {
        State.User u = c.user();
        if (c.str("secretKey") == null || !c.str("secretKey").equals(u.extra.remove("secretKey"))) return fail("99", "secretKey无效");
        u.password = c.str("password");
        return ok(null);
    }

    static JSONObject forget(Backend.Call c) {
        State.User u = c.state.users.get(c.str("mobile"));
        if (u == null) return fail("99", "账号不存在");
        if (!takeCode(c)) return fail("99", "验证码错误或已失效");
        u.password = c.str("password");
        return ok(null);
    }

    static void fill(BufferedImage img, int x, int y, Color color) {
        for (int i = 0; i < 30; i++) for (int j = 0; j < 30; j++) img.setRGB(x + i, y + j, color.getRGB());
    }

    static String dataUrl(BufferedImage img) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(bo.toByteArray());
    }
}
