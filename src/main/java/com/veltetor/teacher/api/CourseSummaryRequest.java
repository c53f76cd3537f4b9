package com.veltetor.teacher.api;

import android.content.Context;

public class CourseSummaryRequest extends BaseRequest {
    public CourseSummaryRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        setPath("/course/" + cid + "/summary");
        setMethod("GET");
    }

    /**
     * @param startDate (Option) - If not set, today
     */
    public void setStartDate(String startDate) {
        // The date string is sent unchanged; nothing here checks its format.
        params.put("start_date", startDate);
    }

    /**
     * @param endDate (Option) - If not set, only startDate
     */
    public void setEndDate(String endDate) {
        // Leaving this unset limits the summary to startDate alone, per the note above.
        params.put("end_date", endDate);
    }
}
