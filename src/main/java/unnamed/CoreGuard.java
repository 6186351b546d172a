package unnamed;

/** The start a core belongs to: its start token and the start's canStart condition. */
public final class CoreGuard {
    public final Object token;
    public final Condition isActive;

    public CoreGuard(Object token, Condition isActive) {
        this.token = token;
        this.isActive = isActive;
    }
}
