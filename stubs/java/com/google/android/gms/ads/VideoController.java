package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's VideoController: tells whether the ad has video and keeps
 * the lifecycle callbacks. The stand-in plays no video, so the callbacks are never called.
 */
public final class VideoController {
    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
