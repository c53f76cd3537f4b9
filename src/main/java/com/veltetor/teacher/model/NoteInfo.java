package com.veltetor.teacher.model;

/**
 * A checklist template. The template dialog reads seq and check type; the template lists read
 * the same fields as id and type. The seq must be numeric, since the drag list parses it as the
 * item's stable id.
 */
public class NoteInfo {
    private String seq;
    private String title;
    private String checkType;

    public String getSeq() {
        return seq;
    }

    public String getId() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
}
