package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory state of the backend stand-in (see Backend). Handlers run one at a time: no locking needed. */
public class State {
    public final Map<String, String> deviceKeys = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** Last SMS code sent to a mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Captcha transactionId -> answer ("i,j,k"). */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Anything else an area keeps outside a user. */
    public final Map<String, Object> extra = new HashMap<>();

    /** A small PNG at url("files/img.png") for any image a reply names. */
    public static final byte[] PNG = png();

    public State() {
        files.put("img.png", PNG);
        files.put("app.apk", "the new version's package (stand-in bytes)".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static byte[] png() {
        try {
            java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", bo);
            return bo.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static class User {
        public String mobile, password = "", token, agreement = "Y", nickName = "", avatar = "", realName = "", certNo = "";
        public int faceStatus, points;
        public JSONObject habits;
        public final List<JSONObject> addresses = new ArrayList<>(), messages = new ArrayList<>(), orders = new ArrayList<>(), feedback = new ArrayList<>();
        public final Map<String, Object> extra = new HashMap<>();
    }

    /** The user of a mobile, created on first use. */
    public User user(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            users.put(mobile, u);
        }
        return u;
    }

    /** Starts a session for u and returns its new access token. */
    public String login(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    public void logout(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = null;
    }
}
