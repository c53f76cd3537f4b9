/*
 * Exercises attendance and checklists on the class screen that boot, log-in and startClass reach,
 * driving them with host text commands and reading TextViews back. Most tests save something,
 * leave the screen with back or OK, open it again and check that the saved values return, and some
 * then switch to the day before to see an empty state. The inRow and tapInRow helpers climb from a
 * label's view up to the row that holds a given id, so a check or tap can target one student's
 * cell.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.NoteInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Attendance (the class screen's menu) and checklists (its task button), from the launcher on the
 * backend stand-in: what a screen saves shows again when it is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTasksJobTest {
    /**
     * A new host for each test method, booted in openClass and shut down in tearDown.
     */
    private final PhoneHost host = new PhoneHost();

    @Before
    public void openClass() throws Exception {
        host.boot();
        host.logIn();
        host.startClass();
        assertEquals("CourseActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * The cast fails if the key names a view that is not a TextView.
     */
    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    /** The text of the view with this id in the row (grid or list item) that shows the label. */
    private String inRow(String label, int id) {
        // Climbs from the label's view until an ancestor contains the id; the first such ancestor
        // is used, so the nearest row wins, and the climb assumes one exists.
        View row = host.find(label);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Same climb as inRow, then clicks the found view directly and waits a second for its change
     * to land.
     */
    private void tapInRow(String label, int id) throws Exception {
        View row = host.find(label);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        host.command("wait 1");
    }

    /**
     * Attendance opens from the options menu; the two-second wait lets its grid load before any
     * assertion.
     */
    private void openAttendance() throws Exception {
        host.command("menu");
        host.command("tap Attendance");
        host.command("wait 2");
    }

    private void openChecklists() throws Exception {
        host.command("tap Tasks");
        host.command("wait 2");
    }

    @Test
    public void attendanceIsSavedPerDateWithItsMemo() throws Exception {
        openAttendance();
        // Tapping Olivia marks her absent, so the header counts one absence; apply and OK save and
        // return to the class screen.
        host.command("tap Olivia");
        host.command("type attendance_memo Field trip");
        assertEquals("Absent : 1, Late : 0 , Left early : 0", text("attendance_header_title"));
        host.command("tap attendance_header_apply_btn");
        host.command("tap OK");
        host.command("wait 2");
        assertEquals("CourseActivity", host.top().getClass().getSimpleName());

        openAttendance();
        assertEquals("Absent", inRow("Olivia", R.id.grid_item_attendance));
        assertEquals("Field trip", text("attendance_memo"));

        // The day before has no attendance taken.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        host.command("tap attendance_date");
        // The < flag reuses the same Calendar for month and day, so one value fills the year,
        // month and day fields, each zero-padded.
        host.command(String.format("date %tY-%<tm-%<td", day));
        host.command("tap OK");
        host.command("wait 2");
        // With no attendance saved for that day, Olivia shows the default Present and the memo is
        // empty.
        assertEquals("Present", inRow("Olivia", R.id.grid_item_attendance));
        assertEquals("", text("attendance_memo"));
    }

    @Test
    public void newChecklistRecordsMarksForAllAndClearsOne() throws Exception {
        openChecklists();
        assertEquals("Add a checklist", text("checklist_header_title"));
        host.command("tap checklist_add");
        // With type 2, the header's checkbutton marks all four students and a row's checkbutton
        // clears one, so the count goes from 4 / 4 to 3 / 4.
        host.command("choose checklist_add_type 2");
        host.command("type checklist_add_title Spelling");
        host.command("tap checklist_add_button");
        host.command("wait 2");
        // The new checklist's title gets the number 1.
        assertEquals("Spelling 1", text("checklist_header_title"));
        host.command("tap checkbutton");
        assertEquals("4 / 4", text("checklist_count"));
        tapInRow("Liam Carter", R.id.checkbutton);
        assertEquals("3 / 4", text("checklist_count"));

        host.command("back");
        host.command("wait 1");
        openChecklists();
        assertEquals("Spelling 1", text("checklist_header_title"));
        assertEquals("3 / 4", text("checklist_count"));
    }

    @Test
    public void scoreAndTextAreEnteredForOneStudent() throws Exception {
        openChecklists();
        // Each row gives the type, the title, the key of the view that opens the input dialog, and
        // the value entered: type 6 takes a score and type 7 a text, both landing in Liam Carter's
        // row.
        for (String[] item : new String[][] {{"6", "Quiz", "score", "85"}, {"7", "Notes", "text", "Good work"}}) {
            host.command("tap checklist_menu_btn");
            host.command("tap add");
            host.command("wait 1");
            host.command("choose checklist_add_type " + item[0]);
            host.command("type checklist_add_title " + item[1]);
            host.command("tap checklist_add_button");
            host.command("wait 2");
            host.command("tap " + item[2]);
            host.command("type input_text_dialog_text " + item[3]);
            host.command("tap input_text_dialog_submit");
            host.command("wait 1");
        }

        host.command("back");
        host.command("wait 1");
        openChecklists();
        // The first checklist created opens first; the right arrow moves to the second, where one
        // of four students has an entry, hence 1 / 4.
        assertEquals("Quiz 1", text("checklist_header_title"));
        assertEquals("85", inRow("Liam Carter", R.id.score));
        host.command("tap checklist_arrow_right");
        assertEquals("Good work", inRow("Liam Carter", R.id.text));
        assertEquals("1 / 4", text("checklist_count"));
    }

    @Test
    public void checklistFromTemplateKeepsItsMemoUntilHidden() throws Exception {
        openChecklists();
        host.command("tap checklist_add");
        host.command("tap checklist_template_item_add");
        host.command("wait 2");
        // The template add makes Homework 1; saving its memo shows the toast, and reopening shows
        // the memo kept.
        assertEquals("Homework 1", text("checklist_header_title"));
        host.command("type checklist_memo Bring books");
        host.command("tap checklist_memo_save");
        host.command("wait 1");
        assertEquals("The note has been saved.", ShadowToast.getTextOfLatestToast());

        host.command("back");
        host.command("wait 1");
        openChecklists();
        assertEquals("Bring books", text("checklist_memo"));
        // Deleting returns to the empty Add a checklist state, and reopening confirms the deletion
        // held.
        host.command("tap Delete checklist");
        host.command("tap OK");
        host.command("wait 2");
        assertEquals("Add a checklist", text("checklist_header_title"));

        host.command("back");
        host.command("wait 1");
        openChecklists();
        assertEquals("Add a checklist", text("checklist_header_title"));
    }

    @Test
    public void templatesAreCreatedRenamedReorderedAndHidden() throws Exception {
        openChecklists();
        host.command("tap checklist_add");
        host.command("tap checklist_template_item_add");
        host.command("wait 2");
        host.command("tap checklist_menu_btn");
        host.command("tap edit");
        host.command("wait 1");
        host.command("choose checklist_add_type 7");
        host.command("type checklist_add_title Journal");
        host.command("tap checklist_add_button");
        host.command("wait 1");
        host.command("tap Homework");
        host.command("type input_text_dialog_text Homework check");
        host.command("tap input_text_dialog_submit");
        host.command("wait 1");
        // Deletes the Reading level template through its own row's delete button, confirmed with
        // OK.
        tapInRow("Reading level", R.id.checklist_template_item_delete);
        host.command("tap OK");
        host.command("wait 1");
        // The drag moves the second template's handle by 0 and 400, which leaves Journal before
        // Homework check in the reloaded list.
        host.command("drag checklist_template_item_move:1 0 400");
        host.command("wait 1");
        host.command("back");
        // Back from the editor shows that the open checklist took the template's new name.
        assertEquals("Homework check 1", text("checklist_header_title"));

        // The add dialog loads the templates again from the server.
        host.command("tap checklist_menu_btn");
        host.command("tap add");
        host.command("wait 1");
        ListView templates = (ListView) host.find("checklist_template_list");
        // Two templates remain once Reading level is deleted, in the order the drag left them.
        assertEquals(2, templates.getCount());
        assertEquals("Journal", ((NoteInfo) templates.getItemAtPosition(0)).getTitle());
        assertEquals("Homework check", ((NoteInfo) templates.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void arrowsMoveBetweenChecklistsAndTheDateChoosesThem() throws Exception {
        openChecklists();
        host.command("tap checklist_add");
        // The :1 and :2 suffixes pick among the template add buttons; the second checklist made is
        // Reading level 1 and the one before it Homework 1.
        host.command("tap checklist_template_item_add:1");
        host.command("wait 2");
        host.command("tap checklist_menu_btn");
        host.command("tap add");
        host.command("wait 1");
        host.command("tap checklist_template_item_add:2");
        host.command("wait 2");
        assertEquals("Reading level 1", text("checklist_header_title"));
        host.command("tap checklist_arrow_left");
        assertEquals("Homework 1", text("checklist_header_title"));
        host.command("tap checklist_arrow_left");
        // Left past the first checklist reaches the empty add state; right comes back to Homework
        // 1.
        assertEquals("Add a checklist", text("checklist_header_title"));
        host.command("tap checklist_arrow_right");
        assertEquals("Homework 1", text("checklist_header_title"));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        host.command("tap checklist_date");
        host.command(String.format("date %tY-%<tm-%<td", day));
        host.command("tap OK");
        host.command("wait 2");
        // The day before has none of today's checklists, so the empty add state shows.
        assertEquals("Add a checklist", text("checklist_header_title"));
    }
}
