package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevex.app.MainActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.launch.PushCallback;
import app.push.PushManager;

/** Issue 10 job 3: after registration the push callback installs handlers that toast each push. */
public class PushTest extends OrdersBase {

    @Test
    public void registrationInstallsMessageAndClickHandlers() throws Exception {
        start();
        PushManager push = PushManager.getInstance();
        assertTrue(push.initialized);
        assertTrue(push.callback instanceof PushCallback);
        push.callback.onSuccess("device-token");
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"你好\",\"text\":\"正文\"}}"));
        ((UmengMessageHandler) push.pushAgent.getMessageHandler()).dealWithCustomMessage(activity, msg);
        idle();
        assertEquals("自定义消息：你好", ShadowToast.getTextOfLatestToast());
        ((UmengNotificationClickHandler) push.pushAgent.getNotificationClickHandler()).dealWithCustomAction(activity, msg);
        assertEquals("自定义行为: 你好", ShadowToast.getTextOfLatestToast());
        assertTrue(activity instanceof MainActivity);
    }
}
