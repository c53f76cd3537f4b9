/*
 * Immutable record built through Builder: newBuilder fixes the notification flag, the two setters
 * add the advertisement flags, and build copies all three into final fields. A flag that is never
 * set stays false, the default of a boolean field.
 */
package com.pridalio.android.push;

/**
 * The user's consent to notifications, advertisements and night-time advertisements.
 */
public final class Agreement {
    private final boolean notificationAgreement;
    private final boolean adAgreement;
    private final boolean nightAdAgreement;

    /**
     * Copies the builder's values, so setter calls on the same builder after build don't change
     * this instance.
     */
    private Agreement(Builder builder) {
        this.notificationAgreement = builder.notificationAgreement;
        this.adAgreement = builder.adAgreement;
        this.nightAdAgreement = builder.nightAdAgreement;
    }

    public static Builder newBuilder(boolean notificationAgreement) {
        return new Builder(notificationAgreement);
    }

    /**
     * Used when neither the caller, the profile nor the config gives one: notifications agreed,
     * advertisements (day and night) not.
     */
    public static Agreement getDefault() {
        return newBuilder(true).build();
    }

    public boolean isNotificationAgreement() {
        return notificationAgreement;
    }

    public boolean isAdAgreement() {
        return adAgreement;
    }

    public boolean isNightAdAgreement() {
        return nightAdAgreement;
    }

    public static final class Builder {
        /**
         * Fixed at newBuilder; only the advertisement flags have setters.
         */
        private final boolean notificationAgreement;
        private boolean adAgreement;
        private boolean nightAdAgreement;

        private Builder(boolean notificationAgreement) {
            this.notificationAgreement = notificationAgreement;
        }

        /**
         * Returns this so calls chain, e.g. newBuilder(true).setAdAgreement(true).build().
         */
        public Builder setAdAgreement(boolean adAgreement) {
            this.adAgreement = adAgreement;
            return this;
        }

        public Builder setNightAdAgreement(boolean nightAdAgreement) {
            this.nightAdAgreement = nightAdAgreement;
            return this;
        }

        public Agreement build() {
            return new Agreement(this);
        }
    }
}
