package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad: the ad a listener callback is about.
 */
public interface Ad {
}
