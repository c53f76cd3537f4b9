package com.veltetor.teacher.host;

import android.app.DownloadManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.URLConnection;

/**
 * The device's download manager answers for a finished download its file and type (Robolectric's
 * cursor lacks the columns the platform reads them from). PhoneHost does the downloads.
 */
@Implements(DownloadManager.class)
public class DeviceDownloads extends ShadowDownloadManager {

    private static ShadowRequest finished(DownloadManager.Request request) {
        ShadowRequest shadow = request == null ? null : Shadow.extract(request);
        return shadow != null && shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? shadow : null;
    }

    @Implementation
    protected Uri getUriForDownloadedFile(long id) {
        ShadowRequest request = finished(getRequest(id));
        return request == null ? null : request.getDestination();
    }

    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        ShadowRequest request = finished(getRequest(id));
        return request == null ? null : URLConnection.guessContentTypeFromName(request.getDestination().getPath());
    }
}
