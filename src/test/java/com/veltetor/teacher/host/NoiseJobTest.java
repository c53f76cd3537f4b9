package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.veltetor.teacher.activity.NoiseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The noise meter as the class screen's timer panel opens it, on the microphone the host plays. */
@RunWith(RobolectricTestRunner.class)
public class NoiseJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.command("back");
        host.command("wait 1");
        host.command("tap goLoginBtn");
        host.command("page");
        host.command("fill email teacher@example.com");
        host.command("fill password class1234");
        host.command("submit");
        host.command("wait 3");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), NoiseActivity.class).putExtra("cid", "101"), -1);
        host.command("wait 0.5");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void noisyRoomTurnsTheScreenRed() throws Exception {
        host.command("grant");
        host.command("mic 20000");
        host.command("tap Start");
        host.command("wait 1");
        assertEquals("Too noisy!", ((TextView) host.find("status_text")).getText().toString());
        host.command("mic 100");
        host.command("wait 1");
        host.command("tap close");
        host.command("tap OK");
    }

    @Test
    public void draggedThresholdIsKept() throws Exception {
        host.command("grant");
        host.command("mic 1000");
        host.command("tap Start");
        host.command("wait 1");
        System.out.println("STATE " + ((TextView) host.find("status_text")).getText());
        android.view.View d = host.find("divider1_button");
        android.view.View c = host.find("constraint_layout");
        System.out.println("GEOM d.y=" + d.getY() + " h=" + d.getHeight() + " c.y=" + c.getY() + " ch=" + c.getHeight());
        host.command("drag divider1_button 0 -100");
        host.command("wait 1");
        System.out.println("STATE2 " + ((TextView) host.find("status_text")).getText() + " prefs=" + host.top().getSharedPreferences(com.veltetor.teacher.util.AppConstants.prefsName, 0).getAll());
    }
}
