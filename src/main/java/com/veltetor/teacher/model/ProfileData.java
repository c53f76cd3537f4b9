/*
 * Holds profile details: title, subject, grade, school name, region, address, website, notes and
 * an enabled switch. Values are stored as given with no checks, and enabled is false until it is
 * set.
 */
package com.veltetor.teacher.model;

public class ProfileData {
    private String title;
    private String subject;
    private String grade;
    private String schoolName;
    private String region;
    private String address;
    private String website;
    private String notes;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * grade has no getter here, so it is write-only within this class.
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * The website string is stored without being parsed or checked as a URL.
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * notes is also write-only; nothing in this class reads it back.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
