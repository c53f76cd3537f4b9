package com.veltetor.teacher.model;

/**
 * Only roomCode can be read back; the other fields are write-only here. Start and end times are
 * kept as raw strings, and active defaults to false.
 */
public class SessionInfo {
    private String hostName;
    private String roomCode;
    private String joinUrl;
    private String startTime;
    private String endTime;
    private boolean active;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
