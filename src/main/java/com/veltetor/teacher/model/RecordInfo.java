package com.veltetor.teacher.model;

/**
 * One member's row in a checklist. Only the value that matches the checklist's type is used:
 * four grades for "O-X" (the checklist screen calls it the O-X mark), five grades for "1-5", the
 * check for "V", O or X for "OX" (the O-X cross), a score for "0-100" and a text for "TEXT". Each
 * pair of names is one stored field. Grades are 0 while not given, score and text null or "".
 */
public class RecordInfo {
    /**
     * The member's id, matched against the "muid" of the checklist items.
     */
    private String id;
    private String uid;
    private String name;
    /** "" until a score or text is recorded, as the record list gives an unrecorded value. */
    private String score = "";
    private String text = "";
    private int fiveGrade;
    private int fourGrade;
    /**
     * 2 for O, 1 for X, 0 for none.
     */
    private int oxValue;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreValue(String score) {
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFiveGrade() {
        return fiveGrade;
    }

    public void setFiveGrade(int fiveGrade) {
        this.fiveGrade = fiveGrade;
    }

    public int getFourGrade() {
        return fourGrade;
    }

    public int getOxMark() {
        return fourGrade;
    }

    public void setFourGrade(int fourGrade) {
        this.fourGrade = fourGrade;
    }

    public void setOxMark(int fourGrade) {
        this.fourGrade = fourGrade;
    }

    public int getOxValue() {
        return oxValue;
    }

    public int getOxCross() {
        return oxValue;
    }

    public void setOxValue(int oxValue) {
        this.oxValue = oxValue;
    }

    public void setOxCross(int oxValue) {
        this.oxValue = oxValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
