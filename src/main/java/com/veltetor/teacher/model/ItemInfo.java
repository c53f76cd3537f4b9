package com.veltetor.teacher.model;

/**
 * A message of the alarm centre. The image path is set only when hasImage is true; the action
 * type says what a tap does, e.g. "open_site" opens the action value as a URL.
 */
public class ItemInfo {
    private String message;
    private int seq;
    private boolean isNew;
    private boolean hasImage;
    private String image;
    private String actionType;
    private String actionValue;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public String getImagePath() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
