/*
 * SDK ad events, each forwarded by DefaultAdStatusListener to onAdStatusChanged.
 */
package com.pridalio.admanager.request;

public enum AdStatusType {
    FAILED,
    LEFT_APP,
    LOADED,
    CLICKED,
    IMPRESSION
}
