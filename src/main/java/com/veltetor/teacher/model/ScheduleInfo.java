package com.veltetor.teacher.model;

/**
 * A course on the home screen. The home screen fills and reads it under the server's names; the
 * course list reads the uid as channel id, the title as name, the order as id and the unread
 * counters as new post, comment, message, report and album counts. Each alias returns the one
 * stored field. The last entry of the list is the "add course" item, with no cid or uid.
 */
public class ScheduleInfo {
    private String cid;
    private String uid;
    private String title;
    /**
     * Position in the list, 1, 2, ...; the drag list uses it as the stable id, so it must be
     * unique.
     */
    private long order;
    private int unreadBoardPostingCount;
    private int unreadBoardCommentCount;
    private int unreadMessageCommentCount;
    private int unreadMessageRequestCount;
    private int unreadThanksCount;
    private boolean addCourseItem;
    private boolean existsFeedback;
    private boolean existsMember;
    private boolean owner;
    private boolean favorite;
    private boolean sample;
    private boolean guideVisible;
    private boolean highlighted;
    private boolean homeWowAllowed;
    private boolean wowTogetherAllowed;
    /**
     * Boxed: the home screen tests it against null. Null until set.
     */
    private Boolean notPcUser;
    /**
     * Nothing here sets it, so it stays FALSE; it is never null because callers unbox it.
     */
    private Boolean autoOpen = Boolean.FALSE;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelId() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public int getUnreadBoardPostingCount() {
        return unreadBoardPostingCount;
    }

    public int getNewPostCount() {
        return unreadBoardPostingCount;
    }

    public void setUnreadBoardPostingCount(int unreadBoardPostingCount) {
        this.unreadBoardPostingCount = unreadBoardPostingCount;
    }

    public int getUnreadBoardCommentCount() {
        return unreadBoardCommentCount;
    }

    public int getNewCommentCount() {
        return unreadBoardCommentCount;
    }

    public void setUnreadBoardCommentCount(int unreadBoardCommentCount) {
        this.unreadBoardCommentCount = unreadBoardCommentCount;
    }

    public int getUnreadMessageCommentCount() {
        return unreadMessageCommentCount;
    }

    public int getNewMessageCount() {
        return unreadMessageCommentCount;
    }

    public void setUnreadMessageCommentCount(int unreadMessageCommentCount) {
        this.unreadMessageCommentCount = unreadMessageCommentCount;
    }

    public int getUnreadMessageRequestCount() {
        return unreadMessageRequestCount;
    }

    public int getNewReportCount() {
        return unreadMessageRequestCount;
    }

    public void setUnreadMessageRequestCount(int unreadMessageRequestCount) {
        this.unreadMessageRequestCount = unreadMessageRequestCount;
    }

    public int getUnreadThanksCount() {
        return unreadThanksCount;
    }

    public int getNewAlbumCount() {
        return unreadThanksCount;
    }

    public void setUnreadThanksCount(int unreadThanksCount) {
        this.unreadThanksCount = unreadThanksCount;
    }

    public boolean isAddCourseItem() {
        return addCourseItem;
    }

    public boolean isAddItem() {
        return addCourseItem;
    }

    public void setAddCourseItem(boolean addCourseItem) {
        this.addCourseItem = addCourseItem;
    }

    public boolean hasFeedback() {
        return existsFeedback;
    }

    public void setExistsFeedback(boolean existsFeedback) {
        this.existsFeedback = existsFeedback;
    }

    public void setExistsMember(boolean existsMember) {
        this.existsMember = existsMember;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHomeWowAllowed() {
        return homeWowAllowed;
    }

    public void setHomeWowAllowed(boolean homeWowAllowed) {
        this.homeWowAllowed = homeWowAllowed;
    }

    public void setWowTogetherAllowed(boolean wowTogetherAllowed) {
        this.wowTogetherAllowed = wowTogetherAllowed;
    }

    public Boolean getNotPcUser() {
        return notPcUser;
    }

    public void setNotPcUser(boolean notPcUser) {
        this.notPcUser = Boolean.valueOf(notPcUser);
    }

    public Boolean getAutoOpen() {
        return autoOpen;
    }
}
