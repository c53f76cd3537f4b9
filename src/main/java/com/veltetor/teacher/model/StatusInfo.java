package com.veltetor.teacher.model;

/**
 * A recipient's read state for a message: home (parents) or student, whether the app is
 * connected, and whether the message was read. The read status text is shown only when it was.
 * Nothing builds it yet; the fields keep their defaults (null and false).
 */
public class StatusInfo {
    private String name;
    private String readStatusText;
    private boolean connected;
    private boolean home;
    private boolean read;

    public String getName() {
        return name;
    }

    public String getReadStatusText() {
        return readStatusText;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isHome() {
        return home;
    }

    public boolean isRead() {
        return read;
    }
}
