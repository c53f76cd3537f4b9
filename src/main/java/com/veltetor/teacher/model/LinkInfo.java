package com.veltetor.teacher.model;

/**
 * An image of the device gallery. The gallery grid reads the file path as path, the selection as
 * checked and the order as checked number. The order is the place in the selection, 1, 2, ...,
 * and 0 while not selected.
 */
public class LinkInfo {
    private String id;
    private String name;
    private String filePath;
    private String thumbnail;
    private int order;
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getOrder() {
        return order;
    }

    public int getCheckedNumber() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
