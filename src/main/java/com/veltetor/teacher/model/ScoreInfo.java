package com.veltetor.teacher.model;

/**
 * A banner or layer ad on the home screen. The click log code is read back as the name and the
 * action link as the url. Banners carry an image and a background colour, layers a text.
 */
public class ScoreInfo {
    private String viewLogCode;
    private String clickLogCode;
    private String action;
    /**
     * yyyyMMdd; the entry shows through this day.
     */
    private String dueDate;
    /**
     * Weight of the entry in the random pick, e.g. 0.25.
     */
    private double factor;
    private String imageUrl;
    private String backgroundColor;
    private String text;

    public String getViewLogCode() {
        return viewLogCode;
    }

    public void setViewLogCode(String viewLogCode) {
        this.viewLogCode = viewLogCode;
    }

    public String getName() {
        return clickLogCode;
    }

    public void setClickLogCode(String clickLogCode) {
        this.clickLogCode = clickLogCode;
    }

    public String getUrl() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
