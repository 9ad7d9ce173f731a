/*
 * Request kinds, each carrying a name string that getRequestName returns.
 */
package com.huawei.hag.assistant.type;

public enum RequestType {
    LAUNCH_REQUEST("LaunchRequest"),
    INTENT_REQUEST("IntentRequest"),
    SESSION_ENDED_REQUEST("SessionEndedRequest"),
    AUDIO_PLAYER("AudioPlayer"),
    VIDEO_APP("VideoApp"),
    PLAYBACK_CONTROLLER("PlaybackController");

    /**
     * Each name is the constant's name in PascalCase, for example INTENT_REQUEST gives
     * IntentRequest; no method maps a name back to its constant.
     */
    String requestName;

    RequestType(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestName() {
        return requestName;
    }
}
