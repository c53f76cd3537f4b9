package com.veltetor.teacher.model;

import java.util.ArrayList;

/**
 * The counts are set independently. Nothing keeps present, late and absent summing to totalCount,
 * or totalCount matching the size of members.
 */
public class ClassRoster {
    private String className;
    private String classCode;
    private int totalCount;
    private int presentCount;
    private int lateCount;
    private int absentCount;
    private ArrayList<MemberInfo> members;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPresentCount() {
        return presentCount;
    }

    public void setPresentCount(int presentCount) {
        this.presentCount = presentCount;
    }

    public int getLateCount() {
        return lateCount;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    public int getAbsentCount() {
        return absentCount;
    }

    public void setAbsentCount(int absentCount) {
        this.absentCount = absentCount;
    }

    /**
     * Returns the stored list itself, so caller changes show here. It is null until setMembers is
     * called.
     */
    public ArrayList<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberInfo> members) {
        this.members = members;
    }
}
