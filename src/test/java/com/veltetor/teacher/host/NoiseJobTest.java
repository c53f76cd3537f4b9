/*
 * Robolectric tests of the noise meter reached from the class screen's timer panel. The host's mic
 * command feeds the microphone a fixed amplitude, and the tests read the status text the meter
 * shows. They cover a loud and a quiet room, a dragged threshold carried into the next opening,
 * and leaving the meter when the microphone permission is denied.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The noise meter from the class screen's timer panel, on the microphone the host plays. */
@RunWith(RobolectricTestRunner.class)
public class NoiseJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.logIn();
        // startClass reaches the class screen; the Timer tap opens its panel, where Noise opens
        // the meter.
        host.startClass();
        host.command("tap Timer");
        openNoiseMeter();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private void openNoiseMeter() throws Exception {
        host.command("tap Noise");
        host.command("wait 0.5");
    }

    /**
     * The meter's status label, found by its id name.
     */
    private String state() {
        return ((TextView) host.find("status_text")).getText().toString();
    }

    @Test
    public void roomLevelColoursTheTimedCheckAndLeavingAsksFirst() throws Exception {
        host.command("grant");
        // From here on every microphone sample swings between plus and minus this amplitude, until
        // the next mic command.
        host.command("mic 20000");
        host.command("tap Start");
        host.command("wait 1");
        assertEquals("Too noisy!", state());
        host.command("mic 100");
        host.command("wait 1");
        assertEquals("Quiet", state());

        // back asks before leaving, and Cancel keeps the meter open; close followed by OK returns
        // to the course screen.
        host.command("back");
        host.command("tap Cancel");
        assertEquals("NoiseActivity", host.top().getClass().getSimpleName());
        host.command("tap close");
        host.command("tap OK");
        assertEquals("CourseActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void draggedThresholdIsKeptForTheNextCheck() throws Exception {
        host.command("grant");
        host.command("mic 1000");
        host.command("tap Start");
        host.command("wait 1");
        assertEquals("Normal", state());
        // The calm/normal line goes up above the room's level.
        host.command("drag divider1_button 0 -100");
        host.command("wait 1");
        assertEquals("Quiet", state());

        // Closing and reopening shows the dragged line still applies: the same level of 1000 now
        // reads Quiet and not Normal.
        host.command("tap close");
        host.command("tap OK");
        openNoiseMeter();
        host.command("tap Start");
        host.command("wait 1");
        assertEquals("Quiet", state());
    }

    @Test
    public void deniedMicrophoneClosesTheMeter() throws Exception {
        // deny answers the permission request the meter made when it opened; Close then leaves the
        // meter, and the toast and the course screen are checked.
        host.command("deny");
        host.command("tap Close");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("without the microphone"));
        assertEquals("CourseActivity", host.top().getClass().getSimpleName());
    }
}
