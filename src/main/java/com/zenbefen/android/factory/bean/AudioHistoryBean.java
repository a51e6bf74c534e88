package com.zenbefen.android.factory.bean;

/**
 * An audio item played, kept in the object store: a live stream or a recorded item (its id).
 */
public class AudioHistoryBean {
    private String audioid;
    private boolean liveAudio;

    public String getAudioid() {
        return audioid;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }
}
