package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction implements Function1 {
    public final ProfileSessionManager owner;
    public final long id;
    public final Object key;
    public final String tag;

    public ConditionalAction(ProfileSessionManager owner, long id, Object key, String tag) {
        this.owner = owner;
        this.id = id;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        ProfileSessionManager manager = this.owner;
        // Only acts while the token still matches; without a host value the retry state is reset first.
        if (manager.matchesToken(this.id, this.key)) {
            if (manager.host.runningCore() == null) {
                manager.backoffMode = true;
                manager.retryCount = 0;
                manager.retrySession = null;
            }
            manager.recordFailure(this.tag);
        }
        // Always returns Unit.INSTANCE, whether or not the token matched.
        return Unit.INSTANCE;
    }
}
