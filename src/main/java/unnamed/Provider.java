package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.example.ztcp_core.ZtcpVpnService;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;

/** Values made on demand. Kind 9: the main-thread Handler; 10: canStart's default (always may start); 11: the core's zmp support; 12: the capability names sent on fetches. */
public final class Provider implements Function0 {
    public final int kind;

    public Provider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 9:
                return new Handler(Looper.getMainLooper());
            case 12: {
                List names = new ArrayList();
                if ((Boolean) ZtcpVpnService.zmpSupported.getValue()) names.add("zmp-v1");
                return names;
            }
            default:
                // 10: canStart's default; 11: the bundled core carries the zmp outbound.
                return Boolean.TRUE;
        }
    }
}
