package com.xy.fusion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xy.common.XYSdk;
import com.xy.common.data.XYConfig;
import com.xy.common.impl.ServerTestBase;
import com.xy.common.impl.XYFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest extends ServerTestBase {

    @Test
    public void gameAppStartsTheSdkAndReportsOnline() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertStartedAndReportsOnline();
    }

    @Test
    @Config(application = GameAppNew.class)
    public void gameAppNewStartsTheSdkAndReportsOnline() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameAppNew);
        assertStartedAndReportsOnline();
    }

    private void assertStartedAndReportsOnline() throws Exception {
        assertEquals("227", XYConfig.gameId);
        assertEquals("227", XYConfig.args.getString("gameId"));
        assertTrue(XYSdk.getInstance() instanceof XYFunction);

        int before = server.received("gameOnlineOut").size();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // moving to a second screen starts it before the first stops: the player stays online
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        second.stop();
        // the replies come back through the handler that XYSdk.init registered
        await(() -> server.received("gameOnlineOut").size() == before + 2);
        List<Map<String, String>> reports = server.received("gameOnlineOut");
        assertEquals("1", reports.get(before).get("state"));
        assertEquals("0", reports.get(before + 1).get("state"));
        assertEquals("227", reports.get(before).get("game_id"));
        assertEquals("xy", reports.get(before).get("channel_id"));
    }
}
