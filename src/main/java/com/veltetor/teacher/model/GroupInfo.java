package com.veltetor.teacher.model;

import java.util.ArrayList;

/**
 * One checklist of a course with the members' records. The checklist screen reads seq and check
 * type; the checklist list reads the same fields as id and type. The strings start as "" because
 * the first entry (every member, no checklist) is never filled and callers compare them with
 * equals.
 */
public class GroupInfo {
    private String seq = "";
    private String title = "";
    /**
     * "O-X", "1-5", "V", "OX", "0-100", "TEXT", or "" for the entry without a checklist.
     */
    private String checkType = "";
    private String checkIndex = "";
    private String note = "";
    private String templateSeq = "";
    /**
     * Null means the records have not been loaded yet.
     */
    private ArrayList<RecordInfo> records;

    public String getSeq() {
        return seq;
    }

    public String getId() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(String checkIndex) {
        this.checkIndex = checkIndex;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTemplateSeq() {
        return templateSeq;
    }

    public void setTemplateSeq(String templateSeq) {
        this.templateSeq = templateSeq;
    }

    public ArrayList<RecordInfo> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordInfo> records) {
        this.records = records;
    }

    /**
     * 0 while the records are not loaded.
     */
    public int getRecordCount() {
        return records == null ? 0 : records.size();
    }

    public RecordInfo getRecord(int index) {
        return records.get(index);
    }

    /**
     * Starts the list if the records were not loaded yet.
     */
    public void addRecord(RecordInfo record) {
        if (records == null) {
            records = new ArrayList<RecordInfo>();
        }
        records.add(record);
    }

    /**
     * Leaves an empty list, so the checklist counts as loaded afterwards.
     */
    public void clearRecords() {
        if (records == null) {
            records = new ArrayList<RecordInfo>();
        } else {
            records.clear();
        }
    }
}
