// Stand-in for the Play services base client (GmsClient): only the members the fragments call.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import unnamed.fa1;
import unnamed.p3;
import unnamed.vv;

public abstract class a {
    public a(Context context, Looper looper, int serviceId, p3 settings, fa1 connected, fa1 failed) {
    }

    public abstract int d();

    public abstract IInterface m(IBinder binder);

    public abstract vv[] o();

    public abstract Bundle p();

    public abstract String r();

    public abstract String s();

    public abstract boolean t();
}
