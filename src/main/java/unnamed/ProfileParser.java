/*
 * Validates a JSON subscription profile and turns it into a ClientInfo, rejecting values outside
 * fixed bounds. Checks run in a fixed order: the source URL, the allowed origins and the URL's
 * membership among them, installId and userAgent, profile size, refresh timing, then the optional
 * country. The first failing check reports a message through Preconditions.fail, and the method
 * returns null. Missing keys or malformed URIs throw instead.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProfileParser {
    /**
     * On success the ClientInfo's origin set holds the distinct origins from allowedOrigins.
     * JSONException and URISyntaxException escape unchecked through sneakyThrow.
     */
    public static ClientInfo parseProfile(JSONObject jSONObject) {
        try {
            // Matches a carriage return or line feed anywhere; used with find, one embedded
            // newline is enough to reject a value.
            Pattern pattern = Pattern.compile("[\\r\\n]");
            pattern.getClass();
            Pattern pattern2 = Pattern.compile("[\\r\\n]");
            pattern2.getClass();
            String url = jSONObject.getString("url");
            URI uri = new URI(url);
            // The URL must use https, be at most 4096 characters, have a host and carry no user
            // info or fragment. A query string is still allowed.
            if (url.length() <= 4096 && Intrinsics.areEqual(uri.getScheme(), "https")) {
                if (uri.getHost() != null) {
                    if (uri.getRawUserInfo() == null) {
                        if (uri.getRawFragment() == null) {
                            String path = uri.getPath();
                            path.getClass();
                            // The whole path must be /api/v1/sub/ followed by one token of
                            // letters, digits, _ or -, with an optional trailing slash. So
                            // /api/v1/sub/abc_1/ passes and /api/v1/sub/a/b fails.
                            Pattern compile = Pattern.compile("/api/v1/sub/[A-Za-z0-9_-]+/?");
                            compile.getClass();
                            if (compile.matcher(path).matches()) {
                                JSONArray jSONArray = jSONObject.getJSONArray("allowedOrigins");
                                int length = jSONArray.length();
                                // Between 1 and 16 origins are accepted; 0 or 17 reports Invalid
                                // profile origins.
                                if (1 <= length && length < 17) {
                                    IntRange range = RangesKt.until(0, jSONArray.length());
                                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                                    IntIterator it = range.iterator();
                                    while (it.hasNext()) {
                                        URI originUri = new URI(jSONArray.getString(it.nextInt()));
                                        // Each origin must be https with a host and no user info,
                                        // query or fragment. A port is not checked.
                                        if (!Intrinsics.areEqual(originUri.getScheme(), "https") || originUri.getHost() == null || originUri.getRawUserInfo() != null || originUri.getRawQuery() != null || originUri.getRawFragment() != null) {
                                            Preconditions.fail("Invalid profile origin");
                                            return null;
                                        }
                                        String originPath = originUri.getPath();
                                        // An origin written with no path or with just "/" is
                                        // accepted; one with any further path segment is rejected.
                                        if (originPath == null || originPath.length() == 0 || Intrinsics.areEqual(originUri.getPath(), "/")) {
                                            arrayList.add(UriOrigins.originOf(originUri));
                                        } else {
                                            Preconditions.fail("Invalid profile origin");
                                            return null;
                                        }
                                    }
                                    // Building a set collapses entries that map to the same
                                    // origin, so duplicates in the JSON are not an error.
                                    Set set = CollectionsKt.toSet(arrayList);
                                    // The profile URL's own origin must be among the listed
                                    // origins; otherwise the result is Untrusted profile origin.
                                    if (set.contains(UriOrigins.originOf(uri))) {
                                        String installId = jSONObject.getString("installId");
                                        String userAgent = jSONObject.getString("userAgent");
                                        int length2 = installId.length();
                                        // installId must be 1 to 256 characters and userAgent 1 to
                                        // 512, counted in UTF-16 chars.
                                        if (1 <= length2 && length2 < 257) {
                                            int length3 = userAgent.length();
                                            if (1 <= length3 && length3 < 513) {
                                                // Neither value may contain CR or LF, so each stays
                                                // a single line; every failure in this block reports
                                                // Invalid profile headers.
                                                if (!pattern.matcher(installId).find()) {
                                                    if (!pattern2.matcher(userAgent).find()) {
                                                        String rawProfile = jSONObject.getString("rawProfile");
                                                        rawProfile.getClass();
                                                        byte[] bytes = rawProfile.getBytes(Charsets.UTF_8);
                                                        bytes.getClass();
                                                        // The limit is 2 MiB counted in UTF-8 bytes, not
                                                        // characters. For example, 1,000,000 characters that
                                                        // each encode to 3 bytes make 3,000,000 bytes and
                                                        // fail.
                                                        if (bytes.length <= 2097152) {
                                                            long fetchedAtMs = jSONObject.getLong("fetchedAtMs");
                                                            int intervalHours = jSONObject.getInt("intervalHours");
                                                            // fetchedAtMs must be positive and intervalHours
                                                            // within 1 to 168, so at most 7 days. An interval of
                                                            // 168 passes and 169 fails.
                                                            if (fetchedAtMs <= 0 || 1 > intervalHours || intervalHours >= 169) {
                                                                Preconditions.fail("Invalid profile deadline");
                                                                return null;
                                                            }
                                                            // isNull is true both for an absent key and for JSON
                                                            // null, so either leaves the country unset.
                                                            String preferredCountry = jSONObject.isNull("preferredCountry") ? null : jSONObject.optString("preferredCountry");
                                                            if (preferredCountry != null) {
                                                                // Trims and upper-cases with Locale.ROOT so the
                                                                // result does not depend on the device locale. Blank
                                                                // input becomes null, so " de " becomes DE, and a
                                                                // string of spaces means no country.
                                                                preferredCountry = StringsKt.trim(preferredCountry).toString();
                                                                Locale locale = Locale.ROOT;
                                                                locale.getClass();
                                                                preferredCountry = preferredCountry.toUpperCase(locale);
                                                                preferredCountry.getClass();
                                                                if (preferredCountry.length() <= 0) {
                                                                    preferredCountry = null;
                                                                }
                                                            }
                                                            if (preferredCountry != null) {
                                                                // What remains must be exactly two letters A to Z,
                                                                // so DEU or D1 fail.
                                                                Pattern compile2 = Pattern.compile("[A-Z]{2}");
                                                                compile2.getClass();
                                                                if (!compile2.matcher(preferredCountry).matches()) {
                                                                    Preconditions.fail("Invalid profile country");
                                                                    return null;
                                                                }
                                                            }
                                                            // The result stores the deduplicated origin set, not
                                                            // the raw JSON array.
                                                            return new ClientInfo(url, installId, userAgent, preferredCountry, rawProfile, fetchedAtMs, intervalHours, set);
                                                        }
                                                        Preconditions.fail("Profile too large");
                                                        return null;
                                                    }
                                                }
                                                Preconditions.fail("Invalid profile headers");
                                                return null;
                                            }
                                        }
                                        Preconditions.fail("Invalid profile headers");
                                        return null;
                                    }
                                    Preconditions.fail("Untrusted profile origin");
                                    return null;
                                }
                                Preconditions.fail("Invalid profile origins");
                                return null;
                            }
                        }
                    }
                }
            }
            Preconditions.fail("Invalid profile source");
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
