package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The context ServiceBridge(context) keeps as helper, which getPreferences opens files through. */
public final class ContextHolder extends ContextWrapper {
    public ContextHolder(int kind, Context base) {
        super(base);
    }
}
