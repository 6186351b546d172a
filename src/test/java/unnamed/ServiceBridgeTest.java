/*
 * Exercises a ServiceBridge through several constructors, each giving it a different role: a
 * preferences store over SharedPreferences, a URL launcher choosing between Custom Tabs and
 * WebViewActivity, a camera size picker, an encoder registry and factory, and a toString builder.
 * Robolectric supplies the application, package manager and activities. The launcher tests
 * register fake browser components on the shadow package manager before calling openUrl. The size
 * tests share one fake back camera whose size list is unsorted, so every expected order comes from
 * the bridge.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.util.Pair;
import android.util.Size;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceBridgeTest {
    private static final PreferencesOptions DEFAULT = new PreferencesOptions(null);
    /**
     * A loopback http URL; its http scheme is what the fake browser's view filter matches.
     */
    private static final String URL = "http://127.0.0.1/page";
    /**
     * The first flag shows up as enableJavaScript and the second as enableDomStorage in the
     * WebView intent (see the launcher test); no extra headers are sent.
     */
    private static final BrowserOptions PLAIN = new BrowserOptions(false, false, Collections.<String, String>emptyMap());
    private final Application app = RuntimeEnvironment.getApplication();

    private PreferencesApi prefs() {
        // The preferences role; the tests use this object only through the PreferencesApi
        // interface.
        return new ServiceBridge(null, app, new ListCodec(), 12);
    }

    /**
     * cache holds the Activity that openUrl starts intents from; the last launcher test sets it to
     * null to show that no activity means NoActivityException.
     */
    private ServiceBridge launcher(Activity activity) {
        ServiceBridge b = new ServiceBridge(app);
        b.cache = activity;
        return b;
    }

    private static Size s(int w, int h) {
        return new Size(w, h);
    }

    private static List<Size> list(Size... sizes) {
        return Arrays.asList(sizes);
    }

    // Sensor turned 90 degrees, full size 4:3.
    private static ServiceBridge camera() {
        // The six sizes come in no order and cover two ratios, 16:9 and 4:3, with one size below
        // 640x480 and one above 1920x1080, so both filtering and ordering are visible; both format
        // keys get the same list.
        List<Size> sizes = list(s(1280, 720), s(4000, 3000), s(640, 480), s(1920, 1080), s(320, 240), s(1600, 1200));
        Map<Integer, List<Size>> map = new HashMap<>();
        map.put(256, sizes);
        map.put(34, sizes);
        return new ServiceBridge(new BufferConfig("0", BufferConfig.FACING_BACK, 90, map), (Size) null);
    }

    /**
     * Options come as key, value pairs; the UseCase asks for format 34, one of the two keys the
     * camera lists.
     */
    private static List<Size> sizes(ServiceBridge camera, Object... options) {
        MutableOptions o = MutableOptions.create();
        for (int i = 0; i < options.length; i += 2) {
            o.putOption((OptionKey) options[i], options[i + 1]);
        }
        return camera.collectSupportedSizes(new UseCase(o, 34));
    }

    /**
     * A selector bounded at 1280x720; fallbackRule picks how sizes around that bound are ordered
     * or dropped, as the selector tests trace.
     */
    private static SizeSelector rule(int fallbackRule) {
        return new SizeSelector(new SizeStrategy(s(1280, 720), fallbackRule));
    }

    /**
     * Each typed put reads back as the same type, including a long beyond the int range (1L <<
     * 40). A string made of LIST_PREFIX, "!" and JSON is reported as a JSON-encoded list rather
     * than decoded, so getStringListPreference returns null for it, as it does for a plain string.
     * getPreferenceValue tells the three forms apart and returns null for a missing key, as the
     * typed getters do.
     */
    @Test
    public void preferencesRoundTripEachTypeAndTellTheListFormsApart() throws Exception {
        PreferencesApi p = prefs();
        String json = PreferenceValues.LIST_PREFIX + "![\"x\"]";
        p.putBooleanPreference("b", true, DEFAULT);
        p.putStringPreference("s", "text", DEFAULT);
        p.putLongPreference("l", 1L << 40, DEFAULT);
        p.putDoublePreference("d", 2.5, DEFAULT);
        p.putStringListPreference("list", Arrays.asList("x", "y"), DEFAULT);
        p.saveStringPreference("json", json, DEFAULT);
        assertEquals(Boolean.TRUE, p.getBooleanPreference("b", DEFAULT));
        assertEquals("text", p.getStringPreference("s", DEFAULT));
        assertEquals(Long.valueOf(1L << 40), p.getLongPreference("l", DEFAULT));
        assertEquals(Double.valueOf(2.5), p.getDoublePreference("d", DEFAULT));
        assertEquals(Arrays.asList("x", "y"), p.getStringListPreference("list", DEFAULT));
        assertNull(p.getStringListPreference("json", DEFAULT));
        assertNull(p.getStringListPreference("s", DEFAULT));
        assertEquals(StringListEncoding.PLATFORM_ENCODED, p.getPreferenceValue("list", DEFAULT).type);
        StringListResult jsonForm = p.getPreferenceValue("json", DEFAULT);
        assertEquals(StringListEncoding.JSON_ENCODED, jsonForm.type);
        assertEquals(json, jsonForm.jsonEncodedValue);
        assertEquals(StringListEncoding.UNEXPECTED_STRING, p.getPreferenceValue("s", DEFAULT).type);
        assertNull(p.getPreferenceValue("none", DEFAULT));
        assertNull(p.getBooleanPreference("none", DEFAULT));
        assertNull(p.getLongPreference("none", DEFAULT));
    }

    /**
     * With no allow list, every key of the default file comes back decoded, the int 7 included,
     * but neither the string set written directly nor the key in the "other" file does. An allow
     * list of b and n filters each file to its own match. Removing with a null list clears the
     * reported keys and leaves the set, which is never reported, and the other file untouched.
     */
    @Test
    public void allowListsFilterDecodeAndRemoveWithinTheChosenFile() throws Exception {
        PreferencesApi p = prefs();
        PreferencesOptions named = new PreferencesOptions("other");
        p.putDoublePreference("d", 1.5, DEFAULT);
        p.putStringListPreference("list", Arrays.asList("a"), DEFAULT);
        p.putBooleanPreference("b", false, DEFAULT);
        p.putStringPreference("n", "named", named);
        // A null file name is the default preferences file, where older writers may have left ints and sets.
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        defaults.edit().putInt("i", 7).putStringSet("set", Collections.singleton("z")).commit();
        assertEquals(Long.valueOf(7), p.getLongPreference("i", DEFAULT));

        Map<String, Object> all = new HashMap<>();
        all.put("d", 1.5);
        all.put("list", Arrays.asList("a"));
        all.put("b", false);
        all.put("i", 7);
        assertEquals(all, p.getFilteredPreferences(null, DEFAULT));
        assertEquals(all.keySet(), new HashSet<>(p.listFilteredKeys(null, DEFAULT)));
        assertEquals(Collections.singletonMap("b", false), p.getFilteredPreferences(Arrays.asList("b", "n"), DEFAULT));
        assertEquals(Arrays.asList("n"), p.listFilteredKeys(Arrays.asList("b", "n"), named));

        p.removePreferences(Arrays.asList("d"), DEFAULT);
        assertFalse(defaults.contains("d"));
        assertTrue(defaults.contains("b"));
        p.removePreferences(null, DEFAULT);
        assertEquals(Collections.singleton("set"), defaults.getAll().keySet());
        assertEquals("named", p.getStringPreference("n", named));
    }

    @Test
    public void urlOpensInCustomTabsWithAllowedHeadersElseInTheWebView() throws Exception {
        // The fake browser gets a default, browsable http view filter and a Custom Tabs service in
        // the same package; with both registered, isCustomTabsAvailable is true. checkActivities
        // makes starting an activity that nothing resolves fail.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.browser", "org.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        shadowOf(app).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceBridge b = launcher(activity);
        assertTrue(b.isCustomTabsAvailable());

        // A Content-Type header goes along with the Custom Tab in Browser.EXTRA_HEADERS,
        // CustomTabOptions(true) shows as title visibility 1, and a session extra is attached.
        assertTrue(b.openUrl(URL, true, new BrowserOptions(false, false, Collections.singletonMap("Content-Type", "text/plain")),
            new CustomTabOptions(true)));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse(URL), tab.getData());
        assertEquals(1, tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", -1));
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("text/plain", tab.getBundleExtra(Browser.EXTRA_HEADERS).getString("Content-Type"));

        // With JavaScript enabled and an Authorization header, the URL goes to WebViewActivity
        // instead, which receives the URL, both flags and the headers as extras.
        assertTrue(b.openUrl(URL, true, new BrowserOptions(true, false, Collections.singletonMap("Authorization", "x")),
            new CustomTabOptions(true)));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("enableJavaScript", false));
        assertFalse(web.getBooleanExtra("enableDomStorage", true));
        assertEquals("x", web.getBundleExtra(Browser.EXTRA_HEADERS).getString("Authorization"));
    }

    /**
     * Custom Tabs count as unavailable with no browser, and also with a browser whose view filter
     * has no categories and no tabs service. openUrl then falls back to WebViewActivity. Once that
     * activity is removed it returns false, and with no activity in cache it throws
     * NoActivityException.
     */
    @Test
    public void withoutABrowserTheWebViewTakesOverAndWithoutAnyHandlerOrActivityNothingOpens() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        shadowOf(app).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceBridge b = launcher(activity);
        assertFalse(b.isCustomTabsAvailable());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        assertFalse(b.isCustomTabsAvailable());
        pm.removeActivity(browser);

        assertTrue(b.openUrl(URL, true, PLAIN, new CustomTabOptions(false)));
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pm.removeActivity(new ComponentName(app, WebViewActivity.class));
        assertFalse(b.openUrl(URL, true, PLAIN, new CustomTabOptions(false)));
        b.cache = null;
        assertThrows(NoActivityException.class, () -> b.openUrl(URL, true, PLAIN, new CustomTabOptions(false)));
    }

    /**
     * A target ratio of 1 with a 1920x1080 cap lists the 16:9 sizes first and then the 4:3 ones,
     * each largest first, leaving out 4000x3000 for the cap and 320x240 as well. Rule 2 keeps only
     * sizes at or above the 1280x720 bound, smallest first within each ratio group, with the
     * sensor's 4:3 group ahead.
     */
    @Test
    public void sizesFollowTargetRatioAndMaxSizeOrTheSelectorsFallbackRule() {
        ServiceBridge c = camera();
        assertEquals(list(s(1920, 1080), s(1280, 720), s(1600, 1200), s(640, 480)),
            sizes(c, OptionsDefaults.OPTION_TARGET_RATIO, 1, OptionsDefaults.OPTION_MAX_SIZE, s(1920, 1080)));
        assertEquals(list(s(1600, 1200), s(4000, 3000), s(1280, 720), s(1920, 1080)),
            sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, rule(2)));
    }

    /**
     * Rule 0 keeps only the bound itself. Rule 1 lists each ratio group's sizes at or above
     * 1280x720 smallest first, then those below largest first. Rule 3 lists those at or below
     * first, largest first, then those above smallest first. Rule 4 keeps only those at or below.
     * The 4:3 group of the full sensor size leads each time. An unbounded selector with a
     * 1920x1080 cap lists each group largest first and drops 4000x3000.
     */
    @Test
    public void selectorFallbackRulesOrderEachRatioGroupAroundTheBound() {
        ServiceBridge c = camera();
        assertEquals(list(s(1280, 720)), sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, rule(0)));
        assertEquals(list(s(1600, 1200), s(4000, 3000), s(640, 480), s(320, 240), s(1280, 720), s(1920, 1080)),
            sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, rule(1)));
        assertEquals(list(s(640, 480), s(320, 240), s(1600, 1200), s(4000, 3000), s(1280, 720), s(1920, 1080)),
            sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, rule(3)));
        assertEquals(list(s(640, 480), s(320, 240), s(1280, 720)), sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, rule(4)));
        assertEquals(list(s(1600, 1200), s(640, 480), s(320, 240), s(1920, 1080), s(1280, 720)),
            sizes(c, OptionsDefaults.OPTION_SIZE_SELECTOR, new SizeSelector(SizeStrategy.UNBOUNDED),
                OptionsDefaults.OPTION_MAX_SIZE, s(1920, 1080)));
    }

    /**
     * With no target, sizes run largest first by area across both ratios, so 1920x1080 (2073600
     * pixels) comes before 1600x1200 (1920000) and 320x240 is left out. A target size leads with
     * its own ratio group, listing sizes from the target upward smallest first and then smaller
     * ones largest first. The 240x320 target brings 320x240 back, so the lower limit gives way to
     * a smaller target. A default size orders by area around itself without grouping by ratio. A
     * cap that fits only one size returns that size, and a cap below every size throws.
     */
    @Test
    public void targetSizeTurnsOntoTheSensorAndBoundsTheMinimum() {
        ServiceBridge c = camera();
        // A portrait 720x1280 on a display at rotation 0 is 1280x720 on the sensor: 16:9 first.
        assertEquals(list(s(1280, 720), s(1920, 1080), s(1600, 1200), s(4000, 3000), s(640, 480)),
            sizes(c, OptionsDefaults.OPTION_TARGET_SIZE, s(720, 1280), OptionsDefaults.ROTATION, 0));
        assertEquals(list(s(320, 240), s(640, 480), s(1600, 1200), s(4000, 3000), s(1280, 720), s(1920, 1080)),
            sizes(c, OptionsDefaults.OPTION_TARGET_SIZE, s(240, 320)));
        assertEquals(list(s(4000, 3000), s(1920, 1080), s(1600, 1200), s(1280, 720), s(640, 480)), sizes(c));
        assertEquals(list(s(1280, 720), s(1600, 1200), s(1920, 1080), s(4000, 3000), s(640, 480)),
            sizes(c, OptionsDefaults.OPTION_DEFAULT_SIZE, s(1280, 720)));
        assertEquals(list(s(320, 240)), sizes(c, OptionsDefaults.OPTION_MAX_SIZE, s(320, 240)));
        assertThrows(IllegalArgumentException.class, () -> sizes(c, OptionsDefaults.OPTION_MAX_SIZE, s(100, 100)));
    }

    /**
     * Custom sizes come back exactly as given, unsorted and even at 10x10, and the target ratio is
     * ignored. Supported sizes replace the camera's list only for their own format: format 34
     * yields just 1920x1080 and 1280x720, largest first, and the 320x240 given for the other
     * format never appears.
     */
    @Test
    public void customSizesWinAndSupportedSizesReplaceTheCamerasForTheirFormat() {
        ServiceBridge c = camera();
        List<Size> custom = list(s(10, 10), s(4000, 3000));
        assertEquals(custom, sizes(c, OptionsDefaults.OPTION_CUSTOM_SIZES, custom, OptionsDefaults.OPTION_TARGET_RATIO, 1));
        List<Pair<Integer, Size[]>> supported = Arrays.asList(Pair.create(256, new Size[]{s(320, 240)}),
            Pair.create(34, new Size[]{s(1280, 720), s(1920, 1080)}));
        assertEquals(list(s(1920, 1080), s(1280, 720)), sizes(c, OptionsDefaults.OPTION_SUPPORTED_SIZES, supported));
    }

    /**
     * A second registerEncoder for the same type replaces the first in the map held in owner.
     * createEncoder accepts an encoding from the supported set, matched by equal value rather than
     * identity since a new PayloadEncoding("proto") is passed, and refuses others with
     * IllegalArgumentException.
     */
    @Test
    public void encoderRegisteredReplacesItsTypeAndUnsupportedEncodingsAreRefused() throws Exception {
        ServiceBridge registry = new ServiceBridge(15);
        TypeEncoder later = (value, output) -> { };
        registry.registerEncoder(String.class, (value, output) -> { });
        registry.registerEncoder(String.class, later);
        assertSame(later, ((Map<?, ?>) registry.owner).get(String.class));

        PayloadTransformer transformer = event -> new byte[0];
        ServiceBridge factory = new ServiceBridge(Collections.singleton(new PayloadEncoding("proto")), new TransportTarget("cct"),
            new TransportRuntime(null, null, null, null, null), 0);
        factory.createEncoder(new PayloadEncoding("proto"), transformer);
        assertThrows(IllegalArgumentException.class, () -> factory.createEncoder(new PayloadEncoding("json"), transformer));
    }

    /**
     * appendNode prints primitive arrays and nested object arrays by their contents and null as
     * "null"; nodes keep insertion order, and a helper with no nodes prints just its name and
     * empty braces.
     */
    @Test
    public void toStringListsNodesAndUnwrapsNestedArrays() {
        assertEquals("FeatureKey{key=null, feature=null}", new FeatureKey(null, null).toString());
        ServiceBridge helper = new ServiceBridge("Node");
        helper.appendNode("ints", new int[]{1, 2});
        helper.appendNode("nested", new Object[]{new int[]{3}, "a", null});
        helper.appendNode("none", null);
        assertEquals("Node{ints=[1, 2], nested=[[3], a, null], none=null}", helper.toString());
        assertEquals("Empty{}", new ServiceBridge("Empty").toString());
    }
}
