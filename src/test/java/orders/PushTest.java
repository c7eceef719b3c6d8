/*
 * Checks push setup against the Umeng SDK objects that PushManager holds. The first test clears
 * the callback and fires registration success before start creates MainActivity. It then expects
 * start to install a PushCallback anyway, along with new handlers that toast custom messages and
 * custom actions. The second test checks that a vendor push message action carrying the app's
 * package as its category resolves to PushMsgReceiver.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbevex.djpush.PushMsgReceiver;
import com.umeng.message.UHandler;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.launch.PushCallback;
import app.push.PushManager;

/** The Umeng registration result reaches MainActivity's PushCallback, which installs toasting handlers. */
public class PushTest extends OrdersBase {

    @Test
    public void aRegistrationBeforeTheMainScreenStillInstallsTheHandlers() throws Exception {
        PushManager push = PushManager.getInstance();
        assertTrue(push.initialized);
        // With the callback cleared, the registration answer below arrives while no callback is
        // set.
        push.callback = null;
        UHandler before = push.pushAgent.getMessageHandler();
        // The SDK answers before MainActivity has set its callback.
        push.pushAgent.getRegisterCallback().onSuccess("device-token");
        start();
        assertTrue(push.callback instanceof PushCallback);
        // After start the message handler must be a new object, not the one the SDK held before.
        assertNotSame(before, push.pushAgent.getMessageHandler());
        // A custom-type message whose custom body is the text that both toasts below show.
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"你好\",\"text\":\"正文\"}}"));
        ((UmengMessageHandler) push.pushAgent.getMessageHandler()).dealWithCustomMessage(activity, msg);
        idle();
        assertEquals("自定义消息：你好", ShadowToast.getTextOfLatestToast());
        ((UmengNotificationClickHandler) push.pushAgent.getNotificationClickHandler()).dealWithCustomAction(activity, msg);
        assertEquals("自定义行为: 你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meizuPushesReachTheReceiver() {
        start();
        // Carries the app's package name as its category, so only receivers that declare it match.
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(activity.getPackageName());
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(meizu).stream().anyMatch(r -> r instanceof PushMsgReceiver));
    }
}
