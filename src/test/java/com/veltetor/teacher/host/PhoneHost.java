/*
 * Runs the app under Robolectric like a phone's user, one command at a time, from standard input
 * in run or from tests. boot starts a local backend server, points the app's URL settings at it
 * and launches the launcher activity. Started activities are kept in a top-first stack of Screen
 * records; settle advances the main looper in 100 ms steps while it launches what the app started,
 * destroys what finished, hands results back and runs queued downloads. WebView pages are fetched
 * here over HTTP and their forms filled and posted; permissions, pickers, push, notifications and
 * the microphone are answered by commands.
 */
package com.veltetor.teacher.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.teacher.util.AppConstants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.BackendServer;

/**
 * The host's part of a phone, for a person to use the app under Robolectric: starts the backend
 * stand-in and the launcher activity, then reads commands from standard input (see HELP). It
 * launches the activities the app starts, hands results back, and plays the parts of the system and
 * the browser that Robolectric lacks. Run it with start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneHost {
    /**
     * Printed by help; the first word of each entry is the label command switches on.
     */
    private static final String HELP = String.join("\n",
            "commands:",
            "  screen                 print the visible views of the top screen or dialog",
            "  tap ID|TEXT            tap a view (by id name or by its text; ID:N for the N-th of them)",
            "  longtap ID|TEXT        long-tap a view",
            "  type ID TEXT           type text into a field (replaces its text)",
            "  drag ID DX DY          press a view at its centre, move the finger by DX, DY pixels, lift it",
            "  scroll ID              scroll a list or grid to its last row",
            "  back | menu            press the back or the menu key",
            "  choose ID N            open a drop-down list (spinner) and tap its N-th entry (from 1)",
            "  pinch ID               put two fingers on a view's opposite corners and bring them together",
            "  wait SECONDS           let time pass (main looper clock and network replies)",
            "  shot FILE.png          save a picture of the screen",
            "  page                   load the page the app's WebView asked for from the server",
            "  fill NAME VALUE        fill a field of the page's form",
            "  submit                 submit the page's form",
            "  js METHOD [ARG...]     call a method of the WebView's JavaScript interface",
            "  link TEXT              follow the page's link with this text",
            "  alert|confirm TEXT     the page's script shows an alert or confirm dialog with this text",
            "  network off|on         turn the phone's network off or on (the browser's pages fail while off)",
            "  language CODE          set the phone's language (e.g. fr); the app reads it when it next looks",
            "  grant | deny           answer the app's pending permission request",
            "  pick FILE              return FILE to the picker or camera the app started for a result",
            "  push KEY=VALUE...      deliver a push message (data map) to the app's messaging service",
            "  mic LEVEL              the microphone hears sound of this sample amplitude (0-32767) from now on",
            "  date Y-M-D | time H:M  turn the shown date or time picker to this value",
            "  notification           tap the newest notification the app posted",
            "  token TOKEN            hand the app's messaging service a new push token",
            "  help | quit");

    /** One started activity, with what is needed to hand its result back. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        /**
         * -1 for a screen started without a result; close hands a result back only when this is 0
         * or more.
         */
        int requestCode;
    }

    /**
     * The app's activities with the newest first: push and peek work at the head, and iteration
     * runs from the top screen downwards.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * Fields of the current page's form in page order; showPage refills it from the HTML, fill
     * overrides or adds a single field, and submit encodes them all.
     */
    private final Map<String, String> form = new LinkedHashMap<>();
    private BackendServer backend;
    private Application app;
    /**
     * Absolute URL of the page form's action, or null when the page has no form; submit refuses to
     * run without it.
     */
    private String formAction;
    /**
     * Text of the last toast seen, so each new toast is printed once.
     */
    private String lastToast;
    /**
     * The intent sent to another app for a result, its request code and the activity that receives
     * the answer; pick consumes these.
     */
    private Intent pendingForResult;
    private int pendingRequestCode;
    private Activity pendingOwner;
    /** The browser's page: its URL and HTML, and the WebView's back count when it was loaded. */
    String pageUrl;
    private WebView pageView;
    String pageHtml = "";
    private int pageBacks;
    /** Id of the system download manager's last finished download. */
    private long lastDownload;
    /** HTTP Basic credentials the browser was given, by host and port; sent again on its later requests there. */
    private final Map<String, String> webAuth = new HashMap<>();
    /** The network the phone had before network off; null while it is on. */
    private android.net.NetworkInfo networkBeforeOff;
    /** The last intent that went to another app, and how many went. */
    Intent opened;
    int opens;
    /** The answer of the page's last alert or confirm; null until it is answered. */
    Boolean jsAnswer;
    /** The page's alert or confirm waiting for its answer, and which of the two it is. */
    private JsResult jsWaiting;
    private String jsKind;

    /**
     * Runs the run test below through JUnit so the interactive session gets Robolectric's
     * environment; prints the failure traces and exits with 1 if it failed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PhoneHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The interactive session as a single test: a command's exception is printed after "! " and
     * the loop goes on, and shutdown runs on quit, at end of input or on any other exit.
     */
    @Test
    public void run() throws Exception {
        boot();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.equals("quit")) {
                    break;
                }
                if (!line.isEmpty()) {
                    try {
                        command(line);
                    } catch (Exception e) {
                        System.out.println("! " + e);
                    }
                }
                System.out.print("> ");
                System.out.flush();
            }
        } finally {
            shutdown();
        }
    }

    /** Starts the backend stand-in, points the app's settings at it and launches the launcher activity. */
    void boot() throws Exception {
        // Installed before the server starts, so every later HTTP connection in this JVM goes
        // through the local-only selector.
        localNetworkOnly();
        backend = BackendServer.start();
        // Every base URL of the app and the realtime host point at this one local server, and the
        // realtime port comes from it too, without TLS.
        AppConstants.apiBaseUrl = backend.getBaseUrl();
        AppConstants.devApiBaseUrl = backend.getBaseUrl();
        AppConstants.appTeacherBaseUrl = backend.getBaseUrl();
        AppConstants.devAppTeacherBaseUrl = backend.getBaseUrl();
        AppConstants.siteDomain = "127.0.0.1";
        AppConstants.guideBaseUrl = backend.getBaseUrl();
        AppConstants.realtimeHost = "127.0.0.1";
        AppConstants.realtimePort = backend.getRealtimePort();
        AppConstants.realtimeTls = false;
        // The device's media player: every sound the app plays is half a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = RuntimeEnvironment.getApplication();
        // The device's camera app: it takes the picture that pick hands it.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // With this resolve info an image capture intent resolves to an activity, so looking one
        // up finds it; launch still treats the intent as leaving the app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Its messaging app, which takes shared text.
        android.content.pm.ResolveInfo messaging = new android.content.pm.ResolveInfo();
        messaging.activityInfo = new android.content.pm.ActivityInfo();
        messaging.activityInfo.packageName = "com.android.messaging";
        messaging.activityInfo.name = "com.android.messaging.ShareIntentActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messaging);
        // HostMediaStore takes the media authority, so scans and image queries reach its in-memory
        // list.
        Robolectric.setupContentProvider(HostMediaStore.class, android.provider.MediaStore.AUTHORITY);
        // Each run has its own storage folders: FileProvider forgets those of an earlier run in this JVM.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The download provider numbers downloads from 1; Robolectric from 0, which the app takes for none.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // lastDownload starts at 0, so download() first looks for request 1, which is the id the
        // app's first enqueue now gets.
        downloads.remove(downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/"))));
        // The launcher intent names a component of the app itself, so launch builds that activity
        // instead of reporting it as another app.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("backend stand-in at " + backend.getBaseUrl() + "; starting " + launcher.getComponent().getShortClassName());
        launch(launcher, -1);
        // Starts the frame callback, which posts itself again every 16 ms of looper time.
        Choreographer.getInstance().postFrameCallback(drawFrame);
        settle(1);
        printScreen();
    }

    /**
     * The phone's network reaches this machine only: a connection to any other host (the ad
     * network's pings, for one) goes to a closed local port and is refused at once.
     */
    public static void localNetworkOnly() {
        // As the JVM default, it applies to every URL connection that consults the selector,
        // including the host's own page and download fetches.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(java.net.URI uri) {
                String host = uri.getHost();
                // A URI with no host also counts as local.
                boolean local = host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]");
                return java.util.Collections.singletonList(local ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Left empty: a refused connection surfaces as the caller's IOException.
            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
    }

    /**
     * The README's start to the course list: past the splash's Play services dialog, the web login
     * with the seed teacher; waits (20 seconds at most, the machine may be slow) for the list.
     */
    void logIn() throws Exception {
        // page loads the login page the WebView asked for; fill and submit post its form.
        run("back", "wait 1", "tap goLoginBtn", "page", "fill email teacher@example.com", "fill password class1234",
                "submit", "wait 3");
        // Each extra wait is one second, so 20 more at most; the loop stops as soon as the course
        // list is on top and otherwise leaves whatever screen is showing.
        for (int i = 0; i < 20 && !top().getClass().getSimpleName().equals("SelectCourseActivity"); i++) {
            command("wait 1");
        }
    }

    /** From the course list, the class screen of the seed's Class 3-1 (course menu, start). */
    void startClass() throws Exception {
        run("tap Class 3-1", "wait 2", "tap course_menu_start_btn", "wait 3");
    }

    void run(String... lines) throws Exception {
        for (String line : lines) {
            command(line);
        }
    }

    /** The user leaves the app (its screen pauses, dropping the realtime connection), then the servers stop. */
    void shutdown() {
        // Requires boot to have run, since backend is set there; only a top screen that is not
        // already finishing is paused.
        if (!screens.isEmpty() && !screens.peek().activity.isFinishing()) {
            screens.peek().controller.pause();
        }
        backend.stop();
    }

    void command(String line) throws Exception {
        // Split into at most three words, so the third keeps the rest of the line, spaces
        // included: "fill note see you soon" gives note and "see you soon".
        String[] words = line.split("\\s+", 3);
        // Everything after the first space, trimmed; one-argument commands use it whole, so "tap
        // Class 3-1" looks for the text "Class 3-1".
        String arg = words.length > 1 ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (words[0]) {
            case "help":
                System.out.println(HELP);
                return;
            case "screen":
                // screen does nothing itself; the break leads to the settle and print at the end.
                break;
            case "tap":
                click(find(arg), false);
                break;
            case "longtap":
                click(find(arg), true);
                break;
            case "type":
                EditText field = (EditText) find(words[1]);
                field.requestFocus();
                // setText replaces the text, and the field's text watchers run as for any change;
                // with no text given the field is cleared.
                field.setText(words.length > 2 ? words[2] : "");
                break;
            case "drag":
                String[] by = arg.split("\\s+");
                drag(find(by[0]), Float.parseFloat(by[1]), Float.parseFloat(by[2]));
                break;
            case "scroll":
                AbsListView list = (AbsListView) find(arg);
                // Selecting the last row, for example row 9 of 10, brings it into view.
                list.setSelection(list.getCount() - 1);
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "pinch":
                pinch(find(arg));
                break;
            case "menu":
                key(KeyEvent.KEYCODE_MENU);
                break;
            // N counts from 1 while positions count from 0, so "choose ID 1" selects position 0.
            case "choose":
                ((AdapterView<?>) find(words[1])).setSelection(Integer.parseInt(words[2]) - 1);
                break;
            case "wait":
                // wait returns before the shared settle(0.5), so it advances time by exactly its
                // own seconds and then prints.
                settle(Double.parseDouble(arg));
                printScreen();
                return;
            case "shot":
                shot(new File(arg));
                // shot, page and fill return without settling or printing; page prints the fetched
                // page through showPage.
                return;
            case "page":
                page();
                return;
            case "link":
                link(arg);
                break;
            case "network":
                network(arg.equals("on"));
                break;
            case "language":
                // Only the JVM default locale changes; the app sees it the next time it reads the
                // default.
                Locale.setDefault(Locale.forLanguageTag(arg));
                break;
            case "alert":
            case "confirm":
                jsDialog(words[0].equals("confirm"), arg);
                break;
            case "fill":
                // fill only records the value; nothing reaches the server before submit.
                form.put(words[1], words.length > 2 ? words[2] : "");
                return;
            case "submit":
                submit();
                break;
            case "js":
                // The method name and its arguments are split at whitespace, so no argument can
                // contain a space.
                callJavascript(words.length > 1 ? line.substring(line.indexOf(' ') + 1).split("\\s+") : new String[0]);
                break;
            case "grant":
            case "deny":
                answerPermission(words[0].equals("grant"));
                break;
            case "pick":
                pick(new File(arg));
                break;
            case "push":
                push(arg);
                break;
            case "mic":
                // Short.parseShort rejects any level above 32767.
                hear(Short.parseShort(arg));
                break;
            case "date":
            case "time":
                // As a person turns the shown picker's wheels or taps its day.
                String[] value = arg.split("[-:]");
                // value holds year, month and day, or hour and minute. DatePickerDialog counts
                // months from 0, so 2027-04-20 becomes year 2027, month 3, day 20.
                if (topDialog() instanceof DatePickerDialog) {
                    ((DatePickerDialog) topDialog()).updateDate(Integer.parseInt(value[0]), Integer.parseInt(value[1]) - 1, Integer.parseInt(value[2]));
                } else {
                    ((TimePickerDialog) topDialog()).updateTime(Integer.parseInt(value[0]), Integer.parseInt(value[1]));
                }
                break;
            case "notification":
                tapNotification();
                break;
            case "token":
                android.app.Service service = messagingService();
                // onNewToken is looked up by reflection on the concrete service class.
                service.getClass().getMethod("onNewToken", String.class).invoke(service, arg);
                break;
            default:
                System.out.println("unknown command; type help");
                return;
        }
        // Every other command lets half a second pass so the app's posted work runs, then prints
        // the screen.
        settle(0.5);
        printScreen();
    }

    // ---- activities ----

    void launch(Intent intent, int requestCode) throws Exception {
        // An intent with no component, or one for another package, leaves the app: it is only
        // printed and recorded in opened and opens.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // For a chooser, the intent it wraps is printed too, together with any text being
            // shared.
            Intent chosen = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
            String shown = intent + (intent.getData() != null ? " " + intent.getDataString() : "");
            if (chosen != null) {
                shown += ", a choice of apps for " + chosen + (chosen.getData() != null ? " " + chosen.getDataString() : "");
                // As the share sheet shows the text being shared.
                if (chosen.hasExtra(Intent.EXTRA_TEXT)) {
                    shown += ", showing the text \"" + chosen.getStringExtra(Intent.EXTRA_TEXT) + "\"";
                }
            }
            System.out.println("[system] would open: " + shown);
            opened = intent;
            opens++;
            // Only a request for a result with a screen on the stack is kept for pick; a request
            // code of -1 records nothing.
            if (requestCode >= 0 && !screens.isEmpty()) {
                pendingForResult = intent;
                pendingRequestCode = requestCode;
                // The screen that asked: a screen that is closing can't have (a permission screen
                // hands its answer on, then closes).
                for (Screen screen : screens) {
                    // Walks from the top down and keeps the first screen that is not finishing; if
                    // every screen is finishing, the bottom one stays chosen.
                    pendingOwner = screen.activity;
                    if (!screen.activity.isFinishing()) {
                        break;
                    }
                }
            }
            return;
        }
        // Components of the app that are not activities are printed and ignored.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (!Activity.class.isAssignableFrom(type)) {
            System.out.println("[system] not an activity: " + intent);
            return;
        }
        Screen top = screens.peek();
        if (top != null) {
            // The covered screen is paused and stopped before the new one is created.
            top.controller.pause().stop();
        }
        Screen screen = new Screen();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityType = (Class<? extends Activity>) type;
        // buildActivity only creates the controller; setup below runs create, start, postCreate,
        // resume and visible.
        screen.controller = Robolectric.buildActivity(activityType, intent);
        screen.activity = screen.controller.get();
        screen.intent = intent;
        screen.requestCode = requestCode;
        // The first screen of the app's task is its root; every later one starts above it.
        shadowOf(screen.activity).setIsTaskRoot(screens.isEmpty());
        // Pushed before setup, so top() already returns the new activity while its lifecycle
        // callbacks run.
        screens.push(screen);
        screen.controller.setup();
    }

    /** Runs the main looper for the given seconds, launching and finishing activities as asked. */
    private void settle(double seconds) throws Exception {
        // Ten 100 ms steps per second with a minimum of one: settle(0.5) runs 5 steps and
        // settle(0.04) rounds to 0, so it runs 1.
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            // The looper clock moves 100 ms and the thread also sleeps 100 ms, so work on other
            // threads, such as network replies, gets real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            if (!screens.isEmpty()) {
                frame(root());
            }
            boolean changed = true;
            // Repeats until a whole pass changes nothing, because each launch, finish or download
            // can post more work or start another screen.
            while (changed && !screens.isEmpty()) {
                changed = false;
                shadowOf(Looper.getMainLooper()).idle();
                // Each pass starts as changed only if download handled a request; a launch or a
                // close below sets it again.
                changed = download();
                // Robolectric's JsResult only records a cancel; the page gets false.
                if (jsWaiting != null && shadowOf(jsWaiting).wasCancelled()) {
                    jsAnswered(false);
                }
                // Reads the top screen's started activities one per pass; launch may push a new
                // top, and the loop carries on with it.
                ShadowActivity.IntentForResult started = shadowOf(screens.peek().activity).getNextStartedActivityForResult();
                if (started != null) {
                    launch(started.intent, started.requestCode);
                    changed = true;
                    continue;
                }
                Screen top = screens.peek();
                // A finishing top is stopped and destroyed; the screen below comes back through
                // restart and resume unless it is finishing too.
                if (top.activity.isFinishing()) {
                    top.controller.pause().stop();
                    close(top);
                    Screen below = screens.peek();
                    if (below == null) {
                        System.out.println("[system] the app closed its last screen");
                        // With the stack empty, the whole settle ends and skips its remaining
                        // steps.
                        return;
                    }
                    if (!below.activity.isFinishing()) {
                        // restart() starts it too.
                        below.controller.restart().resume();
                    }
                    changed = true;
                }
                // A screen below the top that finished (when it opened the top, or told by a
                // broadcast) is destroyed now, as on a phone, and its receivers go with it.
                for (Screen below : new ArrayList<>(screens)) {
                    if (below != screens.peek() && below.activity.isFinishing()) {
                        close(below);
                        changed = true;
                    }
                }
            }
        }
    }

    /** Destroys a stopped screen that finished, handing its result to the screen that asked for it. */
    private void close(Screen closed) {
        // The copy is taken before removal, so the screens below closed are the ones after it in
        // the top-first list.
        List<Screen> stack = new ArrayList<>(screens);
        screens.remove(closed);
        closed.controller.destroy();
        List<Screen> below = stack.subList(stack.indexOf(closed) + 1, stack.size());
        // Only a screen started with a request code of 0 or more hands back its result code and
        // result intent.
        if (closed.requestCode >= 0 && !below.isEmpty()) {
            // The caller: a screen that finished meanwhile (a permission check) gets no result.
            Screen caller = below.get(0);
            for (Screen s : below) {
                if (!s.activity.isFinishing()) {
                    caller = s;
                    break;
                }
            }
            shadowOf(caller.activity).callOnActivityResult(closed.requestCode,
                    shadowOf(closed.activity).getResultCode(), shadowOf(closed.activity).getResultIntent());
        }
    }

    /**
     * The screen's frame: Robolectric draws nothing, so the scrolls that drawing advances (a drawer
     * sliding open, a list flinging) are advanced here, as each drawn frame does.
     */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Each display frame: Robolectric runs the views' animations without drawing, so a view is not
     * told when its animation starts and ends (a pull-to-refresh spinner settling calls the app's
     * refresh then); this tells it, as drawing the frame does.
     */
    private final Choreographer.FrameCallback drawFrame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            try {
                // Iterates over a copy, since entries are removed inside the loop.
                for (Map.Entry<View, Animation> seen : new ArrayList<>(animations.entrySet())) {
                    Animation a = seen.getValue();
                    // A view whose current animation is no longer the recorded one has finished or
                    // been replaced, and its record is dropped either way.
                    if (seen.getKey().getAnimation() != a) {
                        animations.remove(seen.getKey());
                        // Ran to its end (not cleared before).
                        if (a.hasEnded() && AnimationUtils.currentAnimationTimeMillis() >= a.getStartTime() + a.getStartOffset() + a.computeDurationHint()) {
                            // The end falls at start time plus start offset plus duration hint: a
                            // 300 ms animation that started at 1000 with no offset counts as ended
                            // from 1300 on.
                            ON_ANIMATION_END.invoke(seen.getKey());
                        }
                    }
                }
                for (Screen screen : screens) {
                    watchAnimations(screen.activity.getWindow().getDecorView());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The next frame, 16 ms on (the host's clock runs only when asked).
            Choreographer.getInstance().postFrameCallbackDelayed(this, 16);
        }
    };
    /**
     * Weak keys: once a detached view is collected, its record disappears with it.
     */
    private final Map<View, Animation> animations = new java.util.WeakHashMap<>();
    /**
     * View's own onAnimationStart and onAnimationEnd, made accessible once when the class
     * initialises; if either is missing, initialisation fails with IllegalStateException.
     */
    private static final Method ON_ANIMATION_START = viewMethod("onAnimationStart");
    private static final Method ON_ANIMATION_END = viewMethod("onAnimationEnd");

    private static Method viewMethod(String name) {
        try {
            Method method = View.class.getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void watchAnimations(View view) throws ReflectiveOperationException {
        // An animation is reported as started once, when it is first seen on a view that has no
        // record yet.
        if (view.getAnimation() != null && !animations.containsKey(view)) {
            animations.put(view, view.getAnimation());
            ON_ANIMATION_START.invoke(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            watchAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The activity at the head of the stack; the stack must not be empty.
     */
    Activity top() {
        return screens.peek().activity;
    }

    /** The last shown dialog still showing, unless the screen it belongs to is covered by another. */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            // Unwraps context wrappers until it reaches the activity the dialog belongs to, or
            // runs out of wrappers.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // A dialog whose context leads to no activity counts as lying over whatever screen is
            // shown.
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The view tree that commands act on: the top dialog's window if there is one, else the top
     * activity's.
     */
    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    // ---- screen ----

    private void printScreen() {
        if (screens.isEmpty()) {
            return;
        }
        Dialog dialog = topDialog();
        System.out.println("== " + top().getClass().getSimpleName()
                + (dialog != null ? " / dialog " + dialog.getClass().getSimpleName() : "") + " ==");
        print(root(), "");
        String toast = ShadowToast.getTextOfLatestToast();
        // Only a new toast text is printed, because ShadowToast keeps the latest one, which would
        // otherwise repeat after every command.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    /** Visible and, once laid out, of some size: a view a person can see. */
    private static boolean shown(View view) {
        // A view that is not laid out yet counts if it is visible, and a WebView counts whatever
        // its size; the callers' recursion stops at a hidden group, which covers its children.
        return view.getVisibility() == View.VISIBLE && (view instanceof WebView
                || !(view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)));
    }

    private void print(View view, String indent) {
        if (!shown(view)) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A view with neither an id name nor text is not printed, but its children still are, at
        // the same indent.
        if (id != null || (text != null && !text.isEmpty())) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
            if (text != null) {
                line.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            // text is not null here, since an EditText is a TextView.
            if (view instanceof EditText && ((EditText) view).getHint() != null && text.isEmpty()) {
                line.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            }
            if (view instanceof WebView) {
                line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
            }
            System.out.println(line);
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private String idName(View view) {
        // Unset and generated ids have no entry name, and a failed lookup returns null as well.
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first visible view with this id name or text; KEY:N is the N-th such view when none is named KEY. */
    View find(String key) {
        List<View> found = new ArrayList<>();
        find(root(), key, found);
        int index = 0;
        // The :N form is tried only when no view is named key itself, so "Delete:2" finds the
        // second view named Delete unless some view is named "Delete:2".
        Matcher nth = Pattern.compile("(.+):(\\d+)").matcher(key);
        if (found.isEmpty() && nth.matches()) {
            find(root(), nth.group(1), found);
            index = Integer.parseInt(nth.group(2)) - 1;
        }
        // Without the :N form, index 0 picks the first match in depth-first order.
        if (index < 0 || index >= found.size()) {
            throw new IllegalArgumentException("no visible view " + key);
        }
        return found.get(index);
    }

    private void find(View view, String key, List<View> found) {
        if (!shown(view)) {
            return;
        }
        if (key.equals(idName(view))
                || (view instanceof TextView && key.equals(((TextView) view).getText().toString()))) {
            found.add(view);
            // A match's children are not searched, so a view and a text inside it do not both
            // count.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), key, found);
            }
        }
    }

    /**
     * Taps the view as a finger on it does: the nearest view from it up that takes the tap gets it,
     * and a row of a list or grid is tapped through its AdapterView.
     */
    private void click(View view, boolean longTap) {
        // Walks up from the view through its parents; if none of them takes the tap, nothing
        // happens.
        for (View target = view; target != null;
                target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            // A CompoundButton is tapped even with no listener, so its checked state toggles.
            if (longTap ? target.isLongClickable() : target.hasOnClickListeners() || target instanceof CompoundButton) {
                if (longTap) {
                    target.performLongClick();
                } else {
                    target.performClick();
                }
                return;
            }
            // A row directly inside an AdapterView is tapped as an item, with its position and id
            // taken from the adapter.
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                long id = list.getItemIdAtPosition(position);
                if (!longTap) {
                    list.performItemClick(target, position, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, target, position, id);
                }
                return;
            }
        }
    }

    /** A finger on the screen: down at the view's centre, ten moves 10 ms apart to the end point, up there. */
    private void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // Twelve events: down at step 0, moves at steps 1 to 10 and up at step 11 on the same
        // point as the last move; a dy of -100 moves the finger 10 px up per move.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * Math.min(i, 10), action, x + dx * step, y + dy * step, 0);
            // Sent to the top dialog if one is showing, else to the activity.
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.dispatchTouchEvent(event);
            } else {
                top().dispatchTouchEvent(event);
            }
            event.recycle();
        }
    }

    /**
     * Two fingers on the screen: down at the view's lower left and upper right corners, ten moves
     * together to its centre, up there. The first finger moves up, so no pull to refresh starts.
     */
    private void pinch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // Thirteen events: the first finger goes down at step 0 and the second at step 1, both
        // move at steps 2 to 10, and the second lifts at step 11 and the first at step 12.
        for (int step = 0; step <= 12; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (step == 1 || step == 11) {
                // Pointer index 1 in the action's index bits marks the second finger as the one
                // going down or up.
                action = (step == 1 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                        | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            }
            int count = step > 0 && step < 12 ? 2 : 1;
            // spread is 1 at steps 0 and 1, falls by 0.1 a step and is 0 from step 11 on: step 6
            // gives 0.5.
            float spread = (10 - Math.max(0, Math.min(10, step - 1))) / 10f;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int i = 0; i < count; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].pressure = 1;
                coords[i].size = 1;
                // Finger 0 sits left of and below the centre and finger 1 right of and above it,
                // spread times half the size less 20, plus 10 px; they end 10 px from the centre
                // on each axis.
                coords[i].x = x + (i == 0 ? -1 : 1) * (spread * (view.getWidth() / 2f - 20) + 10);
                coords[i].y = y + (i == 0 ? 1 : -1) * (spread * (view.getHeight() / 2f - 20) + 10);
            }
            MotionEvent event = MotionEvent.obtain(down, down + step * 10L, action, count, props, coords,
                    0, 0, 1, 1, 0, 0, 0, 0);
            // Unlike drag, this always goes to the activity and never to a dialog.
            top().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void key(int code) {
        Dialog dialog = topDialog();
        // Down and up go to the same target, so a key that acts on its up event works too.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    private void shot(File file) throws Exception {
        View view = root();
        // At least 1x1, so a view with no size yet still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White under the view, since a new ARGB bitmap starts out transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    // ---- the browser's part ----

    private WebView webView() {
        // The first WebView found depth first in the top activity's window.
        WebView found = findWebView(top().getWindow().getDecorView());
        if (found == null) {
            throw new IllegalStateException("no WebView on this screen");
        }
        return found;
    }

    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void submit() throws Exception {
        if (formAction == null) {
            throw new IllegalStateException("no form loaded; use page first");
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            // Fields are URL-encoded in form order and joined with &: a name of A B and an age of
            // 7 give name=A+B&age=7.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        request(webView(), formAction, body.toString());
    }

    /**
     * Fetches url (posting formBody when it is not null) with the WebView's cookies and shows the
     * page; a redirect goes to the app's WebViewClient first.
     */
    private void request(WebView webView, String url, String formBody) throws Exception {
        // Asset pages are read from the app's assets with no network; onPageFinished is called
        // before the page is shown.
        if (url.startsWith("file:///android_asset/")) {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            showPage(url, read(app.getAssets().open(url.substring("file:///android_asset/".length()))));
            return;
        }
        // With the network off only the client's error callback runs; no page is shown, so the
        // previous form stays.
        if (networkBeforeOff != null) {
            System.out.println("[browser] no network: " + url);
            shadowOf(webView).getWebViewClient().onReceivedError(webView, android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                    "net::ERR_INTERNET_DISCONNECTED", url);
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are handled below, so the app's WebViewClient gets each of them.
        connection.setInstanceFollowRedirects(false);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        String site = connection.getURL().getAuthority();
        if (webAuth.containsKey(site)) {
            connection.setRequestProperty("Authorization", webAuth.get(site));
        }
        if (formBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(formBody.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // Every Set-Cookie is stored for the request URL before any redirect is followed, so a
        // cookie set together with a redirect goes on the next request.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
        // On a 3xx the Location is resolved against the request URL; if the client does not take
        // it, the WebView is given the URL and it is fetched with GET, without the form body.
        if (status / 100 == 3) {
            String location = java.net.URI.create(url).resolve(connection.getHeaderField("Location")).toString();
            System.out.println("[browser] redirected to " + location);
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location)) {
                webView.loadUrl(location);
                request(webView, location, null);
            }
            return;
        }
        // 4xx and 5xx bodies come from the error stream, so the site's error page is still shown.
        InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String html = read(stream);
        String challenge = connection.getHeaderField("WWW-Authenticate");
        if (status == 401 && challenge != null && challenge.startsWith("Basic")) {
            // The site asks for a user name and password: the app's WebViewClient gets the request;
            // proceed loads the page again with them, cancel shows the site's refusal.
            String realm = challenge.replaceAll(".*realm=\"([^\"]*)\".*", "$1");
            // realm is the quoted realm parameter; a header that has none leaves the whole header
            // as the realm.
            System.out.println("[browser] " + url + " asks for a user name and password (realm " + realm + ")");
            shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, new android.webkit.HttpAuthHandler() {
                @Override
                public void proceed(String user, String password) {
                    // Credentials are kept as a Basic header value for this authority and sent on
                    // every later request there, starting with the retry.
                    webAuth.put(site, "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
                    try {
                        request(webView, url, formBody);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void cancel() {
                    try {
                        showPage(url, html);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }, connection.getURL().getHost(), realm);
            return;
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        showPage(url, html);
    }

    private void showPage(String url, String html) throws Exception {
        pageHtml = html;
        // Each page replaces the form: the old fields and action are cleared before the new page
        // is read.
        form.clear();
        formAction = null;
        // Only the first form's action is used, resolved against the page URL if it is relative.
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
        if (action.find()) {
            formAction = new URL(new URL(url), action.group(1)).toString();
        }
        Matcher input = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        List<String> fields = new ArrayList<>();
        while (input.find()) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(input.group());
            Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(input.group());
            if (name.find()) {
                // An input without a value attribute starts empty; inputs from every form on the
                // page go into the one map.
                form.put(name.group(1), value.find() ? value.group(1) : "");
                fields.add(name.group(1));
            }
        }
        // Scripts and styles are blanked first, then tags, then runs of whitespace are collapsed,
        // which gives the page text that is printed.
        String text = html.replaceAll("(?s)<(script|style).*?</\\1>", " ").replaceAll("<[^>]+>", " ")
                .replaceAll("\\s+", " ").trim();
        System.out.println("[browser] " + url + "\n  text: " + text + "\n  form fields: " + fields
                + (formAction != null ? " -> " + formAction : ""));
        // What the page's buttons and links call on the app's bridge, as the js command plays it.
        Matcher call = Pattern.compile("Android\\.(\\w+)\\(([^)]*)\\)").matcher(html.replaceAll("(?s)<script.*?</script>|<!--.*?-->", ""));
        // Scripts and HTML comments were removed from the searched HTML, so only calls outside
        // scripts, as in onclick attributes, are listed.
        while (call.find()) {
            // Quotes and commas become spaces, so the printed line can be typed as a js command.
            System.out.println("  bridge call: js " + (call.group(1) + " " + call.group(2).replaceAll("[',]", " ")).replaceAll("\\s+", " ").trim());
        }
        // A script of plain statements runs as the page loads: its calls of the bridge reach the app
        // (calls inside a script's functions wait for whoever calls the function).
        Matcher script = Pattern.compile("(?s)<script>(.*?)</script>").matcher(html);
        while (script.find()) {
            // A script that contains the word function anywhere is searched as empty, so none of
            // its calls run.
            Matcher bridgeCall = Pattern.compile("Android\\.(\\w+)\\(([^)]*)\\)")
                    .matcher(script.group(1).contains("function") ? "" : script.group(1));
            while (bridgeCall.find()) {
                // The call's argument text is parsed as a JSON array, and each element is passed
                // on as a string.
                org.json.JSONArray args = new org.json.JSONArray("[" + bridgeCall.group(2) + "]");
                String[] words = new String[args.length() + 1];
                words[0] = bridgeCall.group(1);
                for (int i = 0; i < args.length(); i++) {
                    words[i + 1] = args.getString(i);
                }
                System.out.println("[browser] the page's script calls Android." + bridgeCall.group(1) + "(" + bridgeCall.group(2) + ")");
                callJavascript(words);
            }
        }
    }

    /**
     * Loads the page the WebView asked for: a new URL, the page it went back to, or else (the app
     * only ran a script) the page shown, again. A new page goes into the WebView's history.
     */
    private void page() throws Exception {
        WebView web = webView();
        // A different WebView than last time starts fresh: the last page URL and back count are
        // reset.
        if (web != pageView) {
            pageView = web;
            pageUrl = null;
            pageBacks = 0;
        }
        String url = shadowOf(web).getLastLoadedUrl();
        // A goBack since the last page shows as a changed invocation count, and then the WebView's
        // current URL is fetched instead of the last loadUrl.
        boolean back = shadowOf(web).getGoBackInvocations() != pageBacks;
        if (back) {
            url = web.getUrl();
        } else if (url.startsWith("javascript:") && pageUrl != null) {
            url = pageUrl;
        }
        // Only a new URL reached going forward is pushed, so reloading the same page or going back
        // does not add to the history.
        if (!back && !url.equals(pageUrl)) {
            shadowOf(web).pushEntryToHistory(url);
        }
        pageUrl = url;
        pageBacks = shadowOf(web).getGoBackInvocations();
        request(web, url, null);
    }

    private void link(String text) throws Exception {
        Matcher link = Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>([^<]*)</a>", Pattern.CASE_INSENSITIVE).matcher(pageHtml);
        while (link.find()) {
            if (link.group(2).trim().equals(text)) {
                // &amp; in the href is unescaped before it is resolved against the page URL.
                String url = new URL(new URL(pageUrl), link.group(1).replace("&amp;", "&")).toString();
                WebView web = webView();
                // A link the client takes over is not loaded; any other link is loaded and then
                // fetched as page does.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                    web.loadUrl(url);
                    page();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no link " + text + " on the page");
    }

    /** The page's script calls alert(text) or confirm(text); the app's chrome client shows it. */
    private void jsDialog(boolean confirm, String text) {
        WebView web = webView();
        jsKind = confirm ? "confirm" : "alert";
        jsAnswer = null;
        // A result that reaches the callback is recorded through jsAnswered; a cancel that
        // Robolectric only records is picked up in settle.
        JsResult result = new JsResult(done -> jsAnswered(done.getResult()));
        jsWaiting = result;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // With no chrome client, or one that returns false, the WebView is said to show its own
        // dialog, and jsWaiting stays set.
        if (chrome == null || !(confirm ? chrome.onJsConfirm(web, pageUrl, text, result) : chrome.onJsAlert(web, pageUrl, text, result))) {
            System.out.println("[browser] the WebView shows its own " + jsKind + ": " + text);
        }
    }

    private void jsAnswered(boolean answer) {
        jsWaiting = null;
        jsAnswer = answer;
        System.out.println("[browser] the page's " + jsKind + " returned " + answer);
    }

    private void callJavascript(String[] words) throws Exception {
        final Object bridge = shadowOf(webView()).getJavascriptInterface("Android");
        if (bridge == null) {
            throw new IllegalStateException("the WebView has no JavaScript interface");
        }
        for (Method method : bridge.getClass().getMethods()) {
            // The first public method with this name and argument count is used; overloads with
            // the same count are not told apart.
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    String word = words[i + 1];
                    // A word becomes an int, long or boolean where the parameter needs one; any
                    // other parameter gets the word as a String.
                    args[i] = types[i] == int.class ? Integer.parseInt(word)
                            : types[i] == long.class ? Long.parseLong(word)
                            : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
                }
                // A page's script calls the bridge on a background thread.
                Thread caller = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Exception e) {
                        // An exception from the method is printed, not thrown, so the command goes
                        // on.
                        System.out.println("! " + e.getCause());
                    }
                });
                caller.start();
                // join makes the command wait until the call has ended before it settles.
                caller.join();
                return;
            }
        }
        throw new IllegalArgumentException("no bridge method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    // ---- the system's part ----

    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request pending");
        }
        // A new int array is all 0, which is PERMISSION_GRANTED; a denial fills it with -1, which
        // is PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // The permission state changes before the callback, so a check the app makes inside
            // the callback already sees the answer.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, -1);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The system's download manager: fetches the next request to its destination, then tells the
     * app. Returns true when it handled one.
     */
    private boolean download() throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Requests are handled in id order, one per call: the one after the last handled.
        if (manager.getRequest(lastDownload + 1) == null) {
            return false;
        }
        long id = ++lastDownload;
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(id));
        // Goes through the local-only proxy selector, so an outside URL fails when it connects.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        File target = new File(request.getDestination().getPath());
        int status;
        try {
            status = connection.getResponseCode();
        } catch (java.io.IOException e) {
            // No route to the address (this phone reaches this machine only): the download waits.
            request.setStatus(DownloadManager.STATUS_PAUSED);
            System.out.println("[system] download waits for a network that reaches " + request.getUri());
            return true;
        }
        // Done only for status 200 and a parent folder that exists or could be made; otherwise
        // nothing is written and the request is marked failed.
        boolean done = status == 200 && (target.getParentFile().isDirectory() || target.getParentFile().mkdirs());
        if (done) {
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                out.write(readBytes(in));
            }
        }
        request.setStatus(done ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        System.out.println("[system] download " + (done ? "done: " + target : "failed: " + request.getUri()));
        // The completion broadcast goes out for success and failure alike, carrying the download
        // id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return true;
    }

    private void network(boolean on) {
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Already in the requested state: nothing changes, so a second off keeps the saved
        // network.
        if (on == (networkBeforeOff == null)) {
            return;
        }
        if (on) {
            shadowOf(connectivity).setActiveNetworkInfo(networkBeforeOff);
            networkBeforeOff = null;
        } else {
            // The active network is saved for the later on and then removed, so the app sees no
            // connection.
            networkBeforeOff = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
    }

    private void pick(File file) throws Exception {
        if (pendingForResult == null) {
            throw new IllegalStateException("the app started no picker or camera for a result");
        }
        Intent asked = pendingForResult;
        Intent data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // A camera writes its picture where the app asked.
            try (InputStream source = new java.io.FileInputStream(file);
                 OutputStream target = app.getContentResolver().openOutputStream(output)) {
                // The picked file's bytes are copied whole to the uri the app gave, through the
                // app's content resolver.
                target.write(readBytes(source));
            }
            // A camera that was given an output uri returns no data intent, only RESULT_OK.
            data = null;
        }
        // Cleared before the result is handed over, so a second pick with no new request fails.
        pendingForResult = null;
        // The result goes to pendingOwner, the screen chosen when the request was made.
        shadowOf(pendingOwner).callOnActivityResult(pendingRequestCode, Activity.RESULT_OK, data);
    }

    private void push(String arg) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        // Pairs are separated by spaces; a pair with no = or starting with = is skipped, and no
        // value can contain a space.
        for (String pair : arg.split("\\s+")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                data.put(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        // The messaging classes are reached by name through reflection.
        Class<?> messageType = Class.forName("com.google.firebase.messaging.RemoteMessage");
        Object builder = Class.forName("com.google.firebase.messaging.RemoteMessage$Builder")
                .getConstructor(String.class).newInstance("host@gcm.googleapis.com");
        builder.getClass().getMethod("setData", Map.class).invoke(builder, data);
        Object message = builder.getClass().getMethod("build").invoke(builder);
        android.app.Service service = messagingService();
        service.getClass().getMethod("onMessageReceived", messageType).invoke(service, message);
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Every notification the manager holds is printed after each push, not just the new ones.
        for (android.app.Notification shown : shadowOf(notifications).getAllNotifications()) {
            System.out.println("[system] notification: " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
    }

    /** The room's sound: every sample the microphone reads swings between +level and -level. */
    private static void hear(short level) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Alternating signs make a square wave of the given amplitude that fills the
                    // whole request: level 100 reads as 100, -100, 100 and so on.
                    data[offset + i] = (short) (i % 2 == 0 ? level : -level);
                }
                return size;
            }
        });
    }

    /** The app's messaging service (the one that takes com.google.firebase.MESSAGING_EVENT), created. */
    private android.app.Service messagingService() throws Exception {
        Intent serviceQuery = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The first of the app's services that answers the messaging action; each call creates a
        // new instance.
        String serviceName = app.getPackageManager().queryIntentServices(serviceQuery, 0).get(0).serviceInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> serviceType =
                (Class<? extends android.app.Service>) Class.forName(serviceName);
        return Robolectric.buildService(serviceType).create().get();
    }

    /** Sends the newest notification's tap intent, as the system does when a person taps it. */
    private void tapNotification() throws Exception {
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(notifications).getAllNotifications();
        if (shown.isEmpty()) {
            throw new IllegalStateException("no notification");
        }
        // The last notification in the manager's list counts as the newest.
        android.app.Notification newest = shown.get(shown.size() - 1);
        // The content PendingIntent's saved intent is launched as an activity with no request
        // code.
        Intent tap = shadowOf(newest.contentIntent).getSavedIntent();
        notifications.cancel(1);
        launch(tap, -1);
    }

    private static String read(InputStream stream) throws Exception {
        // A null stream, such as a failed response with no error body, reads as an empty string.
        return stream == null ? "" : new String(readBytes(stream), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
