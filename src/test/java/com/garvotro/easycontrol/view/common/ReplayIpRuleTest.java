package com.garvotro.easycontrol.view.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garvotro.easycontrol.common.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.SpliceWallPresenter;

@RunWith(RobolectricTestRunner.class)
public class ReplayIpRuleTest {

    /** replay_Ip as the list stores it becomes one RTSP address per camera, with the account of replay_account. */
    @Test
    public void storedAddressesBecomeRtspUrls() {
        Context app = RuntimeEnvironment.getApplication();
        MApplication.setAppContext(app);
        RedisplayIpListAdapter adapter = new RedisplayIpListAdapter(app);
        adapter.addIp("192.168.1.20");
        adapter.addIp("192.168.1.21");
        assertEquals(2, new RedisplayIpListAdapter(app).getItemCount());
        assertEquals(Arrays.asList("rtsp://admin:admin@192.168.1.20:554/1sub", "rtsp://admin:admin@192.168.1.21:554/1sub"),
                new SpliceWallPresenter().getReplayUrls());
        app.getSharedPreferences("MyData", 0).edit().putString("replay_account", "viewer:pw").commit();
        assertEquals("rtsp://viewer:pw@192.168.1.20:554/1sub", new SpliceWallPresenter().getReplayUrls().get(0));
    }
}
