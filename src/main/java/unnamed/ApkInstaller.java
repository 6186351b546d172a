/*
 * Installs an APK file as an update of the running app through PackageInstaller. installApk first
 * requires install permission on API 26 and up. It then calls getSignerHash, which accepts only an
 * archive whose package name equals the app's own and that has exactly one signer. After both
 * checks pass it streams the file into a new session and commits it with a broadcast to
 * ZtcpInstallReceiver. openUnknownSourcesSettings opens the system screen where the user grants
 * that permission.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;

import com.example.ztcp_core.ZtcpInstallReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import kotlin.collections.ArraysKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApkInstaller {
    /**
     * Returns a string built from the SHA-256 digest of the archive's signing certificate. It
     * returns null when the archive can't be parsed, names another package, or has zero or several
     * signers. A null context throws NullPointerException, and checked exceptions escape unchecked
     * through sneakyThrow.
     */
    public static final String getSignerHash(Context context, String apkPath) {
        try {
            PackageInfo packageArchiveInfo;
            Signature[] apkContentsSigners;
            if (context != null) {
                // API 28 and up request signing certificates and later read SigningInfo; older
                // releases request the signatures array. The flag asked for here must match the
                // field read below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                }
                // Rejects an archive for any other package, so only an archive carrying this app's
                // package name gets past this point.
                if (packageArchiveInfo == null || !Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
                    return null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    SigningInfo signingInfo = packageArchiveInfo.signingInfo;
                    if (signingInfo != null) {
                        apkContentsSigners = signingInfo.getApkContentsSigners();
                    } else {
                        apkContentsSigners = null;
                    }
                } else {
                    apkContentsSigners = packageArchiveInfo.signatures;
                }
                // Exactly one signer is required, so apkContentsSigners[0] below covers the whole
                // signer set.
                if (apkContentsSigners == null || apkContentsSigners.length != 1) {
                    return null;
                }
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                Signature signature = apkContentsSigners[0];
                byte[] byteArray = signature.toByteArray();
                byte[] digest = messageDigest.digest(byteArray);
                digest.getClass();
                // Each of the 32 digest bytes is mapped by TransformLambda(7) and joined with an
                // empty separator, prefix and postfix. A limit of -1 means no truncation, so the
                // "..." marker is never added.
                return ArraysKt.joinToString(digest, "", "", "", -1, "...", new TransformLambda(7));
            }
            throw new NullPointerException("context");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Writes the file at apkPath into a full-install session and commits it. When a check fails it
     * calls Assertions.fail with NEED_PERMISSION, WRONG_PACKAGE_OR_SIGNER or NO_FILE and returns
     * without opening a session.
     */
    public static final void installApk(Context context, String apkPath) {
        try {
            boolean canRequestPackageInstalls;
            if (context == null) {
                throw new NullPointerException("context");
            }
            // Before API 26 there is no per-app install permission to query, so it counts as
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canRequestPackageInstalls = context.getPackageManager().canRequestPackageInstalls();
            } else {
                canRequestPackageInstalls = true;
            }
            if (canRequestPackageInstalls) {
                // Only whether a hash could be produced is used here; the hash string itself is
                // not compared with anything.
                if (getSignerHash(context, apkPath) == null) {
                    Assertions.fail("WRONG_PACKAGE_OR_SIGNER");
                    return;
                }
                File file = new File(apkPath);
                if (!file.isFile()) {
                    Assertions.fail("NO_FILE");
                    return;
                }
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                // Mode 1 is MODE_FULL_INSTALL. The package name and size are declared up front,
                // before any bytes are written.
                PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
                sessionParams.setAppPackageName(context.getPackageName());
                sessionParams.setSize(file.length());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        // The API 31 extras are best effort; if applying them throws, the session
                        // is created with the basic parameters only.
                        SessionParamsCompat.applyApi31(sessionParams);
                    } catch (Throwable ignored) {
                    }
                }
                int sessionId = packageInstaller.createSession(sessionParams);
                PackageInstaller.Session session = packageInstaller.openSession(sessionId);
                try {
                    try {
                        // A single stream named ztcp.apk, covering offset 0 up to the file length,
                        // receives the whole archive.
                        OutputStream outputStream = session.openWrite("ztcp.apk", 0L, file.length());
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                ByteStreamsKt.copyTo(fileInputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(fileInputStream, th);
                                throw th;
                            }
                            fileInputStream.close();
                            // fsync forces the written bytes to storage before the stream is
                            // closed and the session is committed.
                            session.fsync(outputStream);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(outputStream, th);
                            throw th;
                        }
                        outputStream.close();
                        // FLAG_MUTABLE, needed from API 31, lets the installer add status extras.
                        // sessionId as request code keeps one PendingIntent per session.
                        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
                        // The install result arrives later at ZtcpInstallReceiver through this
                        // IntentSender; commit returns without waiting for it. The request code is
                        // sessionId.
                        session.commit(PendingIntent.getBroadcast(context, sessionId, new Intent(context, (Class<?>) ZtcpInstallReceiver.class), flags).getIntentSender());
                    } catch (Exception e) {
                        // A failure while writing or committing abandons the session so it does
                        // not stay half-filled, then the same exception propagates.
                        session.abandon();
                        throw e;
                    }
                } finally {
                    // close runs on success and on failure alike, releasing this process's handle
                    // to the session.
                    session.close();
                }
            } else {
                Assertions.fail("NEED_PERMISSION");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Opens the unknown-sources setting scoped to this package through a package:<name> URI. A
     * null context throws NullPointerException.
     */
    public static final void openUnknownSourcesSettings(Context context) {
        if (context != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context.
            Intent intentAddFlags = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAddFlags.getClass();
            context.startActivity(intentAddFlags);
            return;
        }
        throw new NullPointerException("context");
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
