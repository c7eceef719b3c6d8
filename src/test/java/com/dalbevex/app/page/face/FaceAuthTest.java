/*
 * Walks one face authentication step inside a route. It seeds RouteDispatcher with a single
 * pending node, opens the face-auth route key and passes liveness with moving frames. It then
 * checks that the route shows the next node's tips and uses up that node.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalbevex.app.page.common.FaceAuthPage;
import com.dalbevex.app.page.common.LivenessPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.app.bean.AuthNodeBean;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

import app.router.auth.RouteDispatcher;
import app.ui.util.Router;

/** Face authentication inside a route: route key → FaceAuthPage → liveness type 3 → the route goes on. */
public class FaceAuthTest extends FaceTestBase {

    @Test
    public void faceAuthContinuesRoute() {
        login();
        user.realName = "张三";
        // Clearing the singleton makes getInstance build a fresh dispatcher bound to this
        // activity, so no nodes from an earlier test remain.
        RouteDispatcher.instance = null;
        RouteDispatcher route = RouteDispatcher.getInstance(activity);
        AuthNodeBean next = new AuthNodeBean();
        next.setAuthNode("NOT_OPEN");
        next.setAttributes(new AuthNodeBean.AttributesBean());
        next.getAttributes().setTips("下一步认证");
        route.authNodes = new ArrayList<>();
        route.authNodes.add(next);
        Router.getInstance().navigate("N://FaceAuth", args("pointCode", "AUTH1", "authPersonalInfo", "将核验您的人脸"));
        idle();
        FaceAuthPage auth = (FaceAuthPage) top();
        assertEquals("将核验您的人脸", auth.contentView.getText().toString());
        click(auth.faceInfoButton);
        LivenessPage live = liveness();
        assertEquals(3, live.type);
        feed(live, false, () -> top() instanceof ResultPage);
        assertEquals(View.GONE, live.tipsLayout.getVisibility());
        assertFalse(activity.getPageManager().pageList.contains(auth));
        // Moves the main looper's clock 3 seconds so that delayed work queued around the result
        // page can run before the tips toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("下一步认证");
        assertEquals(0, route.authNodes.size());
    }
}
