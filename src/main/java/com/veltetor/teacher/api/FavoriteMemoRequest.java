package com.veltetor.teacher.api;

import android.content.Context;

public class FavoriteMemoRequest extends BaseRequest {
    /**
     * 자주 쓰는 메시지 목록
     */
    public FavoriteMemoRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        // cid is fixed now while {type} stays a placeholder until sendForType.
        setUrlTemplate("/course/" + cid + "/feedback/favoriteMemo/{type}");
        setMethod("GET");
    }

    /**
     * @param positive 긍/부정 여부
     * <br/> * true: 긍정
     * <br/> * false: 부정
     */
    public void sendForType(boolean positive) {
        // true fills POSITIVE, e.g. the path ends in /favoriteMemo/POSITIVE.
        setPath(getUrlTemplate().replace("{type}", positive ? "POSITIVE" : "NEGATIVE"));
        super.send();
    }
}
