/*
 * Runs one of three tasks, picked by type, on seven untyped slots. Type 0 starts the VPN core: it
 * sets up the profile store, creates and starts a command server, loads the config, calls
 * waitForNetwork and posts a type 1 task, and it stops the core when the start is no longer
 * current. Type 1, on the service handler, records the connected state and completes the pending
 * callback. Any other type wraps an analyzed image with metadata and an optional crop, hands it to
 * a callback and completes the completer.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.example.ztcp_core.ZtcpVpnService;

import kotlin.jvm.functions.Function0;
import soldaren.CommandServer;
import soldaren.Soldaren;
import soldaren.OverrideOptions;

import space.ztcp.client.R;

public final class VpnTaskRunnable implements Runnable {
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object seventh;
  /**
   * Picks the task in run (0 core start, 1 connected handling, any other value image delivery),
   * and the meaning of the seven slots depends on it.
   */
  public final int type;

  public VpnTaskRunnable(
      Object obj,
      Object obj2,
      Object obj3,
      Object obj4,
      Object obj5,
      Object obj6,
      Object obj7,
      int i) {
    this.type = i;
    this.first = obj;
    this.second = obj2;
    this.third = obj3;
    this.fourth = obj4;
    this.fifth = obj5;
    this.sixth = obj6;
    this.seventh = obj7;
  }

  @Override
  public final void run() {
    int i = this.type;
    if (i == 0) {
      ZtcpVpnService service = (ZtcpVpnService) this.first;
      Object startToken = this.second;
      Function0 canStart = (Function0) this.third;
      String config = (String) this.fourth;
      String sessionId = (String) this.fifth;
      String configSha256 = (String) this.sixth;
      String profileSha256 = (String) this.seventh;
      try {
        // Every step re-checks that this start is still current before going on.
        if (service.startToken == startToken && ((Boolean) canStart.invoke()).booleanValue()) {
          ProfileStore.setupSoldaren(service.getApplicationContext());
          if (service.startToken == startToken && ((Boolean) canStart.invoke()).booleanValue()) {
            CoreGuard token = new CoreGuard(startToken, canStart);
            CommandServer server = Soldaren.newCommandServer(service, new ServiceBridge(service, token));
            // Stored before start so the service can reach the server even if a later check fails;
            // the else branch clears it only while it still refers to this server.
            service.coreServer = server;
            if (service.startToken == startToken && ((Boolean) canStart.invoke()).booleanValue()) {
              server.start();
            }
            if (service.startToken == startToken && ((Boolean) canStart.invoke()).booleanValue()) {
              // The config goes through addDebugLog before it is loaded, with a new
              // OverrideOptions on which nothing is set here.
              server.startOrReloadService(service.addDebugLog(config), new OverrideOptions());
            }
            if (service.startToken == startToken && ((Boolean) canStart.invoke()).booleanValue()) {
              Log.i("ZtcpVpnService", "core started");
              service.waitForNetwork(
                  startToken, new ConnectRunnable(service, startToken, canStart, 1));
              Log.i("ZtcpVpnService", "VPN active");
              // Connection is completed on the service handler by the type 1 branch, which checks
              // the token again because the service state can change before it runs.
              service.handler()
                  .post(new VpnTaskRunnable(service, startToken, canStart, config, sessionId, configSha256, profileSha256, 1));
            } else {
              // The start stopped being current after the server was created: the core is stopped,
              // the server field is cleared unless it has been replaced, and the tun state is
              // stopped with whether the service is blocked while lockdown is active.
              ZtcpVpnService.stopCore(server);
              if (service.coreServer == server) {
                service.coreServer = null;
              }
              service.tunState.stop(service.blocked && service.isLockdownActive(), startToken);
              service.publishTunStatus();
            }
          }
        }
      } catch (Exception e) {
        // Any exception from setup, server creation or startup is logged and reported on the
        // handler through FailureRunnable type 3 with this token.
        Log.e("ZtcpVpnService", "start failed", e);
        service.handler()
            .post(new FailureRunnable(3, service, startToken, e));
      }
      return;
    }
    if (i == 1) {
      ZtcpVpnService service = (ZtcpVpnService) this.first;
      Object startToken = this.second;
      Function0 canStart = (Function0) this.third;
      String config = (String) this.fourth;
      String sessionId = (String) this.fifth;
      String configSha256 = (String) this.sixth;
      String profileSha256 = (String) this.seventh;
      // With a stale token this branch does nothing. Otherwise a cancelled start, or a tun
      // interface not established by this token, is reported as a failure.
      if (service.startToken == startToken) {
        if (!((Boolean) canStart.invoke()).booleanValue()) {
          service.handleFailure("profile operation cancelled");
        } else if (!service.tunState.isEstablishedBy(startToken)) {
          service.handleFailure("VPN interface was not established by the current core");
        } else {
          // Removes the pending start timeout before recording the connected state, so that
          // runnable is no longer queued for this start.
          service.handler().removeCallbacks(service.timeoutRunnable);
          service.connectedConfig = config;
          service.blocked = false;
          ZtcpVpnService.updateState(service, "connected", null, sessionId, configSha256, profileSha256, 2);
          service.showNotice(R.string.ztcp_notice_text);
          // The field is cleared before the callback is invoked with true, so the callback is
          // taken only once.
          Predicate callback = service.pendingCallback;
          service.pendingCallback = null;
          if (callback != null) callback.test(Boolean.TRUE);
        }
      }
      return;
    }
    AnalysisSettings analysis = (AnalysisSettings) this.first;
    ImageSource source = (ImageSource) this.second;
    Matrix bufferFormat = (Matrix) this.third;
    ImageSource bufferSource = (ImageSource) this.fourth;
    Rect cropRect = (Rect) this.fifth;
    ImageProxyCallback callback = (ImageProxyCallback) this.sixth;
    c9 completer = (c9) this.seventh;
    // If analysis is no longer attached, the completer fails with DetachedError and the image
    // callback is not called.
    if (analysis.attached) {
      pz0 imageInfo =
          source.getProxy().getImageInfo();
      long timestamp =
          source.getProxy().getTimestamp();
      // fixedRotation puts rotation 0 in the metadata; otherwise the analysis rotation is used,
      // and the proxy's own rotation is passed separately.
      int rotationDegrees =
          analysis.fixedRotation
                  ? 0
                  : analysis.rotation;
      int rawRotation =
          source.getProxy().getRotationDegrees();
      ImageMetadata metadata =
          new ImageMetadata(
              imageInfo, timestamp, rotationDegrees, bufferFormat, rawRotation);
      ImageProxyHolder wrapped =
          new ImageProxyHolder(bufferSource, null, metadata);
      // An empty crop rect leaves the holder's crop unset. Otherwise the rect is clipped to the
      // image bounds, so (-10, 0, 50, 50) on a 40x30 image becomes (0, 0, 40, 30), and a rect
      // lying wholly outside becomes empty.
      if (!cropRect.isEmpty()) {
        Rect clipped = new Rect(cropRect);
        if (!clipped.intersect(0, 0, wrapped.width, wrapped.height)) {
          clipped.setEmpty();
        }
        synchronized (wrapped.lock) {
          wrapped.cropRect = clipped;
        }
      }
      // The callback receives the wrapped image before the completer is completed with null.
      callback.onProxy(wrapped);
      completer.a(null);
    } else {
      completer.c(new DetachedError("ImageAnalysis is detached"));
    }
  }
}
