package com.veltetor.teacher.model;

import java.util.ArrayList;

/**
 * The last feedback the course screen sent, kept for undo and for telling the screen's own
 * changes from those of other devices. A card given to the selected members starts with init; a
 * bulk assignment of several cards starts with setPoints. reset() forgets everything, after which
 * the transaction ids are "" (never null) and the member list is empty.
 */
public class FilterInfo {
    /**
     * 0 while idle, 1 after init (one card given), 2 after setPoints (bulk assignment).
     */
    private int state;
    private String bulkTransactionId = "";
    private String cardTransactionId = "";
    /**
     * The card's id, which names the card in /feedback/{fid}/assign.
     */
    private String feedbackData = "";
    /**
     * The card's uid, which is saved as the course's default card.
     */
    private String feedbackKey = "";
    private boolean positive;
    /**
     * Signed sum of the bulk assignment: positive for good cards, negative for bad ones.
     */
    private int points;
    private ArrayList<String> memberIds = new ArrayList<String>();

    public void reset() {
        state = 0;
        bulkTransactionId = "";
        cardTransactionId = "";
        feedbackData = "";
        feedbackKey = "";
        positive = false;
        points = 0;
        memberIds = new ArrayList<String>();
    }

    /**
     * Starts a one-card feedback. The transaction id is "" until the server answers with one.
     */
    public void init(String cardTransactionId, boolean positive, ArrayList<String> memberIds) {
        this.state = 1;
        this.cardTransactionId = cardTransactionId;
        this.positive = positive;
        this.memberIds = memberIds;
    }

    public int getState() {
        return state;
    }

    public String getBulkTransactionId() {
        return bulkTransactionId;
    }

    public void setBulkTransactionId(String bulkTransactionId) {
        this.bulkTransactionId = bulkTransactionId;
    }

    public String getCardTransactionId() {
        return cardTransactionId;
    }

    public void setCardTransactionId(String cardTransactionId) {
        this.cardTransactionId = cardTransactionId;
    }

    public String getFeedbackData() {
        return feedbackData;
    }

    public void setFeedbackUid(String feedbackData) {
        this.feedbackData = feedbackData;
    }

    public String getFeedbackKey() {
        return feedbackKey;
    }

    public void setFeedbackId(String feedbackKey) {
        this.feedbackKey = feedbackKey;
    }

    public boolean isPositive() {
        return positive;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Starts a bulk assignment.
     */
    public void setPoints(int points) {
        this.state = 2;
        this.points = points;
    }

    /**
     * The ids of the members the feedback went to. The list given is kept, not copied.
     */
    public ArrayList<String> getMemberIds() {
        return memberIds;
    }

    public ArrayList<String> getMemberIdList() {
        return memberIds;
    }

    public void setMemberIds(ArrayList<String> memberIds) {
        this.memberIds = memberIds;
    }

    public void setMemberIdList(ArrayList<String> memberIds) {
        this.memberIds = memberIds;
    }
}
