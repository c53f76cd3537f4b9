package com.veltetor.teacher.api;

import android.content.Context;

import java.io.InputStream;

public class UploadMemberPhotoRequest extends BaseRequest {
    public UploadMemberPhotoRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/member/{mid}/photo/upload");
        setMethod("POST");
    }

    /**
     * @param mid (Required) MEMBER.SEQ (수강생 시퀀스)
     */
    public void sendForMember(String mid) {
        // A null mid makes String.replace throw before anything is sent.
        setPath(getUrlTemplate().replace("{mid}", mid));
        super.send();
    }

    /**
     * @param attach (Required)
     * - true: 파일 첨부됨
     * <br/>* false: 파일 첨부되지 않음 (파일 지우기)
     */
    public void setAttach(boolean attach) {
        // N means the photo is to be cleared, so no file should be attached with it.
        params.put("attach", attach ? "Y" : "N");
    }

    /**
     * @param fileInputStream (Option) 첨부파일
     */
    public void setFile(InputStream fileInputStream, String fileName) {
        // The stream is added under the part name file with the given file name.
        this.params.put("file", fileInputStream, fileName);
    }

    /**
     * @param face_detection (Option) 얼굴 인식 활용하여 수강생 사진 자동 생성
     */
    public void setFaceDetection(boolean face_detection) {
        // Sent as Y or N; true asks the server to build the photo from face detection.
        this.params.put("face_detection", face_detection ? "Y" : "N");
    }
}
