/*
 * Android logging helper. Each method logs only when the stored tag is loggable at the matching
 * level, then writes under the tag passed to the call, with the optional prefix in front of the
 * message.
 */
package unnamed;

import android.util.Log;

public final class TaggedLogger {
    public final String tag;
    public final String prefix;

    public TaggedLogger(String tag, String prefix) {
        super();
        // Tags over 23 characters are rejected here, since the stored tag is the one passed to
        // Log.isLoggable.
        Object[] values = new Object[]{tag, Integer.valueOf(23)};
        if (tag.length() <= 23 == true) {
            this.tag = tag;
            // An empty prefix is stored as null, so prefixed returns the message unchanged for it.
            this.prefix = prefix != null && prefix.length() > 0 ? prefix : null;
        } else {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", values));
        }
    }

    public final void debug(String tag, String message) {
        // 3 is Log.DEBUG; the other methods check 4 INFO, 5 WARN and 6 ERROR against the stored
        // tag, not against the tag argument.
        if (Log.isLoggable(this.tag, 3)) {
            Log.d(tag, this.prefixed(message));
        }
    }

    public final void error(String tag, String message) {
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, this.prefixed(message));
        }
    }

    public final void errorWithException(String tag, String message, Exception exception) {
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, this.prefixed(message), exception);
        }
    }

    public final void info(String tag, String message) {
        if (Log.isLoggable(this.tag, 4)) {
            Log.i(tag, this.prefixed(message));
        }
    }

    public final void warn(String tag, String message) {
        if (Log.isLoggable(this.tag, 5)) {
            Log.w(tag, this.prefixed(message));
        }
    }

    public final String prefixed(String message) {
        return this.prefix == null ? message : this.prefix.concat(message);
    }
}
