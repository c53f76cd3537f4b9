/*
 * Builds a GET for a course report whose contents are chosen by period, member, sorting and Y/N
 * switches. All of these are stored in params before sendForCourse fills {cid} and sends.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class CourseReportRequest extends BaseRequest {
    public CourseReportRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/reportHome");
        setHttpMethod("GET");
    }

    public void setPeriodType(String period) {
        params.put("period_type", period);
    }

    public void setPeriodValue(String value) {
        params.put("period_value", value);
    }

    /**
     * Each boolean switch becomes Y or N; a switch that is never set is simply missing from the
     * query.
     */
    public void setShowSummary(boolean hasSummary) {
        params.put("show_summary", hasSummary ? "Y" : "N");
    }

    public void setShowMemo(boolean hasMemo) {
        params.put("show_memo", hasMemo ? "Y" : "N");
    }

    public void setMid(String mid) {
        params.put("mid", mid);
    }

    public void setSorting(String sorting) {
        params.put("sorting", sorting);
    }

    public void setShowFeedback(boolean hasFeedback) {
        params.put("show_feedback", hasFeedback ? "Y" : "N");
    }

    public void setMemberScoreInfo(String info) {
        // Only FEEDBACK, MESSAGE or THANKS are accepted, and the match is case-sensitive. Any
        // other value, such as feedback or null, is ignored, and an earlier accepted value stays
        // in place.
        if("FEEDBACK".equals(info) || "MESSAGE".equals(info) || "THANKS".equals(info))
            params.put("member_score_info", info);
    }

    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }

    public void setShowPhotoProfile(boolean hasProfile) {
        params.put("show_photo_profile", hasProfile ? "Y" : "N");
    }
}
