package com.veltetor.teacher.model;

import java.util.ArrayList;

/**
 * A seat group of the seating chart. typeRow or typeCol fixes how many rows or columns the group
 * has (typeRow wins when both are positive); positionRow and positionCol place it on the chart.
 * The values are set independently. Nothing keeps the grid matching the size of members.
 */
public class ClassRoster {
    private String title;
    private String id;
    private int typeRow;
    private int typeCol;
    private int positionRow;
    private int positionCol;
    private ArrayList<MemberInfo> members;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTypeRow() {
        return typeRow;
    }

    public void setTypeRow(int typeRow) {
        this.typeRow = typeRow;
    }

    public int getTypeCol() {
        return typeCol;
    }

    public void setTypeCol(int typeCol) {
        this.typeCol = typeCol;
    }

    public int getPositionRow() {
        return positionRow;
    }

    public void setPositionRow(int positionRow) {
        this.positionRow = positionRow;
    }

    public int getPositionCol() {
        return positionCol;
    }

    public void setPositionCol(int positionCol) {
        this.positionCol = positionCol;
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
