package com.veltetor.teacher.model;

/**
 * A message a parent or student sent to the teacher. The message screen fills it under the
 * server's names; the received-message list reads it under its own (contents, date time, sender
 * name and type, replied, reply id). Each pair is one stored field.
 */
public class DetailInfo {
    /**
     * The message id; a reply to this message names it as its parent.
     */
    private String id;
    private String uid;
    private String memberId;
    private String memberUid;
    private String memberName;
    /**
     * "PARENTS" or "STUDENT".
     */
    private String writerType;
    private String writerFamilyRelations;
    private String content;
    private String createdDatetime;
    private boolean read;
    private boolean hasReply;
    private String replyDatetime;
    private String replyMessageId;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The uid of the member the message is about; replies go to this member.
     */
    public String getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(String memberUid) {
        this.memberUid = memberUid;
    }

    public String getSenderName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSenderType() {
        return writerType;
    }

    public void setWriterType(String writerType) {
        this.writerType = writerType;
    }

    public void setWriterFamilyRelations(String writerFamilyRelations) {
        this.writerFamilyRelations = writerFamilyRelations;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isReplied() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setReplyDatetime(String replyDatetime) {
        this.replyDatetime = replyDatetime;
    }

    public String getReplyId() {
        return replyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyMessageId = replyMessageId;
    }
}
