/*
 * Builds a GET paging further feedback entries of a course report by period, member, more and
 * skip, with {cid} filled only in sendForCourse.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ReportMoreFeedbackRequest extends BaseRequest {
    public ReportMoreFeedbackRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/reportMoreFeedback");
        setHttpMethod("GET");
    }

    public void setPeriodType(String period) {
        params.put("period_type", period);
    }

    public void setPeriodValue(String value) {
        params.put("period_value", value);
    }

    public void setShowMemo(boolean hasMemo) {
        params.put("show_memo", hasMemo ? "Y" : "N");
    }

    public void setMid(String mid) {
        params.put("mid", mid);
    }

    /**
     * Unlike in CourseThanksRequest, paging values go straight into params as decimal strings and
     * have no defaults, so unset ones are not sent.
     */
    public void setMore(int more) {
        params.put("more", Integer.toString(more));
    }

    public void setSkip(int skip) {
        params.put("skip", Integer.toString(skip));
    }

    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
