package com.veltetor.teacher.model;

/**
 * Summary of a course's feedback. Start and end dates are yyyyMMdd; the start date is read back
 * as the base date. The negative sum is kept as a magnitude. The ranking fields hold the top
 * card only and are write-only here.
 */
public class ReportInfo {
    private String title;
    private int goldenEggs;
    private int positivePointSum;
    private int negativePointSum;
    private String startDate;
    private String endDate;
    private String rankingTitle;
    private int rankingPointSum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGoldenEggs() {
        return goldenEggs;
    }

    public void setGoldenEggs(int goldenEggs) {
        this.goldenEggs = goldenEggs;
    }

    public int getPositivePointSum() {
        return positivePointSum;
    }

    public void setPositivePointSum(int positivePointSum) {
        this.positivePointSum = positivePointSum;
    }

    public int getNegativePointSum() {
        return negativePointSum;
    }

    public void setNegativePointSum(int negativePointSum) {
        this.negativePointSum = negativePointSum;
    }

    public String getBaseDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRankingTitle(String rankingTitle) {
        this.rankingTitle = rankingTitle;
    }

    public void setRankingPointSum(int rankingPointSum) {
        this.rankingPointSum = rankingPointSum;
    }
}
