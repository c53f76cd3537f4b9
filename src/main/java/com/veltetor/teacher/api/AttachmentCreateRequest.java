/*
 * Builds a multipart POST that uploads a file, or a video with an optional thumbnail, to one
 * board. The board URL is fixed only when sendForBoard fills the template.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AttachmentCreateRequest extends BaseRequest {
    public AttachmentCreateRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/board/{cid}/{boardSeq}/attachment/create");
        setHttpMethod("POST");
    }

    /**
     * A null cid or boardSeq makes replace throw. The 60 seconds become a 60000 ms client timeout
     * in sendPost.
     */
    public void sendForBoard(String cid, String boardSeq) {
        setPath(getUrlTemplate().replace("{cid}", cid).replace("{boardSeq}", boardSeq));
        super.sendWithTimeout(60);
    }

    public void setFile(InputStream file, String fileName) {
        params.put("file", file, fileName);
    }

    public void setVideoMode(boolean videoMode) {
        params.put("video_mode", videoMode?"Y":"N");
    }

    public void setVideoEncoding(boolean videoEncoding) {
        params.put("video_encoding", videoEncoding?"Y":"N");
    }

    public void setVideoFiles(File video, File thumbnail) {
        // The thumbnail is put first, so a missing thumbnail file ends the method before the video
        // is added.
        try {
            if (thumbnail != null) {
                params.put("thumbnail", thumbnail);
            }

            params.put("video", video);
        } catch (FileNotFoundException e) {
        }
    }
}
