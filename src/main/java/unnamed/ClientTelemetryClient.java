/*
 * Client for the client telemetry service on Google Play services. The constructor passes 270 and
 * both listeners to the base class. m turns the service binder into an ab1 proxy, and p builds the
 * Bundle that is sent when connecting.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.a {
   public final b01 clientOptions;

   public ClientTelemetryClient(Context context, Looper looper, p3 settings, b01 clientOptions, fa1 connectionListener, fa1 failureListener) {
      super(context, looper, 270, settings, connectionListener, failureListener);
      this.clientOptions = clientOptions;
   }

   @Override
   public final int d() {
      return 203400000;
   }

   @Override
   public final IInterface m(IBinder binder) {
      // A null binder yields null rather than a proxy.
      if (binder == null) {
         return null;
      }
      // A local implementation that is already an ab1 is reused; otherwise a new ab1 wraps the
      // binder under the same descriptor.
      IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      if (local instanceof ab1) {
         return (ab1) local;
      }
      return new ab1(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
   }

   @Override
   public final vv[] o() {
      return ve1.b;
   }

   @Override
   public final Bundle p() {
      b01 options = this.clientOptions;
      options.getClass();
      Bundle bundle = new Bundle();
      String api = options.b;
      // When options.b is null the key is left out, and the Bundle stays empty.
      if (api != null) {
         bundle.putString("api", api);
      }

      return bundle;
   }

   @Override
   public final String r() {
      return "com.google.android.gms.common.internal.service.IClientTelemetryService";
   }

   @Override
   public final String s() {
      return "com.google.android.gms.common.telemetry.service.START";
   }

   @Override
   public final boolean t() {
      return true;
   }
}
