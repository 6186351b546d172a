/*
 * Returns a CancellableWaiter for a continuation, reusing one cached in a DispatchedWrapper's
 * claim slot when possible. Other continuations get a new mode-1 waiter. For a wrapper, the slot
 * is marked claimed whether or not it held a waiter. A cached waiter is reused unless it completed
 * with a cancel cause. Otherwise a new mode-2 waiter is returned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class WaiterClaim {
    public static final CancellableWaiter createListener(ResumableContinuation continuation) {
        if (!(continuation instanceof DispatchedWrapper)) {
            return new CancellableWaiter(1, continuation);
        }
        DispatchedWrapper dispatched = (DispatchedWrapper) continuation;
        AtomicReferenceFieldUpdater claimUpdater = DispatchedWrapper.CLAIM;
        CancellableWaiter result;
        CancellableWaiter claimed;
        claimLoop: while (true) {
            Object value = claimUpdater.get(dispatched);
            result = null;
            Marker claimedMarker = ReuseMarkers.CLAIMED;
            // An empty slot is marked claimed with no waiter to reuse, so the method ends with a
            // new waiter.
            if (value == null) {
                claimUpdater.set(dispatched, claimedMarker);
                claimed = null;
                break;
            }
            if (value instanceof CancellableWaiter) {
                // The compare-and-set is retried only while the slot still holds the same waiter.
                // If another thread changed it, the outer loop reads the slot again.
                do {
                    if (claimUpdater.compareAndSet(dispatched, value, claimedMarker)) {
                        claimed = (CancellableWaiter) value;
                        break claimLoop;
                    }
                } while (claimUpdater.get(dispatched) == value);
                continue;
            }
            // A claimed marker or a Throwable in the slot sends the loop round to read again. Any
            // other value is an inconsistent state and is reported through Errors.illegalState.
            if (value != claimedMarker && !(value instanceof Throwable)) {
                Errors.illegalState("Inconsistent state ", value);
                return null;
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = CancellableWaiter.STATE;
            Object state = stateUpdater.get(claimed);
            // A waiter that completed with a cancel cause is detached and not reused.
            if (state instanceof CompletedWithCancel && ((CompletedWithCancel) state).cancelCause != null) {
                claimed.detach();
            } else {
                // A reused waiter has its decision and state reset before it is returned, so it
                // starts again as active.
                CancellableWaiter.DECISION.set(claimed, 536870911);
                stateUpdater.set(claimed, ActiveState.INSTANCE);
                result = claimed;
            }
            if (result != null) {
                return result;
            }
        }
        return new CancellableWaiter(2, continuation);
    }
}
