/*
 * Builds and sends every app API call as an encrypted, signed form POST, and keeps the shared
 * client state those calls read. Most public methods pick a point code, put their arguments into a
 * JSONObject, and pass it to sendRequest. In guest mode they use a plain point code with the flags
 * (needSign=false, needEncrypt=true); when logged in they use a "loginpost_" or "postlogin_" code
 * with (true, false). sendRequest wraps the data with the token or secret key, AES-encrypts it
 * with the cached key, signs the result and hands an HttpTask to HttpDispatcher. syncServerTime
 * should run first, because the timeOffset it sets is added to every request timestamp.
 */
package app.net.api;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.djcore.common.UserInfo;

import app.common.support.helper.StringResources;
import app.http.adapter.OkHttpClientConfig;
import app.http.core.HttpDispatcher;
import app.http.core.base.HttpHelper;
import app.http.core.base.HttpRequest;
import app.http.core.base.RequestException;
import app.http.core.base.RetryPolicy;
import app.http.core.param.FormParam;
import app.http.core.request.FormRequest;
import app.http.core.request.HttpTask;
import app.http.core.request.ProgressListener;
import app.http.core.request.RequestCallback;
import app.http.core.request.RequestOptions;
import lib.module.base.async.BlockingValue;
import lib.module.base.async.Result;
import app.log.Logger;
import app.ui.util.AppContext;
import app.ui.util.CryptoUtil;
import app.ui.util.DeviceInfo;
import app.ui.util.RsaKeyHolder;
import app.ui.util.SignatureUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A single process-wide instance, reached through getInstance, whose public fields are shared by
 * all requests it sends.
 */
public class ApiClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile ApiClient instance;
    public String accessToken = "";
    public String baseUrl = "";
    /**
     * Overwritten by every sendRequest call and then read back for that call's signature, so
     * concurrent calls on different threads share this one field.
     */
    public String clientId;
    /**
     * A fresh holder is created by each syncServerTime call and filled with Result "true" or
     * "false" once the config call ends; callers can block on it to wait for the clock sync.
     */
    public BlockingValue<String> configCallback = null;
    /**
     * The URL that syncServerTime fetches with a plain GET; it must be set before that call.
     */
    public String configUrl = "";
    public String deviceId;
    /**
     * The number of retries the RetryPolicy in sendRequest allows for each request; with 1, a
     * failed request is sent at most twice.
     */
    public int maxRetries = 1;
    /**
     * The raw "time" string from the last successful config response, in seconds as the offset
     * arithmetic expects.
     */
    public String serverTime;
    /**
     * Server seconds minus device seconds, added to each request timestamp; it stays 0 until a
     * sync succeeds.
     */
    public long timeOffset = 0;
    public String userId = "";
    /**
     * Read once when the instance is built; the constructor swaps in "1.0.0" if it comes back
     * empty.
     */
    public String versionName = DeviceInfo.getVersionName(AppContext.getInstance().getApplication().getApplicationContext());
    /**
     * The versionName with a "v" prefix, for example "v1.0.0", and sent as the appVersion form
     * field.
     */
    public String versionTag;

    /**
     * Lazy singleton using double-checked locking: the unsynchronized first check keeps later
     * calls off the lock, and the second check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Setup order matters: the version and device fields must be filled before any request, and a
     * cached AES key must exist because sendRequest decodes it for every body.
     */
    public ApiClient() {
        if (TextUtils.isEmpty(this.versionName)) {
            this.versionName = "1.0.0";
        }
        this.versionTag = StringResources.newBuilder("v").append(this.versionName).toString();
        this.deviceId = DeviceInfo.getDeviceId();
        // In guest mode a new AES key replaces any cached one each time an instance is built, so
        // the key is sent again in the RSA-wrapped field of the next encrypted request.
        if (StringResources.isGuestMode()) {
            CryptoUtil.setCachedKey(CryptoUtil.generateKey());
        }
        // Outside guest mode the cached key is kept, and a key is generated only when none is
        // stored.
        if (TextUtils.isEmpty(CryptoUtil.getCachedKey())) {
            CryptoUtil.setCachedKey(CryptoUtil.generateKey());
        }
        // Installs an OkHttp-backed config on the global dispatcher; the same call runs again in
        // the error path of sendRequest to rebuild the client.
        HttpDispatcher.setConfig(HttpHelper.createConfig(HttpDispatcher.config, new OkHttpClientConfig(new HttpClientHolder().client)));
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public void setBaseUrl(String baseUrl2) {
        this.baseUrl = baseUrl2;
    }

    public void setConfigUrl(String configUrl2) {
        this.configUrl = configUrl2;
    }

    /**
     * The listener is stored on the ApiErrorHandler singleton, and sendRequest reads it there for
     * each reply, so it also applies to requests already in flight.
     */
    public void setSessionListener(ErrorListener l) {
        ApiErrorHandler.getInstance().sessionListener = l;
    }

    /**
     * Shows the pattern used by most methods here: in guest mode the plain point code goes out
     * with a key but no token, and when logged in the prefixed code goes out with the token and no
     * key.
     */
    public void requestVerifyCode(final ResponseCallback callback, String mobile, String transactionId) {
        if (StringResources.isGuestMode()) {
            sendRequest("verifycode", StringResources.buildParams("mobile", mobile, "transactionId", transactionId), false, true, callback);
        } else {
            sendRequest("loginpost_verifycode", StringResources.buildParams("mobile", mobile, "transactionId", transactionId), true, false, callback);
        }
    }

    /**
     * Both branches send the same single-field input; only the point code and the flag pair
     * differ.
     */
    public void requestLoginIdentify(final ResponseCallback callback, String mobile) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("mobile", mobile);
            sendRequest("loginidentify", input, false, true, callback);
        } else {
            JSONObject input2 = new JSONObject();
            input2.put("mobile", mobile);
            sendRequest("loginpost_loginidentify", input2, true, false, callback);
        }
    }

    /**
     * Login calls are sent only in the guest form, since no token exists yet; the credentials
     * travel inside the AES-encrypted body.
     */
    public void login(final ResponseCallback callback, String mobile, String password) {
        sendRequest("login", StringResources.buildParams("mobile", mobile, "password", password), false, true, callback);
    }

    public void quickLogin(final ResponseCallback callback, String mobile, String verifyCode) {
        sendRequest("quicklogin", StringResources.buildParams("mobile", mobile, "verify_code", verifyCode), false, true, callback);
    }

    /**
     * Has no arguments of its own, so it passes only the point code and the logged-in flag pair to
     * StringResources.requestWithMode.
     */
    public void memberLogout(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "memberlogout", true, false, callback);
    }

    public void updateNickname(final ResponseCallback callback, String nickname) {
        JSONObject input = new JSONObject();
        input.put("nickname", nickname);
        sendRequest("nickname", input, true, false, callback);
    }

    /**
     * The password is added only when it is non-empty, for example for sign-up by code alone.
     * ref_mobile is put even when it is null, and fastjson's default serialization leaves null
     * values out of the JSON text.
     */
    public void register(final ResponseCallback callback, String mobile, String verifyCode, String password, String refmobile) {
        JSONObject input = StringResources.buildParams("mobile", mobile, "verify_code", verifyCode);
        if (!TextUtils.isEmpty(password)) {
            input.put("password", password);
        }
        input.put("ref_mobile", refmobile);
        sendRequest("register", input, false, true, callback);
    }

    /**
     * Sent with the logged-in token, so the server matches the verify code to the current user and
     * needs no mobile number.
     */
    public void modifyPassword(final ResponseCallback callback, String verifyCode, String password) {
        sendRequest("modify", StringResources.buildParams("verify_code", verifyCode, "password", password), true, false, callback);
    }

    public void forgetPassword(final ResponseCallback callback, String mobile, String verifyCode, String password) {
        JSONObject input = StringResources.buildParams("mobile", mobile, "verify_code", verifyCode);
        input.put("password", password);
        sendRequest("forget", input, false, true, callback);
    }

    /**
     * The device id and plain version name go into the data object in addition to the form fields;
     * here the version has no "v" prefix.
     */
    public void reportPage(final ResponseCallback callback, String pageCode) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("pageCode", pageCode);
            input.put("deviceAppId", this.deviceId);
            input.put("appVersion", this.versionName);
            sendRequest("page", input, false, true, callback);
        } else {
            JSONObject input2 = new JSONObject();
            input2.put("pageCode", pageCode);
            input2.put("deviceAppId", this.deviceId);
            input2.put("appVersion", this.versionName);
            sendRequest("loginpost_page", input2, true, false, callback);
        }
    }

    /**
     * Neither branch sends input data; the point code and flag pair are chosen from guest mode.
     */
    public void requestInsuType(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "insu_type", false, true, callback);
        } else {
            StringResources.requestWithMode(this, "loginpost_insu_type", true, false, callback);
        }
    }

    public void requestInsuPageDirect(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "insu_pageout", false, true, callback);
        } else {
            StringResources.requestWithMode(this, "loginpost_insu_pageout", true, false, callback);
        }
    }

    /**
     * Both branches fix mode to "json" and suffix to "ALL"; only the parent and area type come
     * from the caller.
     */
    public void queryCountryAreas(final ResponseCallback callback, String areaType, String parentCode) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("mode", "json", "suffix", "ALL");
            input.put("parentCode", parentCode);
            input.put("areaType", areaType);
            sendRequest("getCountryAreas", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("mode", "json", "suffix", "ALL");
        input2.put("parentCode", parentCode);
        input2.put("areaType", areaType);
        sendRequest("loginpost_getCountryAreas", input2, true, false, callback);
    }

    public void queryMessageList(final ResponseCallback callback, String messageType, String pageNum, String pageSize) {
        JSONObject input = StringResources.buildParams("messageType", messageType, "pageNum", pageNum);
        input.put("pageSize", pageSize);
        sendRequest("msgInner_messagelist", input, true, false, callback);
    }

    /**
     * Only the guest branch adds businessSign; the logged-in request carries module, category,
     * subCategory and businessCode.
     */
    public void requestRoute(final ResponseCallback callback, String module, String childModule, String category, String businessCode, String businessSign) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("module", module, "category", childModule);
            input.put("subCategory", category);
            input.put("businessCode", businessCode);
            input.put("businessSign", businessSign);
            sendRequest("route", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("module", module, "category", childModule);
        input2.put("subCategory", category);
        input2.put("businessCode", businessCode);
        sendRequest("loginpost_route", input2, true, false, callback);
    }

    /**
     * routeParam is left out of the data when it is null or empty, so the server gets no empty
     * routeParam key.
     */
    public void requestRouteWithParam(final ResponseCallback callback, String module, String childModule, String category, String routeParam, String businessSign) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("module", module, childModule, category);
            if (!TextUtils.isEmpty(routeParam)) {
                input.put("routeParam", routeParam);
            }
            input.put("businessSign", businessSign);
            sendRequest("route", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("module", module, childModule, category);
        if (!TextUtils.isEmpty(routeParam)) {
            input2.put("routeParam", routeParam);
        }
        sendRequest("loginpost_route", input2, true, false, callback);
    }

    /**
     * The device id is added inside the data object as deviceAppId in both branches.
     */
    public void requestVertifaction(final ResponseCallback callback, String businessInfo, String pointCode) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("businessInfo", businessInfo, "pointCode", pointCode);
            input.put("deviceAppId", this.deviceId);
            sendRequest("vertifaction", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("businessInfo", businessInfo, "pointCode", pointCode);
        input2.put("deviceAppId", this.deviceId);
        sendRequest("loginpost_vertifaction", input2, true, false, callback);
    }

    /**
     * The suffix is fixed to ".png", so the avatar string must hold PNG data.
     */
    public void modifyAvatar(final ResponseCallback callback, String avatar) {
        sendRequest("modifyavatar", StringResources.buildParams("suffix", ".png", "avatar", avatar), true, false, callback);
    }

    public void requestAvatar(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "avatar", true, false, callback);
    }

    public void requestMsgSummary(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "msgInner_summary", true, false, callback);
    }

    public void requestPopMsg(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "msgInner_popmsg", true, false, callback);
    }

    /**
     * status is fixed to "read". limitTime is boxed as a Long so that it serializes as a JSON
     * number and not as a string.
     */
    public void updateMessageStatus(final ResponseCallback callback, String range, String msgId, String messageType, long limitTime) {
        JSONObject input = StringResources.buildParams("status", "read", "range", range);
        input.put("msgId", msgId);
        input.put("messageType", messageType);
        input.put("limitTime", Long.valueOf(limitTime));
        sendRequest("msgInner_status", input, true, false, callback);
    }

    /**
     * The page arguments are passed as strings and put into the data without any check.
     */
    public void queryKnlPage(final ResponseCallback callback, String currentPage, String pageSize) {
        if (StringResources.isGuestMode()) {
            sendRequest("knl_page", StringResources.buildParams("currentPage", currentPage, "pageSize", pageSize), false, true, callback);
        } else {
            sendRequest("loginpost_knl_page", StringResources.buildParams("currentPage", currentPage, "pageSize", pageSize), true, false, callback);
        }
    }

    /**
     * Both branches use the same point code and differ only in the flag pair, so a guest request
     * carries the AES key and a logged-in one carries the token.
     */
    public void saveKnlFeedback(final ResponseCallback callback, String feedbackDesc) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("feedbackDesc", feedbackDesc);
            sendRequest("loginpost_knl_save", input, false, true, callback);
            return;
        }
        JSONObject input2 = new JSONObject();
        input2.put("feedbackDesc", feedbackDesc);
        sendRequest("loginpost_knl_save", input2, true, false, callback);
    }

    public void requestAdvertStart(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "advert_start", false, true, callback);
        } else {
            StringResources.requestWithMode(this, "postlogin_advert_start", true, false, callback);
        }
    }

    /**
     * transactionId and answerPassword are added after the two starting keys, so all four fields
     * reach the server in both modes.
     */
    public void verifySquared(final ResponseCallback callback, String businessInfo, String pointCode, String transactionId, String answerPassword) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("businessInfo", businessInfo, "pointCode", pointCode);
            input.put("transactionId", transactionId);
            input.put("answerPassword", answerPassword);
            sendRequest("verifySquared", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("businessInfo", businessInfo, "pointCode", pointCode);
        input2.put("transactionId", transactionId);
        input2.put("answerPassword", answerPassword);
        sendRequest("loginpost_verifySquared", input2, true, false, callback);
    }

    /**
     * The version here is read again from the application, not from versionName, so it gets no
     * "1.0.0" fallback when empty.
     */
    public void requestSystemVersion(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("channel", DeviceInfo.getMetaData("DJ_CHANNEL"));
            input.put("versionNo", DeviceInfo.getVersionName(AppContext.getInstance().getApplication()));
            sendRequest("system_version", input, false, true, callback);
            return;
        }
        JSONObject input2 = new JSONObject();
        input2.put("channel", DeviceInfo.getMetaData("DJ_CHANNEL"));
        input2.put("versionNo", DeviceInfo.getVersionName(AppContext.getInstance().getApplication()));
        sendRequest("loginpost_system_version", input2, true, false, callback);
    }

    /**
     * The logged-in code uses the "postlogin_" prefix, not "loginpost_"; the server tells them
     * apart by the exact string.
     */
    public void requestAdvertPop(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("deviceId", this.deviceId);
            sendRequest("advert_pop", input, false, true, callback);
            return;
        }
        JSONObject input2 = new JSONObject();
        input2.put("deviceId", this.deviceId);
        sendRequest("postlogin_advert_pop", input2, true, false, callback);
    }

    /**
     * actionType is fixed to "share", so this method reports only share actions to the push
     * operation point.
     */
    public void reportShare(final ResponseCallback callback, String shareId, String shareChannel) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("shareId", shareId, "shareChannel", shareChannel);
            input.put("actionType", "share");
            sendRequest("pushOperation", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("shareId", shareId, "shareChannel", shareChannel);
        input2.put("actionType", "share");
        sendRequest("loginpost_pushOperation", input2, true, false, callback);
    }

    /**
     * The two branches send different fields: insureTag "Rec" for guests and tag "hot" when logged
     * in.
     */
    public void requestInsuPageOut(final ResponseCallback callback) {
        if (StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("insureTag", "Rec");
            sendRequest("insu_pageout", input, false, true, callback);
            return;
        }
        JSONObject input2 = new JSONObject();
        input2.put("tag", "hot");
        sendRequest("loginpost_insu_pageout", input2, true, false, callback);
    }

    public void queryInfoPage(final ResponseCallback callback, String currentPage, String pageSize) {
        if (StringResources.isGuestMode()) {
            sendRequest("info_page", StringResources.buildParams("currentPage", currentPage, "pageSize", pageSize), false, true, callback);
        } else {
            sendRequest("loginpost_info_page", StringResources.buildParams("currentPage", currentPage, "pageSize", pageSize), true, false, callback);
        }
    }

    /**
     * The list is put as is and written as a JSON array inside the serialized data string.
     */
    public void saveSuggestFeedback(final ResponseCallback callback, String suggestDesc, String category, List<String> resourseList) {
        JSONObject input = StringResources.buildParams("suggestDesc", suggestDesc, "category", category);
        input.put("resourseList", resourseList);
        sendRequest("suggest-feedback.saveSuggestFeedback", input, true, false, callback);
    }

    public void querySettings(final ResponseCallback callback, String resourceType, String resourceName) {
        if (StringResources.isGuestMode()) {
            sendRequest("settings", StringResources.buildParams("resourceType", resourceType, "resourceName", resourceName), false, true, callback);
        } else {
            sendRequest("loginpost_settings", StringResources.buildParams("resourceType", resourceType, "resourceName", resourceName), true, false, callback);
        }
    }

    public void getSuggestInitConfig(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "suggest-feedback.getInitConfig", true, false, callback);
    }

    /**
     * A dot is added to the given suffix, so "jpg" becomes ".jpg" and a caller must not pass one
     * already dotted.
     */
    public void uploadSuggestResource(final ResponseCallback callback, String base64Resource, String suffix) {
        JSONObject input = new JSONObject();
        input.put("suffix", "." + suffix);
        input.put("base64Resource", base64Resource);
        sendRequest("suggest-feedback.uploadResource", input, true, false, callback);
    }

    /**
     * The guest point code contains "unlogin" and goes out without a token; sval is sent under the
     * key trustLogIdTag.
     */
    public void authenticateBioTrustPoint(final ResponseCallback callback, String pointCode, String bioTokenId, String dataSourceBase64, String sval) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("pointCode", pointCode, "bioTokenId", bioTokenId);
            input.put("dataSourceBase64", dataSourceBase64);
            input.put("trustLogIdTag", sval);
            sendRequest("bio-rec.unlogin.authenticateBioTrustPoint", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("pointCode", pointCode, "bioTokenId", bioTokenId);
        input2.put("dataSourceBase64", dataSourceBase64);
        input2.put("trustLogIdTag", sval);
        sendRequest("bio-rec.authenticateBioTrustPoint", input2, true, false, callback);
    }

    /**
     * sourceType is fixed to the integer 0, which serializes as a number, in both modes.
     */
    public void getBioTrustStatus(final ResponseCallback callback, String pointCode, String userLoginId) {
        if (StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("pointCode", pointCode, "userLoginId", userLoginId);
            input.put("sourceType", Integer.valueOf(0));
            sendRequest("bio-rec.unlogin.getBioTrustPonitStatus", input, false, true, callback);
            return;
        }
        JSONObject input2 = StringResources.buildParams("pointCode", pointCode, "userLoginId", userLoginId);
        input2.put("sourceType", Integer.valueOf(0));
        sendRequest("bio-rec.getBioTrustPonitStatus", input2, true, false, callback);
    }

    /**
     * The id travels with its signature, addrIdSign, and both are passed through unchanged.
     */
    public void deleteResidentAddress(final ResponseCallback callback, String addrId, String addrIdSign) {
        sendRequest("deleteResidentAddress", StringResources.buildParams("addrId", addrId, "addrIdSign", addrIdSign), true, false, callback);
    }

    /**
     * The countryCode argument is sent as districtCode, and name and phoneNumber become
     * contactName and contactNumber.
     */
    public void saveResidentAddress(final ResponseCallback callback, String addrId, String addrIdSign, String provinceCode, String cityCode, String countryCode, String detailAddr, String name, String phoneNumber) {
        JSONObject input = StringResources.buildParams("addrId", addrId, "addrIdSign", addrIdSign);
        input.put("provinceCode", provinceCode);
        input.put("cityCode", cityCode);
        input.put("districtCode", countryCode);
        input.put("detailAddr", detailAddr);
        input.put("contactName", name);
        input.put("contactNumber", phoneNumber);
        sendRequest("saveResidentAddress", input, true, false, callback);
    }

    public void setDefaultResidentAddress(final ResponseCallback callback, String addrId, String addrIdSign) {
        sendRequest("changeResidentAddressAsDefault", StringResources.buildParams("addrId", addrId, "addrIdSign", addrIdSign), true, false, callback);
    }

    public void getResidentAddresses(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "getResidentAddresses", true, false, callback);
    }

    public void getRewardDrawPointLogs(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "getRewardDrawPointLogs", true, false, callback);
    }

    /**
     * The activate id and its sign go out under the keys logId and logIdSign.
     */
    public void activateRewardPoint(final ResponseCallback callback, String activateId, String activateIdSign) {
        sendRequest("activateRewardPoint", StringResources.buildParams("logId", activateId, "logIdSign", activateIdSign), true, false, callback);
    }

    public void joinActivity(final ResponseCallback callback, String actId, String actIdSign) {
        sendRequest("activityParticipant", StringResources.buildParams("actId", actId, "actIdSign", actIdSign), true, false, callback);
    }

    /**
     * "PolAuth" here is a field inside the data object; the outer point code used for routing and
     * signing is "policy_auth.initPolicyAuthPage".
     */
    public void initPolicyAuthPage(final ResponseCallback callback, String smsVertifactionId) {
        sendRequest("policy_auth.initPolicyAuthPage", StringResources.buildParams("pointCode", "PolAuth", "indicator", smsVertifactionId), true, false, callback);
    }

    public void sendSmsVerificationCode(final ResponseCallback callback, String businessInfo, String transactionId) {
        JSONObject params = StringResources.buildParams("pointCode", "PolAuth", "businessInfo", businessInfo);
        params.put("transactionId", transactionId);
        sendRequest("postloginSendSmsVerificationCode", params, true, false, callback);
    }

    /**
     * The SMS verification id from the init step goes back as indicator, so it should be called
     * after initPolicyAuthPage and sendSmsVerificationCode.
     */
    public void policyAuth(final ResponseCallback callback, String mobileNo, String smsCode, String smsVertifactionId) {
        JSONObject params = StringResources.buildParams("mobileNo", mobileNo, "indicator", smsVertifactionId);
        params.put("verificationCode", smsCode);
        sendRequest("policy_auth.policyAuth", params, true, false, callback);
    }

    public void queryPolicyApplications(final ResponseCallback callback, String applicationStatus, String pageNum, String pageSize) {
        JSONObject input = StringResources.buildParams("applicationStatus", applicationStatus, "pageNum", pageNum);
        input.put("pageSize", pageSize);
        sendRequest("policy_applictions", input, true, false, callback);
    }

    public void getPolicyOrderDetail(final ResponseCallback callback, String applicationId) {
        JSONObject params = new JSONObject();
        params.put("applicationId", applicationId);
        sendRequest("policy-order-detail-info", params, true, false, callback);
    }

    public void setSetting(final ResponseCallback callback, String secretKey, String newPassword) {
        sendRequest("setting", StringResources.buildParams("secretKey", secretKey, "password", newPassword), true, false, callback);
    }

    /**
     * In guest mode nothing is sent and the callback is never called, so a caller waiting on it
     * gets no result.
     */
    public void getFaceLoginDeleteConfig(final ResponseCallback callback) {
        if (!StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "bio-rec.getFaceLoginDeleteConfigAndStatus", true, false, callback);
        }
    }

    public void deleteFaceLoginResources(final ResponseCallback callback) {
        if (!StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "bio-rec.deleteFaceLoginResources", true, false, callback);
        }
    }

    public void turnOffBioTrustFaceLogin(final ResponseCallback callback) {
        if (!StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "bio-rec.turnOffBioTrustFaceLoginPoint", true, false, callback);
        }
    }

    /**
     * Sent in the guest form with no token, because this call is itself a login.
     */
    public void faceLogin(final ResponseCallback callback, String trustLogId, String mobileNo) {
        sendRequest("faceLogin", StringResources.buildParams("trustLogId", trustLogId, "mobileNo", mobileNo), false, true, callback);
    }

    public void applyAccountCancel(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "security.applyAccountCancel", true, false, callback);
    }

    public void confirmAgreement(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "confirmAccountAgreement", true, false, callback);
    }

    /**
     * Fetches configUrl outside the dispatcher and its signing, and works out the clock offset
     * from the server's "time" field. configCallback is replaced before enqueue so the callbacks
     * always set the holder created for this call.
     */
    public void syncServerTime() {
        Call call = new HttpClientHolder().client.newCall(new Request.Builder().url(this.configUrl).build());
        this.configCallback = new BlockingValue<>();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure still fills the holder, with "false", so a thread waiting on
                // it is released.
                ApiClient.this.configCallback.set(new Result("false"));
                Logger.debug("d.f.c.a", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg;
                try {
                    // A body-read failure sets "false" and then rethrows the IOException to
                    // OkHttp.
                    msg = response.body().string();
                } catch (IOException e) {
                    ApiClient.this.configCallback.set(new Result("false"));
                    throw e;
                }
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject result = JSON.parseObject(msg);
                        if (result != null) {
                            // The time may sit inside a "data" string holding its own JSON, or at
                            // the top level; when "data" is missing or empty, the outer object is
                            // read.
                            String data = result.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                result = JSON.parseObject(data);
                            }
                            if (result != null) {
                                ApiClient.this.serverTime = result.getString("time");
                                if (ApiClient.this.serverTime != null) {
                                    // Example: a server "time" of 1000 with device seconds of 940
                                    // gives an offset of 60, so later request timestamps read 1000
                                    // while the device shows 940.
                                    ApiClient.this.timeOffset = Long.valueOf(ApiClient.this.serverTime).longValue() - (System.currentTimeMillis() / 1000);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A value that is not numeric or a JSON error is only logged; the previous
                    // offset is kept.
                    Logger.debug(ApiClient.getTag(), ex.getMessage());
                }
                // "true" means only that a response arrived, even when parsing failed and the
                // offset did not change.
                ApiClient.this.configCallback.set(new Result("true"));
            }
        });
    }

    public void getMemberUserInfo(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "memberuserinfo", true, false, callback);
    }

    public void getCustomerHabitConfig(final ResponseCallback callback) {
        StringResources.requestWithMode(this, "getCustomerHabitConfigurer", true, false, callback);
    }

    /**
     * The forwhoInsured argument is sent under the camel-cased key forWhoInsured.
     */
    public void saveCustomerHabitTag(final ResponseCallback callback, String tagClose, String familyFlag, String ageScope, String forwhoInsured, String wantInsurance) {
        JSONObject input = StringResources.buildParams("tagClose", tagClose, "familyFlag", familyFlag);
        input.put("ageScope", ageScope);
        input.put("forWhoInsured", forwhoInsured);
        input.put("wantInsurance", wantInsurance);
        sendRequest("saveCustomerHabitTag", input, true, false, callback);
    }

    /**
     * Only sent when logged in; in guest mode the callback is not called.
     */
    public void getThirdPartyAuthPageConfig(final ResponseCallback callback, String applicationId) {
        if (!StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("applicationId", applicationId);
            sendRequest("auth-third-party.getThirdPartyAuthPageConfig", input, true, false, callback);
        }
    }

    public void authenticateThirdParty(final ResponseCallback callback, String applicationId, String applicationName, String companyCode, String companyName) {
        if (!StringResources.isGuestMode()) {
            JSONObject params = StringResources.buildParams("applicationId", applicationId, "applicationName", applicationName);
            params.put("companyCode", companyCode);
            params.put("companyName", companyName);
            sendRequest("auth-third-party.authenticateThirdParty", params, true, false, callback);
        }
    }

    /**
     * Only sent when logged in; resExt is fixed to "jpg" and the size is boxed as a Long for a
     * numeric JSON value.
     */
    public void uploadExamResource(final ResponseCallback callback, String applyId, String resource, long fileSize, String transactionId, String suffix) {
        if (!StringResources.isGuestMode()) {
            JSONObject input = StringResources.buildParams("transactionId", applyId, "resExt", "jpg");
            input.put("resName", resource);
            input.put("resSize", Long.valueOf(fileSize));
            input.put("resType", transactionId);
            input.put("resBase64", suffix);
            sendRequest("vehicle-online-exam.uploadVehicleOnlineExamResource", input, true, false, callback);
        }
    }

    public void submitVehicleExam(final ResponseCallback callback, String applyId) {
        if (!StringResources.isGuestMode()) {
            JSONObject input = new JSONObject();
            input.put("transactionId", applyId);
            sendRequest("vehicle-online-exam.submitVehicleOnlineExam", input, true, false, callback);
        }
    }

    public void getVehicleExamLatest(final ResponseCallback callback) {
        if (!StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "vehicle-online-exam.getVehicleOnlineExamLatest", true, false, callback);
        }
    }

    public void getVehicleExamInitConfig(final ResponseCallback callback) {
        if (!StringResources.isGuestMode()) {
            StringResources.requestWithMode(this, "vehicle-online-exam.getVehicleOnlineExamInitConfig", true, false, callback);
        }
    }

    /**
     * The short tag passed to Logger by the callbacks in this class.
     */
    public static String getTag() {
        return "a";
    }

    /**
     * Builds one API call. Plain form fields carry device, version, clientId, timestamp and point
     * code. The JSON payload (token or key, point code and data) is AES-encrypted, Base64-encoded
     * and placed as the "request" field of the body. A signature over salt, clientId, point code,
     * timestamp and encrypted text is added as a form field. The reply is decrypted with the same
     * key before it reaches the callback.
     */
    public void sendRequest(String pointCode, JSONObject data, boolean needSign, boolean needEncrypt, final ResponseCallback callback) {
        final FormRequest form = new FormRequest();
        // These fields go as form parameters and are not encrypted; only the body carries the
        // encrypted payload.
        form.params.add(new FormParam("appVersion", this.versionTag));
        form.params.add(new FormParam("deviceType", "android"));
        form.params.add(new FormParam("deviceAppId", this.deviceId));
        form.params.add(new FormParam("appChannel", DeviceInfo.getMetaData("DJ_CHANNEL")));
        form.params.add(new FormParam("platformId", "com.example.app"));
        // The clientId is the device id unless the call is signed and a user is logged in, in
        // which case the user's client id is used.
        String clientId2 = this.deviceId;
        if (needSign && !StringResources.isGuestMode()) {
            clientId2 = UserInfo.getInstance().getClientId();
        }
        this.clientId = clientId2;
        form.params.add(new FormParam("clientId", this.clientId));
        // Device seconds plus the synced offset, cast to int and turned into text; with device
        // time 940 and offset 60 the field is "1000".
        String timestamp = StringResources.appendInt(new StringBuilder(), (int) (System.currentTimeMillis() / 1000 + this.timeOffset), "");
        form.params.add(new FormParam("timestamp", timestamp));
        form.params.add(new FormParam("pointCode", pointCode));
        // The RSA-wrapped key is added only for encrypted (guest-form) calls, and a missing key is
        // generated first so there is something to wrap.
        if (needEncrypt) {
            if (TextUtils.isEmpty(CryptoUtil.getCachedKey())) {
                CryptoUtil.setCachedKey(CryptoUtil.generateKey());
            }
            // send the AES key encrypted with the server's RSA public key
            try {
                // The key string's own bytes are wrapped, while the body below uses the
                // Base64-decoded bytes of the same string as the AES key.
                byte[] sal = CryptoUtil.getCachedKey().getBytes();
                PublicKey pk = RsaKeyHolder.getPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
                // Base64's NO_WRAP keeps the value on one line for the form field.
                cipher.init(Cipher.ENCRYPT_MODE, pk);
                form.params.add(new FormParam("RSA-AES-Key", Base64.encodeToString(cipher.doFinal(sal), Base64.NO_WRAP)));
            } catch (Exception e) {
                // If wrapping fails the field is left out and the request still goes out.
                Logger.error("test", e.getMessage());
            }
        }
        JSONObject requestParams = new JSONObject();
        // Signed calls carry the user token inside the encrypted payload, not as a form field.
        if (needSign) {
            requestParams.put("tokenId", UserInfo.getInstance().getToken());
        }
        if (needEncrypt) {
            if (TextUtils.isEmpty(CryptoUtil.getCachedKey())) {
                CryptoUtil.setCachedKey(CryptoUtil.generateKey());
            }
            // Encrypted calls also place the key text inside the payload.
            requestParams.put("secretkey", CryptoUtil.getCachedKey());
        }
        requestParams.put("pointCode", pointCode);
        // data is stored as a JSON string, so the payload holds nested JSON text and not a nested
        // object.
        requestParams.put("data", data.toJSONString());
        // the request body is always AES-encrypted with the cached key
        String cachedString = CryptoUtil.getCachedKey();
        String base64EncryptedParams = requestParams.toJSONString();
        byte[] keyBytes = Base64.decode(cachedString, Base64.NO_WRAP);
        if (!TextUtils.isEmpty(base64EncryptedParams)) {
            try {
                base64EncryptedParams = Base64.encodeToString(CryptoUtil.encrypt(keyBytes, base64EncryptedParams.getBytes()), Base64.NO_WRAP);
            } catch (Exception e2) {
                e2.printStackTrace();
                // On an encryption error the payload becomes null; the body and the signature base
                // are then built from that null.
                base64EncryptedParams = null;
            }
        }
        JSONObject params = new JSONObject();
        params.put("request", base64EncryptedParams);
        // The signature covers exactly the clientId, point code, timestamp and encrypted text sent
        // in this request, so changing any one of them after this line would break the match.
        String signBase = StringResources.newBuilder("SIGN_SALT_PLACEHOLDER").append(this.clientId).append(pointCode).append(timestamp).append(base64EncryptedParams).toString();
        String signature = SignatureUtil.getInstance().sign(signBase);
        form.params.add(new FormParam("signature", signature));
        form.body = params.toJSONString();
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onResult(int code, String message) {
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }
                boolean result = callback.onErrorCode(String.valueOf(code), message);
                if (!result) {
                    HttpDispatcher.setConfig(HttpHelper.createConfig(HttpDispatcher.config, new OkHttpClientConfig(new HttpClientHolder().client)));
                    ApiErrorHandler.getInstance().showNetworkError();
                }
            }

            @Override
            public void onSuccess(String body) {
                // The reply {"response": Base64} is decrypted with the key this request was built
                // with; a plain envelope is taken as it is.
                String dataStr = body;
                try {
                    JSONObject reply = JSON.parseObject(body);
                    // Only a JSON object with a "response" key is decrypted; other bodies, or a
                    // parse error, pass the raw text through.
                    if (reply != null && reply.containsKey("response")) {
                        byte[] clear = CryptoUtil.decrypt(cachedString, reply.getString("response"));
                        // A null decrypt result is treated as an error with code -2 and an empty
                        // message, and onResponse is not called.
                        if (clear == null) {
                            onResult(-2, "");
                            return;
                        }
                        dataStr = new String(clear, StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    Logger.error(ApiClient.getTag(), e.getMessage());
                }
                ResponseResult result = new ResponseResult(dataStr);
                String messageCode = result.json == null ? null : result.json.getString("messageCode");
                ErrorListener sessionListener = ApiErrorHandler.getInstance().sessionListener;
                // Codes E999011 and E999013 also notify the session listener; the caller's
                // onResponse still runs afterwards with the same result.
                if (sessionListener != null && ("E999011".equals(messageCode) || "E999013".equals(messageCode))) {
                    sessionListener.onError(messageCode, result.json.getString("message"));
                }
                callback.onResponse(result);
            }
        };

        // An empty listener, set so the task has a non-null progress listener.
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesWriten, long contentLength) {
            }
        };
        // method 1 with dataInUrl false keeps the form fields out of the URL.
        RequestOptions options = new RequestOptions();
        options.url=baseUrl;
        options.method=1;
        options.dataInUrl=false;
        // timeout grows with the body size; large bodies are never retried
        options.retryPolicy=new RetryPolicy() {
            private int retryCount = 0;

            @Override
            public int getTimeout() {
                // Timeout tiers by body length: 3000 characters give 10000, 50000 give 15000, and
                // 500000 give 30000.
                int length = form.body.length();
                if (length < 4096) {
                    return 10000;
                }
                if (length < 409600) {
                    return 15000;
                }
                return 30000;
            }

            @Override
            public void onRetry(RequestException error) throws RequestException {
                // The counter belongs to this policy object, so each request counts its own
                // retries. The first failure raises it to 1, which is allowed when maxRetries is
                // 1; the second raises it to 2 and rethrows.
                this.retryCount++;
                if (this.retryCount > ApiClient.this.maxRetries || form.body.length() > 409600) {
                    throw error;
                }
            }
        };
        options.dataInUrl=false;
        options.charset="utf-8";
        if (options.method == 0) {
            options.url += form.toQueryString();
        }
        if (options.dataInUrl == null) {
            options.dataInUrl = options.method == 0 ? true : false;
        }
        // The task bundles the options, the form and the reply callback; the dispatcher runs it
        // and reports back through requestCallback.
        HttpRequest httpTask = new HttpTask(options, form, requestCallback);
        httpTask.progressListener = progressListener;
        // The check runs before dispatch, so calling sendRequest before setBaseUrl throws at once
        // and the callback is never called.
        if (TextUtils.isEmpty(options.url)) {
            throw new RuntimeException("Request url is empty");
        }
        HttpDispatcher.getInstance().execute(httpTask);
    }
}
