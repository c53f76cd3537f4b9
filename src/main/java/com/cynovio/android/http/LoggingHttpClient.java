/*
 * Runs one blocking HTTP exchange described by an HttpRequest and returns a caller-chosen
 * HttpResponse subclass filled with the status, message and body. execute chains three stages:
 * createConnection opens and connects, writeRequestBody sends any body, and parseResponse creates
 * the response object reflectively and reads the reply into it. The connection is disconnected
 * afterwards however the stages end. Each stage turns IOException into its own IOException
 * subclass, ConnectionException, TransmissionException or ResponseException, so callers can tell
 * which stage failed. The class keeps no state, and every method is static.
 */
package com.cynovio.android.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.pridalio.android.http.HttpRequest;
import com.pridalio.android.http.HttpResponse;
import com.pridalio.android.util.Validate;

public class LoggingHttpClient {

    @NonNull
    @WorkerThread
    public static <T extends HttpResponse> T execute(@NonNull HttpRequest request, @NonNull Class<T> responseType) throws ConnectionException, TransmissionException, ResponseException {
        // Called before anything else, so a call from the wrong thread is rejected before any
        // network work starts.
        Validate.checkWorkerThread(LoggingHttpClient.class.getCanonicalName() + "#execute(HttpRequest, Class<T>) method should be called from the worker thread");
        Validate.checkNotNull(request, "request cannot be null");

        // The connection stays null until it is created, so the finally block only disconnects a
        // connection that was actually opened, on success and on every exception path.
        HttpURLConnection connection = null;
        try {
            connection = createConnection(request);
            writeRequestBody(connection, request);
            return parseResponse(connection, responseType);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Open {@link HttpURLConnection} with the specified parameter.
     *
     * @param url            the connection url.
     * @param connectTimeout connect timeout milliseconds.
     * @param readTimeout    read timeout milliseconds.
     * @param method         http request method.
     * @param headers        http request headers.
     * @return connection.
     * @throws IOException I/O exception.
     */
    @NonNull
    public static HttpURLConnection openConnection(@NonNull URL url, int connectTimeout, int readTimeout, @NonNull String method,
                                                   @Nullable Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setRequestMethod(method);
        connection.setDoInput(true);

        // Output is enabled only for POST. writeRequestBody calls getOutputStream, which
        // HttpURLConnection refuses when output is disabled, so a non-null body on another method
        // ends as a TransmissionException.
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
        }

        // Headers have to be set before connect below; a null map adds no headers.
        if (headers != null) {
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                connection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
        }

        connection.connect();

        return connection;
    }

    /**
     * Create {@link HttpURLConnection} with {@link HttpRequest}.
     *
     * @param request http request.
     * @return connection.
     * @throws ConnectionException when failed to create a connection.
     */
    @NonNull
    public static HttpURLConnection createConnection(@NonNull HttpRequest request) throws ConnectionException {
        try {
            // Any IOException here becomes a ConnectionException. That covers URL opening, an
            // unsupported method name in setRequestMethod and the connect call itself.
            return openConnection(request.getUrl(), request.getConnectTimeout(), request.getReadTimeout(), request.getMethod(), request.getHeaders());
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    @NonNull
    public static <T extends HttpResponse> T parseResponse(@NonNull HttpURLConnection connection, @NonNull Class<T> responseType)
            throws ResponseException {
        T httpResponse;
        try {
            // This needs an accessible no-argument constructor on responseType. If creation fails,
            // the error is an unchecked IllegalStateException rather than ResponseException.
            httpResponse = responseType.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        try {
            // IOException while reading the status or body becomes ResponseException; the
            // partially filled response is discarded.
            readResponseInto(connection, httpResponse);
        } catch (IOException e) {
            throw new ResponseException(e);
        }
        return httpResponse;
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close failures are printed and swallowed so cleanup in finally blocks never
                // replaces the real exception.
                e.printStackTrace();
            }
        }
    }

    /**
     * Write {@code body} to connection's output stream. This method calls {@link HttpURLConnection#getOutputStream()},
     * so POST method have to be set with {@link HttpURLConnection#setRequestMethod(String)}.
     *
     * @param connection connection which is opens.
     * @param body       http body
     * @throws IOException when failed to write.
     */
    public static void writeBody(@NonNull HttpURLConnection connection, @NonNull String body) throws IOException {
        OutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter writer = null;
        try {
            // The body is encoded as UTF-8 regardless of any Content-Type header the request sets.
            outputStream = connection.getOutputStream();
            if (outputStream != null) {
                outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                writer = new BufferedWriter(outputStreamWriter);
                writer.write(body);
                writer.flush();
            }
        } finally {
            // The writer is closed first. Closing a java.io wrapper closes what it wraps, so the
            // two later calls act on streams that are already closed.
            closeQuietly(writer);
            closeQuietly(outputStreamWriter);
            closeQuietly(outputStream);
        }
    }

    public static void writeRequestBody(@NonNull HttpURLConnection connection, @NonNull HttpRequest request) throws TransmissionException {
        String body = request.getBody();
        // A null body sends nothing, which is the normal case for GET.
        if (body != null) {
            try {
                writeBody(connection, body);
            } catch (IOException e) {
                throw new TransmissionException(e);
            }
        }
    }

    public static <T extends HttpResponse> void readResponseInto(@NonNull HttpURLConnection connection, @NonNull T response) throws IOException {
        String body = null;
        // Only status 200 has its body read. Any other code, even 201 or 204, keeps body null; for
        // example a 404 reply sets code 404, the server's message and a null body.
        int responseCode = connection.getResponseCode();
        String message = connection.getResponseMessage();

        InputStream inputStream = null;
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStreamReader inputStreamReader = null;
            BufferedReader reader = null;
            try {
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    // No charset is given, so the platform default decodes the body, and on
                    // Android that is UTF-8.
                    inputStreamReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    body = sb.toString();
                }
            } finally {
                closeQuietly(reader);
                closeQuietly(inputStreamReader);
                closeQuietly(inputStream);
            }
        }

        // These three fields are set for every status, so callers check the code before they use
        // the body.
        response.setCode(responseCode);
        response.setMessage(message);
        response.setBody(body);
    }

    /**
     * All three exception types copy the cause's message and keep the cause itself, so callers see
     * the underlying error text.
     */
    public static class ConnectionException extends IOException {

        private static final long serialVersionUID = 7289528758219985652L;

        public ConnectionException(Throwable throwable) {
            super(throwable.getMessage(), throwable);
        }
    }

    public static class TransmissionException extends IOException {

        private static final long serialVersionUID = 5332300265208390959L;

        public TransmissionException(Throwable throwable) {
            super(throwable.getMessage(), throwable);
        }
    }

    public static class ResponseException extends IOException {

        private static final long serialVersionUID = 2412252602649771719L;

        public ResponseException(Throwable throwable) {
            super(throwable.getMessage(), throwable);
        }
    }
}
