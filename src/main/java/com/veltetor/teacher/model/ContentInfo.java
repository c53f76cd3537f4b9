package com.veltetor.teacher.model;

/**
 * A comment on a message. The message screen fills it under the server's names (seq, owner,
 * writer family relations, member name) and the comment dialog under its own (comment seq,
 * editable, writer relation, writer name); the comment list reads it as id, contents, date time,
 * relation and deletable. Each pair is one stored field.
 */
public class ContentInfo {
    private String commentSeq;
    private String content;
    private String createdDatetime;
    private String updatedDatetime;
    /**
     * "TEACHER", "STUDENT" or, for a parent, anything else.
     */
    private String writerType;
    private String writerRelation;
    private String writerName;
    private String writerLabel;
    /**
     * True for the teacher's own comments, which can be deleted.
     */
    private boolean owner;
    private boolean read;
    private boolean secret;

    public String getCommentSeq() {
        return commentSeq;
    }

    public String getId() {
        return commentSeq;
    }

    public void setCommentSeq(String commentSeq) {
        this.commentSeq = commentSeq;
    }

    public void setSeq(String commentSeq) {
        this.commentSeq = commentSeq;
    }

    public String getContents() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public String getWriterType() {
        return writerType;
    }

    public void setWriterType(String writerType) {
        this.writerType = writerType;
    }

    /**
     * The parent's relation to the student, e.g. "mother" or "uncle_aunt".
     */
    public String getRelation() {
        return writerRelation;
    }

    public void setWriterRelation(String writerRelation) {
        this.writerRelation = writerRelation;
    }

    public void setWriterFamilyRelations(String writerRelation) {
        this.writerRelation = writerRelation;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public void setMemberName(String writerName) {
        this.writerName = writerName;
    }

    public void setWriterLabel(String writerLabel) {
        this.writerLabel = writerLabel;
    }

    public boolean isDeletable() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setEditable(boolean owner) {
        this.owner = owner;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }
}
