package com.cynovio.android.push.listener;

/**
 * Push 처리에 대한 Listener 입니다. </br>
 * Notification 메시지 수신 및 클릭에 대한 이벤트를 전달 받을 수 있습니다.
 */
public interface PushListener {
    /**
     * Listener 유형
     */
    enum Type {
        /**
         * Push message 수신 Listener.
         */
        RECEIVE_MESSAGE,

        /**
         * Push action 수신 Listener.
         */
        RECEIVE_ACTION,

        /**
         * Push notification click listener.
         */
        CLICK_NOTIFICATION
    }
}
