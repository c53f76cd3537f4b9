package com.veltetor.teacher.model;

import java.io.Serializable;

/**
 * A file or link attached to a message. Attachment lists travel to the message write screen as
 * an intent extra, so the class is Serializable. A "link" attachment carries only its link; the
 * others carry url, type, size and the image flag.
 */
public class AttachmentInfo implements Serializable {
    private String id;
    private String attachmentType;
    private String name;
    private String link;
    private String url;
    private String type;
    private long size;
    private boolean image;
    private String thumbnail;
    /**
     * True only for an attachment added on the write screen and not yet sent; loaded attachments
     * keep false.
     */
    private boolean isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isNew() {
        return isNew;
    }
}
