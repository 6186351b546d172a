package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

import soldaren.Soldaren;

/**
 * The VPN service's companion (also called ServiceCompanion, Companion, VpnServiceCompanion):
 * the saved profile file, encrypted at rest with storageKey(), the revoked marker that replaces
 * it, the lock of the pending start requests, and the core's one-time setup.
 * The file's text is ProfileState.toJson's shape ({"config", "refresh", ...}) or a marker
 * {"revokedOwner": owner}.
 */
public final class ProfileStore {
    private static final String KEY_ALIAS = "ztcp-profile";
    private static SecretKey key;
    private static boolean soldarenReady;

    /** Drops every queued start request (ZtcpVpnService.pendingRequests) under this lock. */
    public void clearPending() {
        synchronized (this) {
            ZtcpVpnService.pendingRequests.clear();
        }
    }

    public static File getProfileFile(Context context) {
        return new File(context.getFilesDir(), "ztcp-profile.bin");
    }

    // The files written beside the profile file (the half-written ".new").
    public static void deleteRelated(File file) {
        new File(file.getPath() + ".new").delete();
    }

    public static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 255));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The owner key of a profile URL: the URL's SHA-256 hex (Hashes.digest). */
    public static String ownerOf(String digest) {
        if (digest == null || !digest.matches("[0-9a-fA-F]{64}")) {
            throw new IllegalArgumentException("Invalid owner digest");
        }
        return digest.toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The AES key of the profile file, kept in the Android keystore. Where no keystore exists
     * (a plain JVM) the key lives for this process only.
     */
    public static synchronized SecretKey storageKey() throws Exception {
        if (key == null) {
            try {
                KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                store.load(null);
                key = (SecretKey) store.getKey(KEY_ALIAS, null);
                if (key == null) {
                    KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
                    key = generator.generateKey();
                }
            } catch (KeyStoreException noKeystore) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
            }
        }
        return key;
    }

    /** AES-GCM: the 12-byte IV, then the sealed bytes. */
    public static byte[] encrypt(byte[] plain, SecretKey secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }

    /** The plain bytes, or null when the data is short, altered or sealed with another key. */
    public static byte[] decrypt(byte[] data, SecretKey secretKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    /** Strict UTF-8: null for malformed bytes. */
    public static String decodeUtf8(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /** The profile file's decrypted text, or null when it is missing or unreadable. */
    public static String readProfileText(Context context) {
        try {
            File file = getProfileFile(context);
            if (!file.isFile() || file.length() > 8388608L) return null;
            byte[] plain = decrypt(Files.readAllBytes(file.toPath()), storageKey());
            return plain != null ? decodeUtf8(plain) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static StoredProfile loadProfileObject(Context context) {
        return StoredProfile.parse(readProfileText(context));
    }

    /** Only the config of the saved profile, also when it has no refresh metadata or that no longer parses. */
    public static String loadProfileJson(Context context) {
        try {
            return new JSONObject(readProfileText(context)).getString("config");
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the started config, with its refresh metadata when it has some. */
    public static boolean saveProfile(Context context, String config, ClientInfo refresh) {
        try {
            JSONObject root = refresh != null ? new ProfileState(config, refresh, 0, false, 4).toJson()
                    : new JSONObject().put("config", config);
            return ServiceHost.writeProfile(context, root.toString());
        } catch (Exception e) {
            return false;
        }
    }

    /** A subscription profile the converter can build from: a JSON object with an outbounds array. */
    public static boolean isValidProfileJson(String json) {
        try {
            return json != null && new JSONObject(json).optJSONArray("outbounds") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Replaces the saved profile by a revoked marker, so nothing restarts a revoked profile. */
    public static boolean storeRevokedMarker(Context context, String owner) {
        try {
            return ServiceHost.writeProfile(context, new JSONObject().put("revokedOwner", owner).toString());
        } catch (Exception e) {
            return false;
        }
    }

    /** The revoked status when the stored marker belongs to url's owner, else null. */
    public static Map loadRevokedState(Context context, String url) {
        String text = readProfileText(context);
        try {
            String owner = new JSONObject(text).optString("revokedOwner", null);
            if (owner == null || !owner.equals(ownerOf(Hashes.digest(url)))) return null;
            Map state = new LinkedHashMap();
            state.put("accepted", Boolean.FALSE);
            state.put("nativeOwned", Boolean.FALSE);
            state.put("revoked", Boolean.TRUE);
            state.put("owner", owner);
            return state;
        } catch (Exception e) {
            return null;
        }
    }

    /** Points the core at the app's directories, once per process. */
    public static synchronized void setupSoldaren(Context context) {
        if (soldarenReady) return;
        File base = context.getFilesDir();
        File temp = context.getCacheDir();
        base.mkdirs();
        temp.mkdirs();
        Soldaren.setup(base.getPath(), base.getPath(), temp.getPath());
        soldarenReady = true;
    }
}
