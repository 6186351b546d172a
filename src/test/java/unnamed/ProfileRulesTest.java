/*
 * Checks the rules a profile refresh depends on: ProfileParser turning metadata JSON into a
 * ClientInfo or throwing, HttpFetcher building fetch URIs and classifying failed responses, and
 * SubscriptionConverter building a country-filtered config and comparing JSON texts. The parser
 * test starts from one well-formed metadata object and changes a single field per case, so each
 * rejection points at one rule. The HTTP and converter tests hand ClientInfo, FetchResponse and
 * profile values straight to the static methods, with no network involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The rules the refresh rests on: metadata checks, fetch URIs, failures, config building. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileRulesTest {
    /**
     * The host is mixed case while metadata() lists only lowercase origins, and the baseline still
     * parses, so the URL's origin is matched against the allowed origins without regard to host
     * case.
     */
    private static final String URL = "https://Sub.example.com/api/v1/sub/abc_1?x=1";

    /**
     * Lets the tests write JSON with single quotes; every apostrophe becomes a double quote, so no
     * value can itself contain an apostrophe.
     */
    private static JSONObject json(String singleQuoted) throws Exception {
        return new JSONObject(singleQuoted.replace('\'', '"'));
    }

    private static JSONObject metadata() throws Exception {
        // The baseline that parses: the second origin's trailing slash is dropped and ' de '
        // becomes "DE", as the first assertions check; intervalHours 168 and fetchedAtMs 1 sit
        // just inside the limits probed below, where 169 and 0 are rejected.
        return json("{'url':'" + URL + "','allowedOrigins':['https://sub.example.com','https://mirror.example.net:8443/'],"
                + "'installId':'i','userAgent':'ua','rawProfile':'{}','fetchedAtMs':1,'intervalHours':168,'preferredCountry':' de '}");
    }

    /**
     * Any exception from the parser becomes null, so assertNull here means the metadata was
     * rejected.
     */
    private static ClientInfo parse(JSONObject metadata) {
        try {
            return ProfileParser.parseProfile(metadata);
        } catch (Exception rejected) {
            return null;
        }
    }

    private static String repeat(String s, int n) {
        return String.join("", Collections.nCopies(n, s));
    }

    private static ClientInfo info(String url, String... origins) {
        // Builds a ClientInfo directly, skipping the parser's checks, so the HttpFetcher tests can
        // pick any URL and origin set; the LinkedHashSet keeps the origins in the order given.
        return new ClientInfo(url, "i", "ua", null, "{}", 1, 12, new LinkedHashSet<>(Arrays.asList(origins)));
    }

    @Test
    public void parserAcceptsOnlyWellFormedMetadata() throws Exception {
        ClientInfo info = parse(metadata());
        // The country is trimmed and upper-cased; a JSON null or a blank value leaves it null
        // instead of rejecting the metadata.
        assertEquals("DE", info.preferredCountry);
        assertEquals(new LinkedHashSet<>(Arrays.asList("https://sub.example.com", "https://mirror.example.net:8443")), info.origins);
        assertNull(parse(metadata().put("preferredCountry", JSONObject.NULL)).preferredCountry);
        assertNull(parse(metadata().put("preferredCountry", "  ")).preferredCountry);

        // Seventeen copies of one valid origin are refused, so the origin limit counts entries as
        // given, duplicates included.
        JSONArray seventeen = new JSONArray();
        for (int i = 0; i < 17; i++) seventeen.put("https://sub.example.com");
        // Each row names one field and its replacement. URL cases: plain http, user info, a
        // fragment, an empty path segment, a dot in the token, and an over-long path. Origin
        // cases: an empty list, too many, a path, a query, a non-https entry, and a list without
        // the URL's own origin. Then come length and line-break limits on installId and userAgent,
        // the byte size of rawProfile, zero times, interval bounds, malformed country codes and a
        // missing installId.
        Object[][] rejected = {
                {"url", "http://sub.example.com/api/v1/sub/abc_1"},
                {"url", "https://u@sub.example.com/api/v1/sub/abc_1"},
                {"url", "https://sub.example.com/api/v1/sub/abc_1#f"},
                {"url", "https://sub.example.com/api/v1/sub/abc_1//"},
                {"url", "https://sub.example.com/api/v1/sub/a.b"},
                {"url", "https://sub.example.com/api/v1/sub/" + repeat("a", 4100)},
                {"allowedOrigins", new JSONArray()},
                {"allowedOrigins", seventeen},
                {"allowedOrigins", new JSONArray().put("https://sub.example.com/x")},
                {"allowedOrigins", new JSONArray().put("https://sub.example.com?q")},
                {"allowedOrigins", new JSONArray().put("https://sub.example.com").put("http://mirror.example.net")},
                {"allowedOrigins", new JSONArray().put("https://mirror.example.net")},
                {"installId", ""},
                {"installId", repeat("i", 257)},
                {"installId", "a\nb"},
                {"userAgent", "ua\r"},
                {"userAgent", repeat("u", 513)},
                // 2 MiB counts UTF-8 bytes: these 1048577 characters take 2097154.
                {"rawProfile", repeat("\u00e9", 1048577)},
                {"fetchedAtMs", 0},
                {"intervalHours", 0},
                {"intervalHours", 169},
                {"preferredCountry", "DEU"},
                {"preferredCountry", "d1"},
                {"installId", null},
        };
        for (Object[] change : rejected) {
            // JSONObject.put with a null value removes the key, which is how the last row tests a
            // missing field; the message names the field and value of a failing row.
            assertNull(change[0] + "=" + change[1], parse(metadata().put((String) change[0], change[1])));
        }
    }

    @Test
    public void buildUrisListsTheUrlThenTheOtherHttpsOrigins() throws Exception {
        ClientInfo info = parse(metadata().put("url", "https://a.example:443/api/v1/sub/t/?q=1").put("allowedOrigins",
                new JSONArray().put("https://b.example:8443").put("https://a.example").put("https://e.example/")));
        assertEquals(Arrays.asList(new URI("https://a.example/api/v1/sub/t/?q=1"), new URI("https://b.example:8443/api/v1/sub/t/?q=1"),
                new URI("https://e.example/api/v1/sub/t/?q=1")), HttpFetcher.buildUris(info, false));
        assertEquals(Arrays.asList(new URI("https://a.example/api/v1/sub/t/applied"), new URI("https://b.example:8443/api/v1/sub/t/applied"),
                new URI("https://e.example/api/v1/sub/t/applied")), HttpFetcher.buildUris(info, true));
    }

    /**
     * A 404 counts as revoked and fatal only when the URI's origin is one of the ClientInfo's, the
     * type is application/json and the body is exactly {"detail":"Not Found"}. Another type, an
     * extra field or a non-JSON body gives an ordinary "http_404" that is neither fatal nor a
     * client error, and the same body from a host outside the origins is not fatal. A 503 with no
     * content type gives "http_503" and is not a client error.
     */
    @Test
    public void onlyTheJsonNotFoundOfAnAllowedOriginRevokes() throws Exception {
        URI uri = new URI("https://a.example/api/v1/sub/t");
        ClientInfo info = info(uri.toString(), "https://a.example");
        String notFound = "{\"detail\":\"Not Found\"}";
        FetchException revoked = HttpFetcher.toFailure(uri, info, new FetchResponse(404, "application/json", notFound, null));
        assertEquals("revoked", revoked.reason);
        assertTrue(revoked.fatal);

        FetchResponse[] plain = {
                new FetchResponse(404, "text/plain", notFound, null),
                new FetchResponse(404, "application/json", "{\"detail\":\"Not Found\",\"x\":1}", null),
                new FetchResponse(404, "application/json", "not json", null),
        };
        for (FetchResponse response : plain) {
            FetchException failure = HttpFetcher.toFailure(uri, info, response);
            // The response body is the assertion message, naming the case that broke the rule.
            assertEquals(response.body, "http_404", failure.reason);
            assertFalse(failure.fatal);
            assertFalse(failure.clientError);
        }
        assertFalse(HttpFetcher.toFailure(new URI("https://x.example/api/v1/sub/t"), info,
                new FetchResponse(404, "application/json", notFound, null)).fatal);
        FetchException unavailable = HttpFetcher.toFailure(uri, info, new FetchResponse(503, null, "", null));
        assertEquals("http_503", unavailable.reason);
        assertFalse(unavailable.clientError);
    }

    @Test
    public void buildConfigKeepsTheCountrysNodesAndRepairsGroupDefaults() throws Exception {
        // Nodes show their country in different ways: a "country" field, a padded "country_code",
        // a flag emoji in the tag, "de" inside the tag, and for my-nl an invalid "country" next to
        // a valid "country_code"; the expected groups below count all of them as German.
        String profile = json("{'outbounds':["
                + "{'type':'selector','tag':'select','outbounds':['auto','de-1','nl-1'],'default':'nl-1'},"
                + "{'type':'urltest','tag':'auto','outbounds':['de-1','nl-1','\uD83C\uDDE9\uD83C\uDDEA Berlin','go-de-3','my-nl']},"
                + "{'type':'selector','tag':'zonly','outbounds':['zmp-de','nl-1'],'default':'nl-1'},"
                + "{'type':'selector','tag':'zsel','outbounds':['zmp-de','go-de-3','nl-1'],'default':'nl-1'},"
                + "{'type':'selector','tag':'networks','outbounds':['de-1','nl-1']},"
                + "{'type':'selector','tag':'nl-only','outbounds':['nl-1']},"
                + "{'type':'shadowsocks','tag':'de-1','country':'DE','network':'tcp'},"
                + "{'type':'shadowsocks','tag':'nl-1','country_code':' nl '},"
                + "{'type':'vmess','tag':'\uD83C\uDDE9\uD83C\uDDEA Berlin'},"
                + "{'type':'trojan','tag':'go-de-3'},"
                + "{'type':'trojan','tag':'my-nl','country':'XYZ','country_code':'de'},"
                + "{'type':'zmp','tag':'zmp-de'}],"
                + "'route':{'rules':[{'action':'sniff'},{'protocol':'dns','action':'hijack-dns'},{'action':'route'}]}}").toString();

        // The requested country " de" is trimmed and matched regardless of case. Each row gives
        // one group's expected members and default: select keeps only de-1 and its default moves
        // there, auto keeps the four German nodes with no default, and networks and nl-only stay
        // as they were.
        JSONObject built = new JSONObject(SubscriptionConverter.buildConfig(profile, " de"));
        JSONArray outbounds = built.getJSONArray("outbounds");
        String[][] groups = {
                {"[\"de-1\"]", "de-1"},
                {"[\"de-1\",\"\uD83C\uDDE9\uD83C\uDDEA Berlin\",\"go-de-3\",\"my-nl\"]", null},
                // Only a zmp node is left: the group goes back to what it was.
                {"[\"zmp-de\",\"nl-1\"]", "nl-1"},
                // The default moves off the zmp node to the first member that carries TCP.
                {"[\"zmp-de\",\"go-de-3\"]", "go-de-3"},
                {"[\"de-1\",\"nl-1\"]", null},
                {"[\"nl-1\"]", null},
        };
        // Groups are read by index, so the converter must keep outbounds in their original order;
        // the tag serves as the assertion message.
        for (int i = 0; i < groups.length; i++) {
            JSONObject group = outbounds.getJSONObject(i);
            assertEquals(group.getString("tag"), groups[i][0], group.getJSONArray("outbounds").toString());
            assertEquals(group.getString("tag"), groups[i][1], group.optString("default", null));
        }
        // Once the filter has used them, the country fields are gone from the nodes; index 6 is
        // de-1 and index 7 is nl-1.
        assertFalse(outbounds.getJSONObject(6).has("country"));
        assertFalse(outbounds.getJSONObject(7).has("country_code"));
        // Besides filtering, the built config gains a tun inbound, a DNS rule whose first query
        // type is AAAA, interface auto-detection on the route, and a reject rule placed after
        // hijack-dns and before the closing route action.
        assertEquals("tun", built.getJSONArray("inbounds").getJSONObject(0).getString("type"));
        assertEquals("AAAA", built.getJSONObject("dns").getJSONArray("rules").getJSONObject(0).getJSONArray("query_type").get(0));
        JSONObject route = built.getJSONObject("route");
        assertTrue(route.getBoolean("auto_detect_interface"));
        assertEquals("[\"sniff\",\"hijack-dns\",\"reject\",\"route\"]", actions(route.getJSONArray("rules")));

        // No node of the country: nothing is filtered.
        JSONObject unfiltered = new JSONObject(SubscriptionConverter.buildConfig(profile, "FR"));
        assertEquals("[\"auto\",\"de-1\",\"nl-1\"]", unfiltered.getJSONArray("outbounds").getJSONObject(0).getJSONArray("outbounds").toString());
        // A profile with no "outbounds" array is refused with IllegalArgumentException, even when
        // no country is asked for.
        assertThrows(IllegalArgumentException.class, () -> SubscriptionConverter.buildConfig("{\"outbound\":[]}", null));
    }

    /**
     * Reduces the route rules to their action names in order, so the position of the inserted rule
     * can be compared as one string.
     */
    private static String actions(JSONArray rules) throws Exception {
        JSONArray actions = new JSONArray();
        for (int i = 0; i < rules.length(); i++) actions.put(rules.getJSONObject(i).getString("action"));
        return actions.toString();
    }

    /**
     * Equality is structural: key order and surrounding whitespace don't matter, and 1, 1.0 and
     * 1.00 are the same number. Array order, an extra key, a string against a number, a differing
     * boolean and trailing text after the value all make the texts differ.
     */
    @Test
    public void jsonEqualityIsStructuralAndNumbersCompareByValue() {
        assertTrue(SubscriptionConverter.jsonStringsEqual("{\"a\":1,\"b\":[1,2.0,{\"c\":null}]}", "{\"b\":[1.0,2,{\"c\":null}],\"a\":1.00}"));
        assertTrue(SubscriptionConverter.jsonStringsEqual("{\"a\":1}\n", " {\"a\":1}"));
        String[][] different = {
                {"{\"a\":[1,2]}", "{\"a\":[2,1]}"},
                {"{\"a\":1}", "{\"a\":1,\"b\":1}"},
                {"{\"a\":\"1\"}", "{\"a\":1}"},
                {"{\"a\":{\"b\":[true]}}", "{\"a\":{\"b\":[false]}}"},
                {"{\"a\":1}", "{\"a\":1} x"},
        };
        for (String[] pair : different) assertFalse(pair[1], SubscriptionConverter.jsonStringsEqual(pair[0], pair[1]));
    }
}
