package com.veltetor.teacher.model;

import java.util.ArrayList;

/**
 * A posted message: a "NOTICE" to the whole course or a "TALK" to one member's family. The
 * screens fill it under the server's names and the message list reads it under its own (type,
 * contents, register date, modify count, number, ...); each alias returns the one stored field.
 * Dates are kept as sent, at least "yyyy-MM-dd", since the list reads month and day by position.
 */
public class PostInfo {
    private String id;
    private String messageType;
    private String content;
    private String createdDatetime;
    private String updatedDatetime;
    private int updateRevision;
    private int messageRevision;
    private int readCount;
    private int parentReadCount;
    private int studentReadCount;
    private int commentCount;
    private int newCommentCount;
    private int attachmentCount;
    private boolean scheduled;
    private String scheduleDatetime;
    private boolean temporarySaved;
    private boolean allowComment;
    private String sharingTarget;
    private String receiverName;
    private String receiverSeq;
    private String token;
    private boolean replyMessage;
    private ArrayList<AttachmentInfo> attachments;
    private ArrayList<ContentInfo> comments;

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageId(String id) {
        this.id = id;
    }

    /**
     * "NOTICE" or "TALK".
     */
    public String getType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public String getContents() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRegisterDate() {
        return createdDatetime;
    }

    public String getDate() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getModifyDate() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    /**
     * How many times the message was edited; 0 means never.
     */
    public int getModifyCount() {
        return updateRevision;
    }

    public void setUpdateRevision(int updateRevision) {
        this.updateRevision = updateRevision;
    }

    /**
     * The running number of the message, shown in a notice's title.
     */
    public int getNumber() {
        return messageRevision;
    }

    public void setMessageRevision(int messageRevision) {
        this.messageRevision = messageRevision;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getParentReadCount() {
        return parentReadCount;
    }

    public void setParentReadCount(int parentReadCount) {
        this.parentReadCount = parentReadCount;
    }

    public int getStudentReadCount() {
        return studentReadCount;
    }

    public void setStudentReadCount(int studentReadCount) {
        this.studentReadCount = studentReadCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public void setUnreadCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public String getScheduleDatetime() {
        return scheduleDatetime;
    }

    public String getScheduledDate() {
        return scheduleDatetime;
    }

    public void setScheduleDatetime(String scheduleDatetime) {
        this.scheduleDatetime = scheduleDatetime;
    }

    public boolean isTemporarySaved() {
        return temporarySaved;
    }

    public boolean isTemporary() {
        return temporarySaved;
    }

    public void setTemporarySaved(boolean temporarySaved) {
        this.temporarySaved = temporarySaved;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public boolean isCommentEnabled() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    /**
     * Who the message is shared with, e.g. "PARENTS".
     */
    public String getSharingTarget() {
        return sharingTarget;
    }

    public String getTargetType() {
        return sharingTarget;
    }

    public void setSharingTarget(String sharingTarget) {
        this.sharingTarget = sharingTarget;
    }

    /**
     * The student the message goes to (or whose parents it goes to).
     */
    public String getReceiverName() {
        return receiverName;
    }

    public String getStudentName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /**
     * The id the comment dialog loads and posts comments for.
     */
    public String getTargetId() {
        return receiverSeq;
    }

    public void setReceiverSeq(String receiverSeq) {
        this.receiverSeq = receiverSeq;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A message sent as a reply; the list shows it highlighted.
     */
    public boolean isHighlighted() {
        return replyMessage;
    }

    public void setReplyMessage(boolean replyMessage) {
        this.replyMessage = replyMessage;
    }

    public ArrayList<AttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentInfo> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<ContentInfo> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ContentInfo> comments) {
        this.comments = comments;
    }
}
