/*
 * Builds a multipart POST attaching a file to a board comment, identified by posting sequence,
 * writer type and relation sequence.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import java.io.InputStream;

public class CommentAttachmentRequest extends BaseRequest {
    public CommentAttachmentRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/board/comment/attachment/create");
        setHttpMethod("POST");
    }

    /**
     * Every send on this request uses a 60-second timeout instead of the default 5, which becomes
     * a 60000 ms client timeout.
     */
    @Override
    public void send() {
        super.sendWithTimeout(60);
    }

    public void setPostingSeq(String postingSeq) {
        params.put("posting_seq", postingSeq);
    }

    public void setWriterType(String writerType) {
        params.put("writer_type", writerType);
    }

    public void setRelationSeq(String relationSeq) {
        params.put("relation_seq", relationSeq);
    }

    public void setFile(InputStream file, String fileName) {
        params.put("file", file, fileName);
    }
}
