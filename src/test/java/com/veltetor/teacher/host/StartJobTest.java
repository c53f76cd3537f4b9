package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app from its launcher, as the start command runs it: splash checks, intro screen, web login
 * on the backend stand-in, course list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        // This machine has no Play services: the splash shows Google's dialog; back dismisses it
        // and the version check lets the app go on to the intro screen.
        host.command("back");
        host.command("wait 1");
        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private void webLogin(String password) throws Exception {
        host.command("tap goLoginBtn");
        assertEquals("WebViewActivity", host.top().getClass().getSimpleName());
        host.command("page");
        host.command("fill email teacher@example.com");
        host.command("fill password " + password);
        host.command("submit");
        host.command("wait 3");
    }

    @Test
    public void webLoginShowsTheTeachersCourses() throws Exception {
        webLogin("class1234");

        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
        assertNotNull(host.find("Class 3-1"));
        assertNotNull(host.find("Science Club"));
    }

    @Test
    public void wrongPasswordStaysOnTheWebLoginPage() throws Exception {
        webLogin("wrong");

        assertEquals("WebViewActivity", host.top().getClass().getSimpleName());
    }
}
