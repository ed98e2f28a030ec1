package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdError: the error a failed load reports. The stand-in
 * only ever reports "no fill", so it carries nothing more.
 */
public final class AdError {
    /**
     * Package-private and without fields, unlike the SDK's AdError, which carries an error code
     * and a message.
     */
    AdError() {
    }
}
