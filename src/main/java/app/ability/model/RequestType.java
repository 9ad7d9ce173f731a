package app.ability.model;

/**
 * Request type enum
 */
public enum RequestType {
    /**
     * Launch request
     */
    LAUNCH_REQUEST("LaunchRequest"),

    /**
     * Intent request
     */
    INTENT_REQUEST("IntentRequest"),

    /**
     * Session ended request
     */
    SESSION_ENDED_REQUEST("SessionEndedRequest"),

    /**
     * Audio player
     */
    AUDIO_PLAYER("AudioPlayer"),

    /**
     * Video app
     */
    VIDEO_APP("VideoApp"),

    /**
     * Playback controller
     */
    PLAYBACK_CONTROLLER("PlaybackController");

    public String typeName;

    /**
     * getTypeName returns the paired string, not name(): LAUNCH_REQUEST gives "LaunchRequest".
     */
    RequestType(String value) {
        typeName = value;
    }

    /**
     * Get request type
     *
     * @return The request type
     */
    public String getTypeName() {
        return this.typeName;
    }
}
