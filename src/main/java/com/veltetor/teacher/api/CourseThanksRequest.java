/*
 * Builds a paged GET for a course's thanks list. mid and skip are held in fields and copied into
 * params only when loadThanks sends, with the page size fixed at 10.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class CourseThanksRequest extends BaseRequest {
    private String mid = "";
    private int more = 10;
    private int skip = 0;

    public CourseThanksRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/thanks");
        setHttpMethod("GET");
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void loadThanks(String cid) {
        params.put("mid", this.mid);
        params.put("more", Integer.toString(this.more));
        params.put("skip", Integer.toString(this.skip));

        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }

    /**
     * Clears params and restores the field defaults, so the next load starts again from skip 0
     * with more 10.
     */
    @Override
    public void reset() {
        super.reset();

        mid = "";
        more = 10;
        skip = 0;
    }
}
