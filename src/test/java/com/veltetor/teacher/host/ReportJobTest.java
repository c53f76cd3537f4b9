/*
 * Checks the class report and the feedback history, both reached from the class screen's side
 * menu. setUp boots the host, logs in and opens the class screen. The helpers read a view's text
 * by key and test presence by catching the IllegalArgumentException that find throws when nothing
 * matches. score goes from a student's name view to its parent and looks up a score view by id.
 * One test walks the report's periods and a member's cards; the other cancels a given card in the
 * history and checks that the class screen's score follows.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veltetor.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class report and the feedback history, from the launcher through the class screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.logIn();
        host.startClass();
        assertEquals("CourseActivity", top());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    /**
     * find throws IllegalArgumentException when no view matches, so absence is reported as false
     * rather than failing the test.
     */
    private boolean shown(String key) {
        try {
            host.find(key);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The score shown with the student of this first name, in the grid of a score id. */
    private String score(String firstName, int scoreId) {
        // Serves both the report grid and the class grid, because only the score id differs; it
        // needs the name view and the score view to share a parent.
        return ((TextView) ((View) host.find(firstName).getParent()).findViewById(scoreId)).getText().toString();
    }

    @Test
    public void reportShowsThePeriodsPointsAndAMembersCards() throws Exception {
        // The class screen's order by name is the report's order too.
        host.command("menu");
        host.command("tap display_setting_btn");
        // Sorting by name puts Ava ahead of Liam and Noah, which the report then shows first.
        host.command("tap order_name_btn");
        host.command("wait 1");
        host.command("tap close_btn");
        host.command("menu");
        host.command("tap view_report_btn");
        host.command("wait 2");
        assertEquals("CourseReportActivity", top());
        // It opens on today, when no card was given.
        assertEquals("0", text("course_report_class_point"));
        assertEquals("Ava", text("course_report_grid_item_name"));

        // The all period also counts days before today, so points given earlier appear.
        host.command("tap course_report_period_all");
        host.command("wait 2");
        assertEquals("2", text("course_report_class_point"));
        assertEquals("2", score("Liam", R.id.course_report_grid_item_score));
        assertEquals("-1", score("Noah", R.id.course_report_grid_item_score));
        // Ava's card was given before the class's base date.
        assertEquals("0", score("Ava", R.id.course_report_grid_item_score));

        host.command("tap Liam");
        host.command("wait 2");
        assertEquals("Liam Carter", text("course_report_detail_name"));
        assertTrue(shown("Helping others"));
        assertTrue(shown("Hard work"));
        // The detail view also shows the memo written with a card.
        host.command("tap course_report_view_detail");
        assertTrue(shown("Helped a classmate with reading"));

        // The first back returns from the member detail to the grid, and the second goes back to
        // the class screen.
        host.command("back");
        host.command("wait 1");
        assertTrue(shown("course_report_item_gridview"));
        host.command("back");
        host.command("wait 1");
        assertEquals("CourseActivity", top());
    }

    @Test
    public void cancellingAGivenCardChangesTheClassScores() throws Exception {
        // Noah starts at -1 on the class screen.
        assertEquals("-1", score("Noah", R.id.grid_item_score));
        host.command("menu");
        host.command("tap remove_history_btn");
        host.command("wait 2");
        assertEquals("FeedbackHistoryActivity", top());

        // Back first only clears a selection.
        host.command("tap Talking in class");
        // The header counts the selected rows.
        assertEquals("Feedback history(1 selected)", text("feedback_list_header_title"));
        host.command("back");
        assertEquals("Feedback history", text("feedback_list_header_title"));

        host.command("tap Talking in class");
        // Applying with the row selected cancels that card, and the row leaves the list.
        host.command("tap feedback_list_header_apply_btn");
        host.command("wait 2");
        assertFalse(shown("Talking in class"));
        assertTrue(shown("Hard work"));

        host.command("back");
        host.command("wait 3");
        assertEquals("CourseActivity", top());
        // With the card cancelled, Noah's -1 becomes 0 on the class screen.
        assertEquals("0", score("Noah", R.id.grid_item_score));
    }
}
