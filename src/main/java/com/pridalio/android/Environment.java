package com.pridalio.android;

/**
 * Server environment the SDK talks to. The URL builders pick the alpha and beta hosts by these
 * values; anything else, PRODUCTION included, goes to the production host.
 */
public enum Environment {
    ALPHA,
    BETA,
    PRODUCTION
}
