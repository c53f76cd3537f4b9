package com.pridalio.android;

/**
 * Service zone of the push servers, stored by name in PushPreferences.
 */
public enum ServiceZone {
    DEFAULT;

    /**
     * The zone with this name (case ignored), or fallback when the name is null or unknown.
     */
    public static ServiceZone fromString(String name, ServiceZone fallback) {
        if (name != null) {
            for (ServiceZone zone : values()) {
                if (zone.name().equalsIgnoreCase(name.trim())) {
                    return zone;
                }
            }
        }
        return fallback;
    }
}
