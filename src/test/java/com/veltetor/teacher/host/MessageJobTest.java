/*
 * Robolectric tests of the notice and private-message screens. Each test logs in, opens the course
 * menu of Class 3-1 and then plays taps, typing and waits through PhoneHost before checking which
 * views are visible. The shown helper relies on PhoneHost.find, which matches an id name or an
 * exact text among visible views, so most checks name the exact text a screen should show. The
 * printed helper captures standard output, where the host logs intents that leave the app and
 * downloads it carries out.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
    /**
     * Each test instance gets its own host; setUp boots it and tearDown stops it.
     */
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        // logIn waits at most 20 seconds for the course list; the tap that follows opens the
        // class's course menu by its visible text.
        host.logIn();
        host.command("tap Class 3-1");
        host.command("wait 2");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /** What the screen prints while the commands run. */
    private String printed(String... commands) throws Exception {
        // System.out is swapped for a buffer while the commands run and restored in finally, so a
        // command that throws still gives the console back.
        PrintStream screen = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            host.run(commands);
        } finally {
            System.setOut(screen);
        }
        // Decoded with the same charset the PrintStream used to encode.
        return out.toString("UTF-8");
    }

    /**
     * find throws IllegalArgumentException when no visible view matches; here that becomes false,
     * so checks that something is absent can assert on it.
     */
    private boolean shown(String text) {
        try {
            return host.find(text) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void noticesListsPostedAndDraftNoticesAndDeletesAfterConfirm() throws Exception {
        // Commands run in order; each wait lets the looper and the network replies move on before
        // the checks.
        host.run("tap course_menu_public_message_btn", "wait 3");

        assertEquals("PublicMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("Notice #1 (12/7)"));
        assertTrue(shown("Parent 2 Read"));
        assertTrue(shown("Student 1 Read"));
        assertTrue(shown("Draft notice (12/12)"));

        // The draft is the first row: its menu, delete, confirm.
        host.run("tap message_item_sub_menu_btn", "tap Delete notice", "tap OK", "wait 2");
        assertTrue(!shown("Draft notice (12/12)"));
        // The list is left and opened again, so the draft has to stay gone after the list is
        // loaded a second time.
        host.run("back", "wait 1", "tap course_menu_public_message_btn", "wait 3");
        assertTrue(!shown("Draft notice (12/12)"));
        assertTrue(shown("Notice #1 (12/7)"));
    }

    @Test
    public void readStatusListsWhoOfTheParentsRead() throws Exception {
        // parent_read_layout is tapped by its id name; the read list then has to show a read time
        // and a not-joined entry.
        host.run("tap course_menu_public_message_btn", "wait 3", "tap parent_read_layout", "wait 2");

        assertTrue(shown("Parent"));
        assertNotNull(host.find("2026-12-07 21:10:40"));
        assertTrue(shown("Not joined yet"));
    }

    @Test
    public void writtenNoticeIsScheduledThenKeptAsDraftWithItsLink() throws Exception {
        // A link with a title is attached and the attachment panel closed. The schedule is then
        // set through the pickers: the date and time commands turn the picker that is showing, and
        // each OK confirms it.
        host.run("tap course_menu_public_message_btn", "wait 3", "tap write_message_btn", "wait 2",
                "type write_message_content Sports day in spring.",
                "tap write_message_form_attach", "tap link_add",
                "type input_link_dialog_text1 https://example.org/sports", "type input_link_dialog_text2 Program",
                "tap input_link_dialog_submit", "wait 1", "tap attachment_close",
                "tap write_message_form_schedule", "date 2027-04-20", "tap OK", "time 09:30", "tap OK",
                "tap write_message_form_submit", "tap OK", "wait 3");

        assertEquals("PublicMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("2027-04-20 09:30"));
        assertTrue(shown("Sports day in spring."));

        // Modified and posted, it keeps its schedule.
        host.run("tap message_item_sub_menu_btn", "tap Edit notice", "wait 2");
        // The edit form shows the schedule, two spaces and a cross sign, and the check matches
        // that text exactly.
        assertTrue(shown("2027-04-20 09:30  \u2715"));
        host.run("tap write_message_form_submit", "tap OK", "wait 3");
        assertTrue(shown("2027-04-20 09:30"));

        // Modify it: the schedule is cancelled on the server and the notice saved as a draft.
        host.run("tap message_item_sub_menu_btn", "tap Edit notice", "wait 2",
                "tap write_message_form_schedule_cancel", "tap OK", "wait 2", "tap write_message_form_save", "wait 3");
        assertTrue(!shown("2027-04-20 09:30"));
        assertTrue(shown("Sports day in spring."));
        host.run("tap message_item_attachment_icon", "wait 1");
        assertTrue(shown("Program"));
    }

    @Test
    public void aLinkAddedToANoticeIsDeletedAfterConfirm() throws Exception {
        // The same link is added as in the test above, then removed with its delete icon and the
        // OK of the confirm dialog.
        host.run("tap course_menu_public_message_btn", "wait 3", "tap write_message_btn", "wait 2",
                "tap write_message_form_attach", "tap link_add",
                "type input_link_dialog_text1 https://example.org/sports", "type input_link_dialog_text2 Program",
                "tap input_link_dialog_submit", "wait 1", "tap attachment_delete1", "tap OK", "wait 1");

        assertTrue(!shown("Program"));
    }

    @Test
    public void privateMessagesShowTheMembersDrawerSentMessagesAndRequests() throws Exception {
        host.run("tap course_menu_private_message_btn", "wait 3");

        assertTrue(shown("Liam Carter's parents"));
        assertTrue(shown("Comments (1)"));
        // The member drawer shows a count in parentheses after each member; once the sent message
        // is deleted below, the same member reads (0) instead of (1).
        host.run("tap member_select_btn", "wait 1");
        assertTrue(shown("Liam Carter (1)"));
        assertTrue(shown("Noah Kim (0)"));
        // back closes the drawer before the received tab is opened.
        host.run("back", "tap received_message", "wait 2");
        assertTrue(shown("Olivia Brooks's parents"));
        assertTrue(shown("Noah Kim (Student)"));

        // A modified message goes to its receiver without a new pick.
        host.run("tap sent_message", "wait 1", "tap message_item_sub_menu_btn", "tap Edit message", "wait 2",
                "type write_message_content See you on Monday.", "tap write_message_form_submit");
        // Submitting an edited message asks for confirmation straight away, with no receiver pick
        // first.
        assertTrue(shown("Post this now?"));
        host.run("tap OK", "wait 3");
        assertTrue(shown("See you on Monday."));
        host.run("tap message_item_sub_menu_btn", "tap Delete message", "tap OK", "wait 2");
        assertTrue(!shown("Liam Carter's parents"));
        host.run("tap member_select_btn", "wait 1");
        assertTrue(shown("Liam Carter (0)"));
    }

    @Test
    public void aCoTeacherSwitchesBothPrivateMessageTabsAndIsToldItIsNotTheirs() throws Exception {
        // Back at the course list a second class is opened, and both private-message tabs are
        // tapped in turn; the screen has to stay put and show the permission message.
        host.run("back", "wait 1", "tap Music", "wait 2", "tap course_menu_private_message_btn", "wait 3",
                "tap received_message", "wait 2", "tap sent_message", "wait 2");

        assertEquals("PrivateMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("You do not have permission for this class."));
    }

    @Test
    public void messageToAMemberAndReplyToARequestShowInTheLists() throws Exception {
        // Tapping a member in the drawer leads to a message written to that member as a student.
        host.run("tap course_menu_private_message_btn", "wait 3", "tap member_select_btn", "wait 1", "tap Noah Kim (0)", "wait 2",
                "tap write_message_btn", "wait 2", "tap write_message_student_radio_layout",
                "type write_message_content Great science project, Noah!", "tap write_message_form_submit", "tap OK", "wait 3");

        assertEquals("PrivateMessageActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("Noah Kim (Student)"));
        assertTrue(shown("Great science project, Noah!"));

        // A received request is answered from the received tab; opening the tab again has to show
        // the request as replied.
        host.run("tap received_message", "wait 2", "tap received_message_reply", "wait 2",
                "type write_message_content Thanks, noted.", "tap write_message_form_submit", "tap OK", "wait 3");
        assertTrue(shown("Thanks, noted."));
        assertTrue(shown("Olivia Brooks's parents"));
        host.run("tap received_message", "wait 2");
        assertTrue(shown("Replied"));
    }

    @Test
    public void requestSettingIsSavedAndShownOnTheNextOpen() throws Exception {
        host.run("tap course_menu_private_message_btn", "wait 3", "tap received_message", "wait 2",
                "tap received_message_setting", "wait 2");
        assertTrue(shown("Thanks, I will answer after class."));

        // A default message is saved, then receiving is turned off, and the settings are reopened
        // after each change; after the second save the text must no longer appear.
        host.run("type default_message Back on Monday.", "tap confirm", "wait 2", "tap received_message_setting", "wait 2");
        assertTrue(shown("Back on Monday."));
        host.run("tap not_allow_receive_btn", "tap confirm", "wait 2", "tap received_message_setting", "wait 2");
        assertTrue(!shown("Back on Monday."));
    }

    @Test
    public void openedCommentsAreReadAndAConfirmedCommentShows() throws Exception {
        host.run("tap course_menu_private_message_btn", "wait 3");
        // These are id names of the new-comment marks, which shown matches just as it matches a
        // text.
        assertTrue(shown("message_item_comment_new"));
        assertTrue(shown("send_message_new"));

        host.run("tap message_item_comment_layout", "wait 2");
        assertTrue(shown("Thank you, he loves that book!"));
        host.run("type comment_write_form See you at the reading club!", "tap comment_write_btn", "tap OK", "wait 2");
        assertTrue(shown("See you at the reading club!"));
        host.run("back", "wait 1");
        // Back on the sent list, the comment count has gone from one to two and the item's new
        // mark is gone.
        assertTrue(shown("Comments (2)"));
        assertTrue(!shown("message_item_comment_new"));
        // The sent tab's mark of unread comments comes from the server's count.
        host.run("back", "wait 1", "tap course_menu_private_message_btn", "wait 3");
        assertTrue(!shown("send_message_new"));
    }

    @Test
    public void attachmentLinkOpensTheBrowserAndAFileIsDownloadedAndOpened() throws Exception {
        // The first notice's attachment list is opened; its link and its file are each tapped
        // while printed captures the output.
        host.run("tap course_menu_public_message_btn", "wait 3", "tap message_item_attachment_icon", "wait 1");

        String link = printed("tap Museum map", "wait 1", "grant", "wait 1");
        // launch prints "would open" for every intent that leaves the app, so the browser's view
        // intent shows up in the captured text, which also serves as the failure message.
        assertTrue(link, link.contains("would open: Intent { act=android.intent.action.VIEW") && link.contains("/museum"));
        // During the wait the host fetches the enqueued download and prints "download done" with
        // the target path; the view intent of the opened file carries its MIME type.
        String file = printed("tap permission-slip.txt", "wait 1", "tap OK", "wait 2");
        assertTrue(file, file.contains("download done") && file.contains("Download/permission-slip.txt")
                && file.contains("typ=text/plain"));
    }
}
