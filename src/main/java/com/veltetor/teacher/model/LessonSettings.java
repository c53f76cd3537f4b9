/*
 * Holds display settings for a lesson: a slot count, a label, visibility and lock switches, a
 * color string and a footer. All are plain fields with no checks.
 */
package com.veltetor.teacher.model;

public class LessonSettings {
    private int slotCount;
    private String label;
    private boolean visible;
    private boolean locked;
    private String colorHex;
    private String footer;

    /**
     * footer has no getter in this class, so it can be set but not read back through it.
     */
    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getSlotCount() {
        return slotCount;
    }

    /**
     * Any int is stored, including zero or negative counts.
     */
    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }
}
