package app.ability.model;

/**
 * Scope type enum
 */
public enum ScopeType {
    /**
     * All
     */
    ALL(0),

    /**
     * CP
     */
    CP(1),

    /**
     * None
     */
    NONE(2),

    /**
     * Content
     */
    CONTENT(3),

    /**
     * App link
     */
    APP_LINK(4);

    public int value;

    /**
     * Codes are explicit, so reordering constants leaves getValue unchanged.
     */
    ScopeType(int value) {
        this.value = value;
    }

    /**
     * Get scope type
     *
     * @return The scope type
     */
    public int getValue() {
        return this.value;
    }
}
