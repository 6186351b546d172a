/*
 * Describes registerSelectForOnJoin on n80 by arity, name and JVM signature, and carries it out in
 * b. The single instance lives in REGISTER_SELECT_FOR_ON_JOIN.
 */
package unnamed;

import kotlin.Unit;

public final class SelectRegisterOnJoin extends r20 implements j20 {
    public static final SelectRegisterOnJoin REGISTER_SELECT_FOR_ON_JOIN;

    public SelectRegisterOnJoin(int arity, Class clazz, String name, String signature, int flags) {
        super(arity, clazz, name, signature, flags);
    }

    static {
        REGISTER_SELECT_FOR_ON_JOIN = new SelectRegisterOnJoin(3, n80.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public final Object b(Object instance, Object state, Object unused) {
        n80 job = (n80) instance;
        SelectState parent = (SelectState) state;
        Object current;
        Unit unit;
        // Reads the job state and calls a0 on it again for as long as a0 returns a negative value.
        do {
            current = n80.U.get(job);
            unit = Unit.INSTANCE;
            // Any state that is not b70 completes the select at once with Unit.INSTANCE.
            if (!(current instanceof b70)) {
                parent.result = unit;
                return unit;
            }
        } while (job.a0(current) < 0);
        // Once a0 returns zero or more, it registers a cancel handler on the job with a
        // JoinRegistration for this select state and keeps the returned handle in parent.handle.
        parent.handle = Cancellable3.invokeOnCancel(job, true, new JoinRegistration(job, parent, 1));
        return unit;
    }
}
