/*
 * Drives the teacher app's class board end to end through a PhoneHost that setUp boots, logs in
 * and walks from the class screen to the board. Each test then issues text commands in order and
 * checks what they leave behind: the recorded page URL and HTML, the last URL the board's WebView
 * loaded, toasts, the dialog answer and the intent the host records as opened. Most commands are
 * followed by a wait, so the looper can deliver a page load, an upload result or a broadcast
 * before an assertion reads it.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The class board from the course menu, as the start command runs it: the board page of the
 * backend stand-in, the page's bridge calls (js), its dialogs, uploads, downloads, videos and the
 * app's push broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardJobTest {
    /**
     * JUnit creates a new instance for each test method, so each test boots and shuts down its own
     * host.
     */
    private final PhoneHost host = new PhoneHost();
    /**
     * Assigned only after boot; tests build every expected page and attachment URL from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        host.boot();
        base = AppConstants.appTeacherBaseUrl;
        host.logIn();
        // The waits between taps let the class screen and then the board screen come up before the
        // next command looks for their views.
        host.command("tap Class 3-1");
        host.command("wait 2");
        host.command("tap course_menu_board_btn");
        host.command("wait 1");
        // page records the shown page into pageUrl and pageHtml, which the first test reads
        // without issuing page itself; the assertion stops setUp early if the board screen never
        // opened.
        host.command("page");
        host.command("wait 1");
        assertEquals("BoardViewActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Reads the Robolectric shadow of the board's WebView; the javascript: callbacks the app sends
     * to the page show up here, so tests read bridge replies through it.
     */
    private String loaded() {
        return shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
    }

    /**
     * Writes UTF-8 text into the app's cache directory for a pick command; Files.write truncates
     * an existing file of the same name. For example, "Bring a hat." is 12 bytes, the size the
     * board later shows.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void boardPageAPostAndBackThroughThemToTheCourseMenu() throws Exception {
        // The page came with the session: the course's posts.
        assertTrue(host.pageHtml.contains("Reading list for May"));
        // Post 2 is the field trip post, so following its link ends the URL in board/2.
        host.command("link Field trip on Friday");
        assertEquals(base + "/course/101/board/2", host.pageUrl);

        // Back returns from the post to the board list; page is issued again so the newly shown
        // page is recorded before the URL check.
        host.command("back");
        host.command("page");
        assertEquals(base + "/course/101/board", host.pageUrl);
        host.command("back");
        host.command("wait 1");
        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void aBoardLinkOpensItsPageAndRetryThenTheBoard() throws Exception {
        // As SelectCourseActivity.openBoardLink starts it for a push's board link.
        host.launch(new Intent(host.top(), com.veltetor.teacher.activity.BoardViewActivity.class).putExtra("board", true)
                .putExtra("cid", "101").putExtra("uid", "k3m9q").putExtra("link", "/course/101/board/1"), AppConstants.boardRequestCode);
        host.command("page");
        assertTrue(host.pageHtml.contains("Thank you! Is there a copy in the library?"));
        // Retry from a post page loads the board list, not the post again.
        host.command("js retry");
        host.command("page");
        assertEquals(base + "/course/101/board", host.pageUrl);
    }

    @Test
    public void retryOnTheErrorPageLoadsTheBoardAgain() throws Exception {
        // page is issued twice so that the failed load has time to switch the WebView to the
        // bundled error page before the URL is read.
        host.command("network off");
        host.command("page");
        host.command("page");
        assertEquals("file:///android_asset/error_network.html", host.pageUrl);

        host.command("network on");
        host.command("js retry");
        host.command("page");
        assertEquals(base + "/course/101/board", host.pageUrl);
    }

    @Test
    public void thePagesConfirmShowsAndAnswersWithTheButtonTapped() throws Exception {
        // Cancel on a confirm answers false and OK on an alert answers true; jsAnswer holds the
        // last answer a dialog gave.
        host.command("confirm Leave without saving the comment?");
        host.command("tap Cancel");
        assertEquals(Boolean.FALSE, host.jsAnswer);
        host.command("alert The file is attached.");
        host.command("tap OK");
        assertEquals(Boolean.TRUE, host.jsAnswer);
    }

    @Test
    public void backWhileThePageHoldsTheBackKeyGoesToThePage() throws Exception {
        // While the page holds the back key, back calls the page's OnUserBackButton instead of
        // closing the board; after restore, back finishes the board and the course list is on top
        // again.
        host.command("js setUserBackButton");
        host.command("back");
        assertEquals("javascript:OnUserBackButton();", loaded());
        host.command("js restoreUserBackButton");
        host.command("back");
        host.command("wait 1");
        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void aFileAttachedToAPostShowsOnReload() throws Exception {
        // Course 101, post 2 and three zeros come back unchanged as the leading arguments of
        // CompleteUploadBoard; grant answers the storage request before the picker returns the
        // file.
        host.command("js uploadBoard 101 2 0 0 0");
        host.command("grant");
        host.command("pick " + file("notes.txt", "Bring a hat."));
        host.command("wait 2");
        // The callback's last argument is a JSON object; only its start and its name field are
        // checked.
        assertTrue(loaded(), loaded().startsWith("javascript:CompleteUploadBoard(\"101\", \"2\", 0, 0, 0, {"));
        assertTrue(loaded(), loaded().contains("\"name\":\"notes.txt\""));

        host.command("page");
        // After reload the post lists the file as attachment 3 with its size, 12 bytes for the
        // twelve ASCII characters written above.
        assertTrue(host.pageHtml.contains("File <a href=\"/download-attachment/3/notes.txt\">notes.txt</a> (12 bytes)"));
    }

    @Test
    public void aVideoAttachedToAPostIsEncodedAgainAndShowsOnReload() throws Exception {
        // The clip is copied out of the test resources so it can be picked like a file on the
        // device.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        try (InputStream in = getClass().getResourceAsStream("/stub/backend/clip.mp4")) {
            Files.copy(in, clip.toPath());
        }
        host.command("js uploadBoard 101 2 0 0 0");
        host.command("grant");
        host.command("pick " + clip);
        // Three seconds leave room for transcoding before the upload completes.
        host.command("wait 3");
        assertTrue(loaded(), loaded().contains("\"name\":\"trip.mp4\",\"type\":\"video\""));

        // What the server keeps is the transcoder's MP4: all ten frames, encoded again.
        byte[] sent = new java.net.URL(base + "/attachment/3/trip.mp4").openStream().readAllBytes();
        // The bytes the server holds differ from the picked file, so the raw clip was not sent;
        // the demuxer then reads the sent file as MP4 to count its frames.
        assertFalse(java.util.Arrays.equals(Files.readAllBytes(clip.toPath()), sent));
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(new ByteBufferSeekableByteChannel(ByteBuffer.wrap(sent), sent.length));
        assertEquals(10, demuxer.getVideoTrack().getMeta().getTotalFrames());
        host.command("page");
        assertTrue(host.pageHtml.contains("Video trip.mp4"));
    }

    @Test
    public void aVideoTheTranscoderCannotReadIsNotSent() throws Exception {
        host.command("js uploadBoard 101 2 0 0 0");
        host.command("grant");
        // A text file with an .mp4 name cannot be read as video, so the transcode fails with a
        // toast, and the reload shows no broken.mp4 because nothing was uploaded.
        host.command("pick " + file("broken.mp4", "not a video"));
        host.command("wait 2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BOARD_FAIL_TO_TRANSCODE_VIDEO),
                ShadowToast.getTextOfLatestToast());
        host.command("page");
        assertFalse(host.pageHtml.contains("broken.mp4"));
    }

    @Test
    public void withoutStorageAccessNothingIsPicked() throws Exception {
        host.command("js uploadBoard 101 2 0 0 0");
        // After a denial a dialog is closed with Close; the warning toast follows, and the last
        // intent opened is the permission request, not a file picker.
        host.command("deny");
        host.command("tap Close");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PERMISSION_WARN_FILE_ATTACHMENT),
                ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", host.opened.getAction());
    }

    @Test
    public void aFileAttachedToACommentShowsOnThePostsPage() throws Exception {
        // Course 101, post 1, TEACHER, 12 and two zeros are echoed in that order as the leading
        // arguments of CompleteUploadBoardComment.
        host.command("js uploadBoardComment 101 1 TEACHER 12 0 0");
        host.command("grant");
        host.command("pick " + file("map.txt", "Library map"));
        host.command("wait 2");
        assertTrue(loaded(), loaded().startsWith("javascript:CompleteUploadBoardComment(\"101\", \"1\", \"TEACHER\", \"12\", 0, 0, {"));

        host.command("link Reading list for May");
        // The comment's file link follows the comment text on post 1's page.
        assertTrue(host.pageHtml.contains("Yes, two copies of each.\n<p>File <a href=\"/download-attachment/3/map.txt\">map.txt</a>"));
    }

    @Test
    public void anAttachmentLinkDownloadsThenOpensTheFile() throws Exception {
        // Tapping the attachment asks for storage access, then an OK starts the download.
        host.command("link reading-list.txt");
        host.command("grant");
        host.command("tap OK");
        host.command("wait 1");
        // find throws unless the download-finished message is shown; its OK then opens the saved
        // file.
        host.find(RuntimeEnvironment.getApplication().getString(R.string.INFO_DOWNLOAD_FINISH));
        host.command("tap OK");

        assertEquals(Intent.ACTION_VIEW, host.opened.getAction());
        // The file opens through the app's content provider URI, and the copy saved under external
        // storage holds the text that was served.
        assertEquals("content://com.veltetor.teacher.provider/external/Download/reading-list.txt", host.opened.getDataString());
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/reading-list.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("1. The Secret Garden"));
    }

    @Test
    public void playVideoSendsTheVideoToThePlayer() throws Exception {
        host.command("js playVideo " + base.substring("http:".length()) + "/attachment/2/story-time.mp4");

        assertEquals(Intent.ACTION_VIEW, host.opened.getAction());
        assertEquals(base + "/attachment/2/story-time.mp4", host.opened.getDataString());
        assertEquals("video/*", host.opened.getType());
    }

    @Test
    public void aBoardBroadcastOpensItsLinkInPlaceAndOthersCloseTheBoard() throws Exception {
        // Kept so the board can still be checked after the broadcasts, even once it is finishing.
        Activity board = host.top();
        // As LoginActivity hands on a tapped push while the app runs.
        Intent push = new Intent("com.veltetor.teacher.action.BOARD").putExtra("board", true)
                .putExtra("link", "/course/101/board/2").putExtra("course_uid", "k3m9q");
        // A board broadcast loads post 2 into the same board WebView and leaves the activity
        // running.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        host.command("wait 1");
        assertFalse(board.isFinishing());
        assertEquals(base + "/course/101/board/2", shadowOf((WebView) board.findViewById(R.id.webview)).getLastLoadedUrl());

        // Any other broadcast, such as this thanks-page one, finishes the board with result
        // flagBit1024 and passes view_thanks_page on in the result intent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.veltetor.teacher.action.VIEW_THANKS_PAGE")
                .putExtra("view_thanks_page", true).putExtra("course_uid", "k3m9q"));
        host.command("wait 1");
        assertTrue(board.isFinishing());
        assertEquals(AppConstants.flagBit1024, shadowOf(board).getResultCode());
        assertTrue(shadowOf(board).getResultIntent().getBooleanExtra("view_thanks_page", false));
    }
}
