package com.veltetor.teacher.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.net.URL;

/**
 * One member of a course. Lists of members travel to the message write screen as an intent
 * extra, so the class is Serializable and the avatar bitmap is transient: it comes back null and
 * is loaded again from the cache. Screens read the same values under several names (first name
 * as main name, last name as sub name, hidden as inactive, and so on); each alias returns the one
 * stored field.
 */
public class MemberInfo implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String firstName;
    /**
     * Starts as "" because the grids call isEmpty() on it without a null check.
     */
    private String lastName = "";
    private String gender;
    private String attendance;
    private String orgAttendance;
    private String note;
    private int score;
    private int positiveScore;
    private int negativeScore;
    private boolean selected;
    private boolean active;
    private boolean existParents;
    private boolean existStudent;
    private boolean addButton;
    private boolean disabled;
    private boolean hidden;
    private transient Bitmap avatar;
    private URL avatarUrl;

    public String getId() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMainName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSubName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    /**
     * The attendance as loaded, kept so the attendance screen can tell which members changed.
     */
    public String getOrgAttendance() {
        return orgAttendance;
    }

    public void setOrgAttendance(String orgAttendance) {
        this.orgAttendance = orgAttendance;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getScore() {
        return score;
    }

    public Integer getTotalScore() {
        return Integer.valueOf(score);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPositiveScore() {
        return positiveScore;
    }

    public Integer getPlusScore() {
        return Integer.valueOf(positiveScore);
    }

    public void setPositiveScore(int positiveScore) {
        this.positiveScore = positiveScore;
    }

    /**
     * Kept as a magnitude: 3 minus points are stored as 3, and the grid adds the sign.
     */
    public int getNegativeScore() {
        return negativeScore;
    }

    public Integer getMinusScore() {
        return Integer.valueOf(negativeScore);
    }

    public void setNegativeScore(int negativeScore) {
        this.negativeScore = negativeScore;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getActive() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isExistParents() {
        return existParents;
    }

    public void setExistParents(boolean existParents) {
        this.existParents = existParents;
    }

    public boolean isExistStudent() {
        return existStudent;
    }

    public void setExistStudent(boolean existStudent) {
        this.existStudent = existStudent;
    }

    /**
     * True for the extra "add member" tile at the end of the course grid, not a real member.
     */
    public boolean isAddButton() {
        return addButton;
    }

    public boolean isAddMemberItem() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isInactive() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public Bitmap getAvatarImage() {
        return avatar;
    }

    public Bitmap getProfileImage() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setAvatarImage(Bitmap avatar) {
        this.avatar = avatar;
    }

    public URL getAvatarUrl() {
        return avatarUrl;
    }

    public URL getAvatarImageUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(URL avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatarImageUrl(URL avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Same as setAvatarImageUrl; the URL type picks this over the bitmap setter.
     */
    public void setAvatarImage(URL avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
