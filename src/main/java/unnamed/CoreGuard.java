package unnamed;

import kotlin.jvm.functions.Function0;

/** The start a core belongs to: its start token and the start's canStart condition. */
public final class CoreGuard {
    public final Object token;
    public final Function0 isActive;

    public CoreGuard(Object token, Function0 isActive) {
        this.token = token;
        this.isActive = isActive;
    }
}
