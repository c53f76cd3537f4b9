package com.veltetor.teacher.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CourseMemberRequest extends BaseRequest {
    public CourseMemberRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        setPath("/course/" + cid + "/member");
        setMethod("GET");
    }

    /**
     * @param sorting (Option) 수강생 정렬 순서
     *                - NAME: 이름순 (기본값, PERIOD 포함)
     *                - NO: 번호순
     *                - ASSIGNMENT: 과제순
     *                - NAME_PERIOD_ONLY: 이름순 (PERIOD 미포함)
     */
    public void setSorting(String sorting) {
        params.put("sorting", sorting);
    }

    /**
     * @param show_uid (Optional, default false) true: 시스템 아이디 반환, false: 사용자 아이디 반환
     */
    public void setShowUid(boolean show_uid) {
        params.put("show_uid", show_uid ? "Y" : "N");
    }

    /**
     * @param show_attendance (Option) true: 출석 정보 반환
     * @param target_date 출석 조회 날짜 (yyyyMMdd), 비어 있으면 오늘
     */
    public void setShowAttendance(boolean show_attendance, String target_date) {
        // show_attendance is always sent, as N when false.
        params.put("show_attendance", show_attendance ? "Y" : "N");
        // attendance_date is added only when attendance is requested, so a false call leaves it
        // out.
        if (show_attendance) {
            // A null or empty date falls back to today's device date, formatted as eight ASCII
            // digits yyyyMMdd in the default time zone.
            if (target_date == null || target_date.isEmpty())
                target_date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
            params.put("attendance_date", target_date);
        }
    }

    /**
     * @param show_separate_score (Option) true: 시험 다건 반환
     */
    public void setShowSeparateScore(boolean show_separate_score) {
        // Sent as Y or N; true asks for separate test entries.
        params.put("show_separate_score", show_separate_score ? "Y" : "N");
    }

    /**
     * @param skip_score (Option) true: 시험 정보 반환하지 않음
     */
    public void setSkipScore(boolean skip_score) {
        // Sent as Y or N; true leaves test information out of the response.
        params.put("skip_score", skip_score ? "Y" : "N");
    }

    /**
     * @param show_photo_profile (Option) true: 회원 프로필 정보 반환
     */
    public void setShowPhotoProfile(boolean show_photo_profile) {
        params.put("show_photo_profile", show_photo_profile ? "Y" : "N");
    }
}
