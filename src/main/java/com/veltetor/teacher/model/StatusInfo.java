package com.veltetor.teacher.model;

/**
 * A recipient's read state for a message: home (parents) or student, whether the app is
 * connected, and whether the message was read. The read status text is shown only when it was.
 * component.MessageStatusDialog builds these from the status reply.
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

    public void setName(String name) {
        this.name = name;
    }

    public void setReadStatusText(String readStatusText) {
        this.readStatusText = readStatusText;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
