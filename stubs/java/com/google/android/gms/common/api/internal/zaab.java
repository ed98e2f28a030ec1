package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' internal zaab (from play-services-base, which is not served): the
 * tracker an API call may register with. The glue copies only pass it along, so it has no members.
 */
public class zaab {
}
