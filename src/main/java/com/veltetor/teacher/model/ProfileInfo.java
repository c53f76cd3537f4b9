package com.veltetor.teacher.model;

import android.graphics.Bitmap;

import java.net.URL;

/**
 * A feedback card. The card list reads the id as key, the title as label and the count as
 * points; each alias returns the one stored field. The bitmap stays null until it is found in the
 * cache or downloaded.
 */
public class ProfileInfo {
    private String id;
    private String uid;
    private String title;
    private URL imageUrl;
    private Bitmap bitmap;
    private int count;
    private boolean positive;
    private boolean active;
    private boolean selected;
    private boolean selectable;
    private boolean addButton;

    public String getId() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(URL imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * How many times the card is picked in the current selection.
     */
    public int getCount() {
        return count;
    }

    public int getPoints() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Boxed because the course screen unboxes it with booleanValue(); never null.
     */
    public Boolean isPositive() {
        return Boolean.valueOf(positive);
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * True for the extra "add card" entry of the card list, not a real card.
     */
    public boolean isAddButton() {
        return addButton;
    }

    public boolean isAddItem() {
        return addButton;
    }

    public boolean isAddCard() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }
}
