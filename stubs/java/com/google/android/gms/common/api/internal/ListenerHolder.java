package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' ListenerHolder (from play-services-base, which is not served): holds
 * a listener, and (ListenerKey) the key it is registered under.
 */
public final class ListenerHolder<L> {
    private final L listener;

    /**
     * A public constructor taking only the listener, while the SDK makes holders through
     * ListenerHolders with a Looper and a tag.
     */
    public ListenerHolder(L listener) {
        this.listener = listener;
    }

    public static final class ListenerKey<L> {
        private final L listener;
        private final String tag;

        public ListenerKey(L listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }
    }
}
