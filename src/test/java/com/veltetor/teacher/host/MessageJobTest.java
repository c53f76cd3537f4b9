package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices and private messages from the course menu of "Class 3-1", as the start command runs
 * them on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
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
        host.command("tap Class 3-1");
        host.command("wait 2");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private void run(String... commands) throws Exception {
        for (String command : commands) {
            host.command(command);
        }
    }

    private boolean shown(String text) {
        try {
            return host.find(text) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void noticesListsPostedAndDraftNoticesAndDeletesAfterConfirm() throws Exception {
        run("tap course_menu_public_message_btn", "wait 3");

        assertEquals("PublicMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("Notice #1 (12/7)"));
        assertTrue(shown("Parent 2 Read"));
        assertTrue(shown("Student 1 Read"));
        assertTrue(shown("Draft notice (12/12)"));

        // The draft is the first row: its menu, delete, confirm.
        run("tap message_item_sub_menu_btn", "tap Delete notice", "tap OK", "wait 2");
        assertTrue(!shown("Draft notice (12/12)"));
        run("back", "wait 1", "tap course_menu_public_message_btn", "wait 3");
        assertTrue(!shown("Draft notice (12/12)"));
        assertTrue(shown("Notice #1 (12/7)"));
    }

    @Test
    public void readStatusListsWhoOfTheParentsRead() throws Exception {
        run("tap course_menu_public_message_btn", "wait 3", "tap parent_read_layout", "wait 2");

        assertTrue(shown("Parent"));
        assertNotNull(host.find("2026-12-07 21:10:40"));
        assertTrue(shown("Not joined yet"));
    }

    @Test
    public void writtenNoticeIsScheduledThenKeptAsDraftWithItsLink() throws Exception {
        run("tap course_menu_public_message_btn", "wait 3", "tap write_message_btn", "wait 2",
                "type write_message_content Sports day in spring.",
                "tap write_message_form_attach", "tap link_add",
                "type input_link_dialog_text1 https://example.org/sports", "type input_link_dialog_text2 Program",
                "tap input_link_dialog_submit", "wait 1", "tap attachment_close",
                "tap write_message_form_schedule", "date 2027-04-20", "tap OK", "time 09:30", "tap OK",
                "tap write_message_form_submit", "tap OK", "wait 3");

        assertEquals("PublicMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("2027-04-20 09:30"));
        assertTrue(shown("Sports day in spring."));

        // Modify it: the schedule is cancelled on the server and the notice saved as a draft.
        run("tap message_item_sub_menu_btn", "tap Edit notice", "wait 2",
                "tap write_message_form_schedule_cancel", "tap OK", "wait 2", "tap write_message_form_save", "wait 3");
        assertTrue(!shown("2027-04-20 09:30"));
        assertTrue(shown("Sports day in spring."));
        run("tap message_item_attachment_icon", "wait 1");
        assertTrue(shown("Program"));
    }
}
