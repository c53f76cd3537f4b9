/*
 * Starts a local log collector before each test, set to keep logging on, filter records below
 * ERROR, require a log type and drop duplicates within 60000 ms, and stops it after each test. The
 * tests check that the client reads these settings back, that a batch gets one result per record
 * in the order sent, with the filter reason as message, and that an unknown route ends in a
 * LoggingException.
 */
package com.pridalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.logger.LoggerType;
import com.pridalio.android.logger.api.LogRequest;
import com.pridalio.android.logger.api.LogUrlBuilder;
import com.pridalio.android.logger.api.LoggingClient;
import com.pridalio.android.logger.api.LoggingException;
import com.pridalio.android.logger.api.LoggingResult;
import com.pridalio.android.logger.api.Settings2;
import com.pridalio.android.logger.api.SettingsClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stub.logserver.LogServer;

/** The bundled log client against the log collector stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LogClientTest {
    /**
     * Its value is a path segment of the settings URL built below, and LogUrlBuilder also gets it
     * to build the log URL.
     */
    private static final LoggerType TYPE = new LoggerType("teacher");
    private LogServer server;

    @Before
    public void setUp() throws Exception {
        // The JSON is lenient (unquoted keys, single quotes), which org.json accepts; expiredTime
        // 60000 is what the first test reads back, and logLevel ERROR is why a DEFAULT record is
        // filtered in the second.
        server = LogServer.start(new JSONObject("{result: {'api-version': '2', log: {enable: true},"
                + " filter: {logLevelFilter: {enable: true, logLevel: 'ERROR'}, logTypeFilter: {enable: true},"
                + " logDuplicateFilter: {enable: true, expiredTime: 60000}}}}"));
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start a new server for each test.
        server.stop();
    }

    /**
     * Builds one record with the three keys the filters look at; an empty type is kept as the
     * empty string, not left out.
     */
    private static Map<String, Object> record(String type, String level, String body) {
        Map<String, Object> record = new HashMap<>();
        record.put("logType", type);
        record.put("logLevel", level);
        record.put("body", body);
        return record;
    }

    @Test
    public void settingsComeFromTheCollectorOnAWorkerThread() throws Exception {
        URL url = new URL(server.getBaseUrl() + "/" + TYPE.getValue() + "/app1/logsconf");
        // The fetch runs on a separate executor thread and get() waits for its result, so the
        // blocking network call stays off the test's own thread.
        Settings2 settings = Executors.newSingleThreadExecutor().submit((Callable<Settings2>) () -> SettingsClient.fetchSettings(url)).get();

        assertTrue(settings.isLogEnabled());
        assertEquals(LogLevel.ERROR, settings.getLogLevelFilter().getLogLevel());
        assertEquals(60000, settings.getLogDuplicateFilter().getExpiredTime());
    }

    @Test
    public void sentLogsArriveFilteredByLevelTypeAndDuplicates() throws Exception {
        // The log URL keeps the collector's port.
        URL url = LogUrlBuilder.buildUrl(server.getBaseUrl(), TYPE);
        // Traced against the filters: record 0 (CRASH, ERROR) passes; record 1 has level DEFAULT,
        // below ERROR; record 2 has an empty type; record 3 repeats record 0 within the 60000 ms
        // window. Only record 0 should be kept.
        List<Map<String, Object>> records = Arrays.asList(
                record("CRASH", "ERROR", "boom"), record("CRASH", "DEFAULT", "fine"),
                record("", "ERROR", "no type"), record("CRASH", "ERROR", "boom"));

        LoggingResult result = LoggingClient.getInstance().execute(LogRequest.builder(url).addData(records).build());

        // Success of the batch does not mean every record was kept: each per-record result carries
        // code 0 or the filter reason.
        assertTrue(result.isSuccessful());
        assertEquals(4, result.getResults().size());
        assertEquals(0, result.getResults().get(0).getCode());
        assertEquals("filtered: level", result.getResults().get(1).getMessage());
        assertEquals("filtered: type", result.getResults().get(2).getMessage());
        assertEquals("filtered: duplicate", result.getResults().get(3).getMessage());
        // The server side confirms the filtering: exactly one record kept, and it is the first
        // "boom".
        assertEquals(1, server.getKeptLogs().size());
        assertEquals("boom", server.getKeptLogs().get(0).getString("body"));
    }

    @Test
    public void aMissingRouteIsAnHttpStatusError() throws Exception {
        URL url = new URL(server.getBaseUrl() + "/nowhere");
        try {
            LoggingClient.getInstance().execute(LogRequest.builder(url).addData(Arrays.asList(record("A", "ERROR", "x"))).build());
            // Reached only if execute returned normally; AssertionError is not a LoggingException,
            // so the catch below lets it fail the test.
            throw new AssertionError("no exception");
        } catch (LoggingException e) {
            // The test expects the unknown route's HTTP status failure to come back as result code
            // 2 inside the exception rather than as a returned result.
            assertEquals(2, e.getResult().getCode());
        }
    }
}
