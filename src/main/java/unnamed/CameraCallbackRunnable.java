/*
 * Defers one camera capture callback: the session, request and both timestamps fixed at
 * construction are replayed on run to the object in callback's a field, with mode choosing which
 * of its two methods is called.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CameraCallbackRunnable implements Runnable {
   public final int mode;
   public final jg callback;
   public final CameraCaptureSession session;
   public final CaptureRequest request;
   public final long timestamp;
   public final long readoutTimestamp;

   public CameraCallbackRunnable(jg callback, CameraCaptureSession session, CaptureRequest request, long timestamp, long readoutTimestamp, int mode) {
      this.mode = mode;
      this.callback = callback;
      this.session = session;
      this.request = request;
      this.timestamp = timestamp;
      this.readoutTimestamp = readoutTimestamp;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      jg target = this.callback;
      // Mode 0 reports capture start, any other mode readout start.
      switch (mode) {
         case 0:
            // Each branch returns right after its single call, so one run fires exactly one
            // method.
            target.a.onCaptureStarted(this.session, this.request, this.timestamp, this.readoutTimestamp);
            return;
         default:
            target.a.onReadoutStarted(this.session, this.request, this.timestamp, this.readoutTimestamp);
            return;
      }
   }
}
