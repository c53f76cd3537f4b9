package com.veltetor.teacher.api;

import android.content.Context;

public class UpdateCourseSettingRequest extends BaseRequest {
    /** 과목 설정 or 회원정보 변경 */
    public UpdateCourseSettingRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        setPath("/course/" + cid + "/updateSetting");
        setMethod("POST");
    }

    /**
     *
     * @param profile_type (Required) BASIC, <br/>
     *                     TEST_SCORE(고정 6종), <br/>
     *                     PARENT_GUARDIAN(고정. 신상정보 프로필 안에서 관리), <br/>
     *                     EXTENSIVE(규격 없음)
     */
    public void setProfileType(String profile_type) {
        // Sent as given; nothing here restricts the value to the four documented types.
        params.put("profile_type", profile_type);
    }

    /**
     * @param is_home_wow_allowed (Option) 홈에서 와우포인트 <br/>
     *                            Y: 허용, N: 비허용
     */
    public void setHomeWowAllowed(boolean is_home_wow_allowed) {
        // The boolean becomes Y or N, e.g. true sends is_home_wow_allowed=Y.
        params.put("is_home_wow_allowed", is_home_wow_allowed ? "Y" : "N");
    }
}
