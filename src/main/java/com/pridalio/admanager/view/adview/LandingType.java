package com.pridalio.admanager.view.adview;

/**
 * Where a click on an ad leads, from the template's "LandingType" value; passed with the landing
 * link to OnAdClickListener.
 */
public enum LandingType {
    /**
     * Missing or unknown value: the ad has no landing of its own.
     */
    NONE(0),
    /**
     * Open the landing link in a web view inside the app.
     */
    IN_APP_BROWSER(1),
    /**
     * Open the landing link in the external browser.
     */
    EXTERNAL_BROWSER(2),
    /**
     * The landing link is an app link (scheme or deep link) to hand to the system.
     */
    APP_LINK(3);

    private final int value;

    LandingType(int value) {
        this.value = value;
    }

    /**
     * The template value -1 (field missing) or any unknown code gives NONE.
     */
    public static LandingType getLandingType(int value) {
        for (LandingType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
