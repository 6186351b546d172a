/*
 * Holds a capture session handle together with an optional session processor and an optional
 * capture sequence processor, and gives the trio value-style equals, hashCode and toString.
 * Equality compares the session with equals but the two processors by reference only.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ConfiguredCameraCaptureSession {
    public final CaptureSessionHandle session;
    public final SessionProcessor processor;
    public final CaptureSequenceProcessor captureSequenceProcessor;

    public ConfiguredCameraCaptureSession(CaptureSessionHandle session, SessionProcessor processor, CaptureSequenceProcessor captureSequenceProcessor) {
        // Throws a NullPointerException for a null session, while both processors may be null.
        session.getClass();
        this.session = session;
        this.processor = processor;
        this.captureSequenceProcessor = captureSequenceProcessor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof unnamed.ConfiguredCameraCaptureSession) {
            unnamed.ConfiguredCameraCaptureSession other = (unnamed.ConfiguredCameraCaptureSession) obj;
            // The session is compared through a null-safe equals, but the processors must be the
            // same instances, so two equal-looking processor objects still make the sessions
            // unequal.
            if (!Intrinsics.areEqual(this.session, other.session) || this.processor != other.processor || this.captureSequenceProcessor != other.captureSequenceProcessor) {
                return false;
            }
            return true;
        }
        if (this == obj) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with factor 31, so it agrees with equals for the same
        // references. A null processor counts as 0, as the constructor accepts one.
        return (this.captureSequenceProcessor == null ? 0 : this.captureSequenceProcessor.hashCode()) + (((this.processor == null ? 0 : this.processor.hashCode()) + (this.session.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConfiguredCameraCaptureSession(session=" + this.session + ", processor=" + this.processor + ", captureSequenceProcessor=" + this.captureSequenceProcessor + ")";
    }
}
