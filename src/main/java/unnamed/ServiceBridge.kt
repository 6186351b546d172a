/*
 * Combines many unrelated roles in one class: the kind field picks the role, and three untyped
 * slots, owner, helper and cache, hold its state. Each constructor fills those slots differently,
 * and each method casts them back to the types it needs. So a method works only on an instance
 * built by a constructor that stored matching types; on any other instance it fails at a cast. The
 * roles include ranking camera output sizes by aspect ratio and bounds, opening URLs in a Custom
 * Tab or a WebView activity, storing typed values in SharedPreferences as prefix-tagged strings,
 * establishing the VPN tunnel for the platform interface, dispatching layout updates, loading
 * drawables and fonts from a TypedArray, and printing a chain of name/value nodes.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.Rational
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import com.example.ztcp_core.ZtcpVpnService
import io.flutter.plugins.urllauncher.WebViewActivity
import java.io.IOException
import java.net.SocketException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import soldaren.BridgeOptions
import soldaren.BridgeSession
import soldaren.ConnectionOwner
import soldaren.InterfaceUpdateListener
import soldaren.LocalDNSTransport
import soldaren.NeighborUpdateListener
import soldaren.NetworkInterfaceIterator
import soldaren.Notification
import soldaren.PlatformInterface
import soldaren.PlatformUser
import soldaren.ShellSession
import soldaren.StringIterator
import soldaren.TunOptions
import soldaren.WIFIState
import org.xmlpull.v1.XmlPullParserException

class ServiceBridge : InstanceFactory, PreferencesApi, ValueStream, FutureCallback, InstanceProvider, ValueSource,
    PlatformInterface, EncoderRegistry {
    // Selects which of the merged roles this instance plays; the three slots below depend on it.
    @JvmField
    val kind: Int
    @JvmField
    var owner: Any? = null
    @JvmField
    var helper: Any? = null
    @JvmField
    var cache: Any? = null

    /**
     * Kind 6 precomputes the sensor aspect ratio that collectSupportedSizes reads from helper. An
     * explicit size wins. Otherwise the ratio comes from the maximum, under
     * SizeAreaComparator(false), of the sizes supported for format 256; a 4000x3000 entry gives
     * Rational 4/3. An empty list leaves helper null. The ResolutionFilter in cache is built with
     * the same ratio.
     */
    constructor(bufferConfig: BufferConfig, size: Size?) {
        kind = 6
        owner = bufferConfig
        bufferConfig.getFacing()
        bufferConfig.getRotationDegrees()
        val rational: Rational?
        if (size != null) {
            rational = Rational(size.width, size.height)
        } else {
            val list = bufferConfig.getSupportedSizes(256)
            if (list.isEmpty()) {
                rational = null
            } else {
                val size1 = Collections.max(list, SizeAreaComparator(false)) as Size
                rational = Rational(size1.width, size1.height)
            }
        }
        helper = rational
        cache = ResolutionFilter(bufferConfig, rational)
    }

    /**
     * Stores the three slots exactly as given; nothing checks that their types suit the kind.
     */
    constructor(owner: Any?, helper: Any?, cache: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.helper = helper
        this.cache = cache
    }

    /**
     * Kind 18 starts an empty chain for toString. helper and cache both point at a sentinel node
     * of kind 17, whose own cache will hold the first real node. appendNode then grows the chain
     * from cache, which always marks the tail.
     */
    constructor(name: String) {
        kind = 18
        cache = ServiceBridge(17, false)
        helper = cache
        owner = name
    }

    /**
     * Kind 4 keeps the source in owner, a shared flow built with argument 1 in helper, and a state
     * flow that starts at EmptyState.INSTANCE in cache.
     */
    constructor(source: StateSource) {
        kind = 4
        owner = source
        helper = FlowFactory.sharedFlow(1)
        cache = FlowFactory.stateFlow(EmptyState.INSTANCE)
    }

    /**
     * Kind 13 keeps a deque with initial capacity 3 in owner, guarded by the plain lock object in
     * helper, which pollLastFromQueue synchronizes on.
     */
    constructor(factory: ItemFactory) {
        kind = 13
        helper = Any()
        owner = ArrayDeque<Any?>(3)
        cache = factory
    }

    /**
     * Kind 12 keeps the raw context in owner and a ContextHolder wrapping it in helper; cache
     * stays null.
     */
    constructor(context: Context) {
        kind = 12
        val holder = ContextHolder(17, context)
        owner = context
        helper = holder
    }

    /**
     * Kind 9 wraps a TypedArray for getDrawableFromAttr and loadFont. Only recycleTypedArray
     * recycles it, so the caller has to call that once it is done reading.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 9
        owner = context
        helper = array
    }

    /**
     * Sets only kind and ignores the flag, so all three slots start null; the chain nodes of kind
     * 17 depend on that, since a null cache ends the chain.
     */
    constructor(kindValue: Int, flag: Boolean) {
        kind = kindValue
    }

    /**
     * Kind 7 holds the camera that connectOutputEdge passes into output specs, plus a config
     * source in owner.
     */
    constructor(camera: CameraHandle, config: ConfigSource) {
        kind = 7
        helper = camera
        owner = config
    }

    /**
     * Kind 15 is the encoder registry: owner maps types to encoders, helper is a second type map
     * that registerEncoder clears per type, and cache holds the fallback encoder. Any other kind
     * gets only a concurrent queue in owner.
     */
    constructor(kindValue: Int) {
        kind = kindValue
        when (kindValue) {
            15 -> {
                owner = HashMap<Any?, Any?>()
                helper = HashMap<Any?, Any?>()
                cache = DefaultEncoders.FALLBACK
            }
            else -> {
                owner = ConcurrentLinkedQueue<Any?>()
            }
        }
    }

    /**
     * Kind 5 dispatches layout updates: the lock in helper guards the weak map in cache from
     * activity to the last info sent. Weak keys let the map drop an activity once nothing else
     * references it.
     */
    constructor(component: LayoutComponent) {
        kind = 5
        owner = component
        helper = ReentrantLock()
        cache = WeakHashMap<Any?, Any?>()
    }

    /**
     * Kind 14 is the VPN platform interface. The service sits in both owner and helper: delegating
     * hooks read owner, while openTun reads helper and the guard in cache.
     */
    constructor(service: ZtcpVpnService, guard: CoreGuard) {
        kind = 14
        helper = service
        cache = guard
        owner = service
    }

    companion object {
        @JvmStatic
        fun collectAspectRatios(list: ArrayList<Size>): ArrayList<Rational> {
            val list1 = ArrayList<Rational>()
            list1.add(AspectRatios.DEFAULT_LANDSCAPE)
            list1.add(AspectRatios.WIDE_LANDSCAPE)
            val size = list.size
            var i = 0
            l1@ while (i < size) {
                val o = list[i]
                i++
                val size1 = o as Size
                val rational = Rational(size1.width, size1.height)
                if (!list1.contains(rational)) {
                    val size2 = list1.size
                    var i1 = 0
                    while (i1 < size2) {
                        val o1 = list1[i1]
                        i1++
                        if (AspectRatios.matches(o1 as Rational, size1)) {
                            // A match means this size's ratio is already represented, so the size
                            // is skipped without adding anything.
                            continue@l1
                        }
                    }
                    list1.add(rational)
                }
            }
            return list1
        }

        @JvmStatic
        fun targetAspectRatio(i: Int, z: Boolean): Rational? {
            if (i != -1 && i != 0) {
                if (i != 1) {
                    Logger.error("SupportedOutputSizesCollector", "Undefined target aspect ratio: $i")
                    return null
                }
                return if (z) AspectRatios.WIDE_LANDSCAPE else AspectRatios.WIDE_PORTRAIT
            }
            return if (z) AspectRatios.DEFAULT_LANDSCAPE else AspectRatios.DEFAULT_PORTRAIT
        }

        @JvmStatic
        fun groupSizesByRatio(list: ArrayList<Size>): HashMap<Rational, MutableList<Size>> {
            val map = HashMap<Rational, MutableList<Size>>()
            val list1 = collectAspectRatios(list)
            val size = list1.size
            var i = 0
            var i1 = 0
            while (i1 < size) {
                val o = list1[i1]
                i1++
                map[o as Rational] = ArrayList<Size>()
            }
            val size1 = list.size
            while (i < size1) {
                val o = list[i]
                i++
                val size2 = o as Size
                for (rational in map.keys) {
                    if (AspectRatios.matches(rational, size2)) {
                        (map[rational] as MutableList<Size>).add(size2)
                    }
                }
            }
            return map
        }

        @JvmStatic
        fun removeSmallerSizes(list: MutableList<Size>, size: Size, z: Boolean) {
            val list1 = ArrayList<Size>()
            for (i in list.size - 1 downTo 0) {
                val size1 = list[i]
                if (size1.width >= size.width && size1.height >= size.height) {
                    break
                }
                list1.add(0, size1)
            }
            list.removeAll(list1)
            Collections.reverse(list)
            if (z) {
                list.addAll(list1)
            }
        }

        @JvmStatic
        fun removeLargerSizes(list: MutableList<Size>, size: Size, z: Boolean) {
            val list1 = ArrayList<Size>()
            for (i in 0 until list.size) {
                val size1 = list[i]
                if (size1.width <= size.width && size1.height <= size.height) {
                    break
                }
                list1.add(0, size1)
            }
            list.removeAll(list1)
            if (z) {
                list.addAll(list1)
            }
        }

        @JvmStatic
        fun toBundle(map: Map<String, String>): Bundle {
            val bundle = Bundle()
            for (s in map.keys) {
                bundle.putString(s, map[s])
            }
            return bundle
        }
    }

    /**
     * Builds the ordered list of candidate output sizes for a use case. Custom sizes in the
     * options are returned as they are. Otherwise the base list comes from the per-format
     * supported-sizes option, or else from the BufferConfig, sorted with SizeAreaComparator(true).
     * Without a size selector, sizes are clamped between a minimum and a maximum and then ordered
     * by target ratio and target size. With a selector, they are grouped by ratio relative to the
     * sensor ratio in helper, capped by the max size and trimmed by the selector's strategy.
     */
    fun collectSupportedSizes(useCase: UseCase): ArrayList<Size> {
        val bufferConfig = owner as BufferConfig
        val options = useCase as OptionsDefaults
        val list = options.retrieveOptionOrDefault(OptionsDefaults.OPTION_CUSTOM_SIZES, null) as List<Size>?
        val list1: ArrayList<Size>? = if (list != null) ArrayList(list) else null
        if (list1 != null) {
            return list1
        }
        val selector = options.retrieveOptionOrDefault(OptionsDefaults.OPTION_SIZE_SELECTOR, null) as SizeSelector?
        val list2 = options.retrieveOptionOrDefault(OptionsDefaults.OPTION_SUPPORTED_SIZES, null) as List<*>?
        val format = useCase.getInputFormat()
        var second: Array<Size>? = null
        // The supported-sizes option holds pairs of format and Array<Size>. The first pair whose
        // format equals the input format supplies the list; if none matches, the BufferConfig's
        // list for that format is used.
        if (list2 != null) {
            val iterator = list2.iterator()
            while (iterator.hasNext()) {
                val pair = iterator.next() as Pair<*, *>
                if ((pair.first as Int) == format) {
                    second = pair.second as Array<Size>
                    break
                }
            }
        }
        val list3: List<Size>? = if (second == null) null else Arrays.asList(*second)
        val list4 = if (list3 == null) bufferConfig.getSupportedSizes(format) else list3
        val list5 = ArrayList<Size>(list4)
        Collections.sort(list5, SizeAreaComparator(true))
        if (list5.isEmpty()) {
            Logger.warn("SupportedOutputSizesCollector",
                "The retrieved supported resolutions from camera info internal is empty. Format is $format.")
        }
        var i = 0
        if (selector == null) {
            val filter = cache as ResolutionFilter
            // An empty base list returns at once, which keeps the list6[0] read below from
            // throwing.
            if (list5.isEmpty()) {
                return list5
            }
            val list6 = ArrayList<Size>(list5)
            Collections.sort(list6, SizeAreaComparator(true))
            val list7 = ArrayList<Size>()
            val sizeOptions = useCase as OptionsDefaults
            var size: Size? = sizeOptions.retrieveOptionOrDefault(OptionsDefaults.OPTION_MAX_SIZE, null) as Size?
            val size1 = list6[0]
            // The effective maximum is the smaller, by area, of OPTION_MAX_SIZE and the first
            // sorted size. With a max of 4000x3000 (12000000) and a first size of 1920x1080
            // (2073600), the maximum becomes 1920x1080. A missing option means the first size is
            // the maximum.
            if (size != null) {
                val area = SizeUtil.getArea(size1)
                val width = size.width
                if (area < size.height * width) {
                    size = size1
                }
            } else {
                size = size1
            }
            var size2 = filter.getTargetSize(sizeOptions)
            var minSize = SizeUtil.DEFAULT_MIN_SIZE
            val minArea = SizeUtil.getArea(minSize)
            // The minimum starts at DEFAULT_MIN_SIZE. If the maximum is already below that area,
            // the minimum drops to ZERO_SIZE so some size can still pass. If instead the target
            // size is smaller than the default minimum, the target itself becomes the minimum.
            if (SizeUtil.getArea(size) < minArea) {
                minSize = SizeUtil.ZERO_SIZE
            } else if (size2 != null) {
                val width = size2.width
                if (size2.height * width < minArea) {
                    minSize = size2
                }
            }
            val size3 = list6.size
            var i1 = 0
            // Keeps each size whose area lies between the minimum and maximum areas, both ends
            // included, with duplicates dropped and the sorted order kept.
            while (i1 < size3) {
                val o = list6[i1]
                i1++
                val size4 = o
                val a1 = SizeUtil.getArea(size4)
                val width2 = size.width
                if (a1 <= size.height * width2) {
                    val width1 = size4.width
                    if (size4.height * width1 >= SizeUtil.getArea(minSize) && !list7.contains(size4)) {
                        list7.add(size4)
                    }
                }
            }
            if (list7.isEmpty()) {
                throw IllegalArgumentException("All supported output sizes are filtered out according to current resolution selection settings. \nminSize = "
                    + minSize + "\nmaxSize = " + size + "\ninitial size list: " + list6)
            }
            val ratioKey = OptionsDefaults.OPTION_TARGET_RATIO
            val rational: Rational?
            if (sizeOptions.containsOption(ratioKey)) {
                rational = targetAspectRatio(sizeOptions.retrieveOption(ratioKey) as Int, filter.isLandscape)
            } else {
                val size4 = filter.getTargetSize(sizeOptions)
                if (size4 != null) {
                    val list8 = collectAspectRatios(list7)
                    val size5 = list8.size
                    var i2 = 0
                    var found: Rational?
                    do {
                        if (i2 >= size5) {
                            found = Rational(size4.width, size4.height)
                            break
                        }
                        val o = list8[i2]
                        i2++
                        found = o
                    } while (!AspectRatios.matches(found, size4))
                    rational = found
                } else {
                    rational = null
                }
            }
            // With no target size, the default-size option serves as the reference size for the
            // reordering below.
            if (size2 == null) {
                size2 = sizeOptions.retrieveOptionOrDefault(OptionsDefaults.OPTION_DEFAULT_SIZE, null) as Size?
            }
            val list8 = ArrayList<Size>()
            HashMap<Any?, Any?>()
            // With no ratio, the filtered sizes keep their order. A reference size, if there is
            // one, moves the sizes that do not cover it to the end through removeSmallerSizes.
            if (rational == null) {
                list8.addAll(list7)
                if (size2 != null) {
                    removeSmallerSizes(list8, size2, true)
                    return list8
                }
            } else {
                // With a ratio, each bucket is reordered around the reference size. The buckets
                // are then concatenated from the ratio nearest the target outward, as
                // RatioDistanceComparator ranks them using the full-size ratio, and a size already
                // taken from an earlier bucket is skipped.
                val map = groupSizesByRatio(list7)
                if (size2 != null) {
                    for (rational1 in map.keys) {
                        removeSmallerSizes(map[rational1] as MutableList<Size>, size2, true)
                    }
                }
                val list9 = ArrayList<Rational>(map.keys)
                Collections.sort(list9, RatioDistanceComparator(rational, filter.fullSizeRatio))
                val size4 = list9.size
                while (i < size4) {
                    val o = list9[i]
                    i++
                    for (size5 in map[o] as List<Size>) {
                        if (!list8.contains(size5)) {
                            list8.add(size5)
                        }
                    }
                }
            }
            return list8
        }
        val size = (useCase as OptionsDefaults).retrieveOptionOrDefault(OptionsDefaults.OPTION_MAX_SIZE, null) as Size?
        options.getRotation(0)
        if (!(useCase.retrieveOptionOrDefault(UseCase.OPTION_FLAG, java.lang.Boolean.FALSE) as Boolean)) {
            useCase.getInputFormat()
        }
        Logger.debug("SupportedOutputSizesCollector", "useCaseConfig = $useCase, candidateSizes = $list5")
        val sizeSelector = options.retrieveOption(OptionsDefaults.OPTION_SIZE_SELECTOR) as SizeSelector
        val rational = helper as Rational?
        val map = groupSizesByRatio(list5)
        // Picks the orientation of the default ratio: landscape when the sensor ratio is unknown
        // or its numerator is at least its denominator, so 4/3 gives landscape and 3/4 gives
        // portrait.
        val z = rational == null || rational.numerator >= rational.denominator
        val rational1 = targetAspectRatio(0, z)
        val list6 = ArrayList<Rational>(map.keys)
        // The sorted ratio keys are copied into a LinkedHashMap so that later steps and the final
        // flattening visit buckets from the nearest ratio outward.
        Collections.sort(list6, RatioDistanceComparator(rational1, rational))
        val map1 = LinkedHashMap<Rational, MutableList<Size>>()
        val size1 = list6.size
        var i1 = 0
        while (i1 < size1) {
            val o = list6[i1]
            i1++
            val rational2 = o
            map1[rational2] = map[rational2] as MutableList<Size>
        }
        // Drops, in place in every bucket, each size whose area is above the max size's area;
        // sizes of equal area stay.
        if (size != null) {
            SizeUtil.ZERO_SIZE
            val width = size.width
            val i2 = size.height * width
            for (rational2 in map1.keys) {
                val list7 = map1[rational2] as MutableList<Size>
                val list8 = ArrayList<Size>()
                for (size2 in list7) {
                    if (SizeUtil.getArea(size2) <= i2) {
                        list8.add(size2)
                    }
                }
                list7.clear()
                list7.addAll(list8)
            }
        }
        // Applies the strategy to each non-empty bucket, unless the strategy is UNBOUNDED. Rule 0
        // keeps only the exact bound size if the bucket has it. Rules 1 and 2 move or drop sizes
        // that do not cover the bound, and rules 3 and 4 move or drop sizes larger than it. Any
        // other rule value leaves the bucket as it is.
        val strategy = sizeSelector.sizeStrategy
        if (strategy != null) {
            for (rational2 in map1.keys) {
                val list7 = map1[rational2] as MutableList<Size>
                if (list7.isEmpty()) {
                    continue
                }
                val rule = strategy.fallbackRule
                if (strategy !== SizeStrategy.UNBOUNDED) {
                    val boundSize = strategy.boundSize
                    when (rule) {
                        0 -> {
                            val contains = list7.contains(boundSize)
                            list7.clear()
                            if (contains) {
                                list7.add(boundSize)
                            }
                        }
                        1 -> removeSmallerSizes(list7, boundSize, true)
                        2 -> removeSmallerSizes(list7, boundSize, false)
                        3 -> removeLargerSizes(list7, boundSize, true)
                        4 -> removeLargerSizes(list7, boundSize, false)
                    }
                }
            }
        }
        // Flattens the buckets in ratio order and removes duplicates, since one size can sit in
        // several buckets.
        val list7 = ArrayList<Size>()
        val iterator = map1.values.iterator()
        while (iterator.hasNext()) {
            for (size2 in iterator.next()) {
                if (!list7.contains(size2)) {
                    list7.add(size2)
                }
            }
        }
        return list7
    }

    /**
     * owner holds the set of supported encodings, and an encoding outside it throws
     * IllegalArgumentException naming the whole set. Otherwise the result is an EventTransport
     * built from the target in helper and the runtime in cache.
     */
    fun createEncoder(encoding: PayloadEncoding, transformer: PayloadTransformer): EventTransport {
        val set = owner as Set<*>
        if (!set.contains(encoding)) {
            throw IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                encoding, set))
        }
        return EventTransport(helper as TransportTarget, encoding, transformer, cache as TransportRuntime)
    }

    /**
     * Stores the latest info per activity under the lock and returns early when it equals the
     * stored value, so listeners see each distinct value only once. Notification happens after the
     * lock is released, only reaches listeners registered for this activity, and sets lastInfo
     * before calling the consumer. The copy-on-write list lets listeners change during the loop.
     */
    fun updateActivityListener(activity: Activity, info: LayoutInfo) {
        val map = cache as WeakHashMap<Any?, Any?>
        val lock = helper as ReentrantLock
        lock.lock()
        try {
            if (info == map[activity]) {
                return
            }
            map.put(activity, info)
        } finally {
            lock.unlock()
        }
        for (listener in (((owner as LayoutComponent).target as LayoutTracker).listeners as CopyOnWriteArrayList<LayoutListener>)) {
            if (listener.activity != activity) {
                continue
            }
            listener.lastInfo = info
            listener.consumer.accept(info)
        }
    }

    /**
     * Opens s in a Custom Tab when z is true and every header is one a Custom Tab can carry.
     * Otherwise, or when no activity handles the tab intent, it launches the WebView activity with
     * the JavaScript flag, the DOM storage flag and the headers. A null activity in cache throws
     * NoActivityException first. The result is false only when the WebView launch finds no
     * activity.
     */
    fun openUrl(s: String, z: Boolean, browserOptions: BrowserOptions, tabOptions: CustomTabOptions): Boolean {
        val headers = browserOptions.headers
        if (cache as Activity? == null) {
            throw NoActivityException()
        }
        val bundle = toBundle(headers)
        if (z) {
            var blocked = false
            for (s1 in headers.keys) {
                val s2 = s1.lowercase(Locale.US)
                // Header names are compared in lowercase with Locale.US, so Accept-Language and
                // accept-language are treated the same.
                when (s2) {
                    "accept", "content-language", "content-type", "accept-language" -> continue
                    else -> {
                        blocked = true
                    }
                }
                if (blocked) {
                    break
                }
            }
            // Custom Tabs can only carry these headers; any other header falls back to the WebView.
            if (!blocked) {
                val uri = Uri.parse(s)
                val context = cache as Activity
                val intent = Intent("android.intent.action.VIEW")
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", if (tabOptions.showTitle) 1 else 0)
                val hasExtra = intent.hasExtra("android.support.customtabs.extra.SESSION")
                var bundle1: Bundle? = null
                // A fresh intent never has the session extra yet, so a null session binder is
                // always stored here.
                if (!hasExtra) {
                    val bundle2 = Bundle()
                    bundle2.putBinder("android.support.customtabs.extra.SESSION", null)
                    intent.putExtras(bundle2)
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                intent.putExtras(Bundle())
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                val adjustedDefault = LocaleList.getAdjustedDefault()
                val s1: String? = if (adjustedDefault.size() > 0) adjustedDefault.get(0).toLanguageTag() else null
                if (!TextUtils.isEmpty(s1)) {
                    val bundleExtra: Bundle = if (intent.hasExtra("com.android.browser.headers")) {
                        intent.getBundleExtra("com.android.browser.headers")!!
                    } else {
                        Bundle()
                    }
                    if (!bundleExtra.containsKey("Accept-Language")) {
                        bundleExtra.putString("Accept-Language", s1)
                        intent.putExtra("com.android.browser.headers", bundleExtra)
                    }
                }
                // ActivityOptions are built only on API 34 and newer. From API 36 they also allow
                // background interaction unless the intent sets the disable extra. On older
                // releases startActivity gets a null options bundle.
                val i = Build.VERSION.SDK_INT
                var options: ActivityOptions? = null
                if (i >= 34) {
                    options = ActivityOptions.makeBasic()
                    ActivityOptionsApi34.configure(options)
                }
                if (i >= 36) {
                    if (options == null) {
                        options = ActivityOptions.makeBasic()
                    }
                    ActivityOptionsApi36.setBackgroundInteractionAllowed(options,
                        !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false))
                }
                if (options != null) {
                    bundle1 = options.toBundle()
                }
                intent.putExtra("com.android.browser.headers", bundle)
                // ActivityNotFoundException is swallowed so that control falls through to the
                // WebView launch below.
                try {
                    intent.data = uri
                    context.startActivity(intent, bundle1)
                    return true
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
        val activity = cache as Activity
        val enableJavaScript = browserOptions.enableJavaScript
        val enableDomStorage = browserOptions.enableDomStorage
        val intent = Intent(activity, WebViewActivity::class.java)
            .putExtra("url", s).putExtra("enableJavaScript", enableJavaScript)
            .putExtra("enableDomStorage", enableDomStorage).putExtra("com.android.browser.headers", bundle)
        try {
            (cache as Activity).startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }

    fun recycleTypedArray() {
        (helper as TypedArray).recycle()
    }

    /**
     * Reports whether any package offers a Custom Tabs service. The only candidate is the package
     * that resolves a plain http VIEW intent, and the result is true as soon as that package also
     * resolves the Custom Tabs service action. With no such package the candidate list is empty,
     * so the method logs a hint on Android 11 and newer and returns false.
     */
    fun isCustomTabsAvailable(): Boolean {
        val context = owner as Context
        val list: List<String>? = emptyList()
        val packageManager: PackageManager = context.packageManager
        var list1: List<String> = if (list == null) ArrayList() else list
        val info: ResolveInfo? = packageManager.resolveActivity(
            Intent("android.intent.action.VIEW", Uri.parse("http://")), 0)
        if (info != null) {
            val packageName = info.activityInfo.packageName
            val list2 = ArrayList<String>(list1.size + 1)
            list2.add(packageName)
            if (list != null) {
                list2.addAll(list)
            }
            list1 = list2
        }
        val intent = Intent("android.support.customtabs.action.CustomTabsService")
        val iterator = list1.iterator()
        var s: String?
        do {
            if (!iterator.hasNext()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.w("CustomTabsClient",
                        "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.")
                }
                s = null
                break
            }
            s = iterator.next()
            intent.setPackage(s)
        } while (packageManager.resolveService(intent, 0) == null)
        return s != null
    }

    /**
     * Appends a name/value node at the tail of the chain started by the kind 18 constructor. The
     * current tail's cache is linked to the new node and cache then moves to it, so toString
     * prints nodes in the order they were appended.
     */
    fun appendNode(s: String, o: Any?) {
        val node = ServiceBridge(17, false)
        (cache as ServiceBridge).cache = node
        cache = node
        node.helper = o
        node.owner = s
    }

    /**
     * Ignores the surface and forwards the pending future in owner to the completer in helper on
     * the direct executor.
     */
    override fun onSurface(o: Any?) {
        val surface = o as Surface
        FutureUtils.propagateResult(true, owner as PendingFuture, helper as FutureCompleter, ExecutorPool.directExecutor())
    }

    /**
     * Forwards to the VPN service held in owner.
     */
    override fun autoDetectInterfaceControl(i: Int) {
        (owner as ZtcpVpnService).autoDetectInterfaceControl(i)
    }

    /**
     * Returns the stored keys that PreferenceValues.isAllowed accepts for the optional allow list,
     * in the map's iteration order. A null list is passed on as null rather than as an empty set,
     * so isAllowed decides what no list means.
     */
    override fun listFilteredKeys(list: List<String>?, options: PreferencesOptions): List<String> {
        val all: Map<String, *> = getPreferences(options).all
        val map = LinkedHashMap<String, Any?>()
        for (entry in all.entries) {
            val key = entry.key
            if (PreferenceValues.isAllowed(key, entry.value, if (list != null) list.toSet() else null)) {
                map[entry.key] = entry.value
            }
        }
        return map.keys.toList()
    }

    /**
     * Wraps the collector with the transform in helper and the state in cache, then collects the
     * upstream stream in owner through that wrapper.
     */
    override suspend fun collect(collector: ValueCollector) {
        val source = owner as ValueStream
        val transforming = TransformingCollector(collector, helper as ValueTransform, cache as TransformState)
        source.collect(transforming)
    }

    override fun cancelNotification(s: String, i: Int) {}

    override fun checkPlatformShell() {
        (owner as ZtcpVpnService).checkPlatformShell()
        throw NullPointerException()
    }

    override fun clearDNSCache() {}

    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        (owner as ZtcpVpnService).closeDefaultInterfaceMonitor(listener)
    }

    override fun closeNeighborMonitor(listener: NeighborUpdateListener) {}

    override fun createBridge(options: BridgeOptions): BridgeSession {
        (owner as ZtcpVpnService).createBridge(options)
        throw NullPointerException()
    }

    /**
     * Same filtering as listFilteredKeys, but returns values decoded by PreferenceValues.decode
     * with the codec in cache. Null values are left out, and a HashMap does not keep order.
     */
    override fun getFilteredPreferences(list: List<String>?, options: PreferencesOptions): Map<String, Any?> {
        val all: Map<String, *> = getPreferences(options).all
        val map = HashMap<String, Any?>()
        for (entry in all.entries) {
            if (PreferenceValues.isAllowed(entry.key, entry.value, if (list != null) list.toSet() else null)) {
                val value = entry.value
                if (value != null) {
                    val key = entry.key
                    val o = PreferenceValues.decode(value, cache as ListCodec)
                    map[key] = o
                }
            }
        }
        return map
    }

    override fun putStringPreference(s: String, s1: String, options: PreferencesOptions) {
        getPreferences(options).edit().putString(s, s1).apply()
    }

    /**
     * putDoublePreference stores doubles as tagged strings, so the value is read as a string and
     * decoded. If the key holds a non-string type, getString throws ClassCastException.
     */
    override fun getDoublePreference(s: String, options: PreferencesOptions): Double? {
        val preferences = getPreferences(options)
        if (preferences.contains(s)) {
            val o = PreferenceValues.decode(preferences.getString(s, "")!!, cache as ListCodec)
            return o as Double
        }
        return null
    }

    override fun findConnectionOwner(i: Int, s: String, i1: Int, s1: String, i2: Int): ConnectionOwner {
        (owner as ZtcpVpnService).findConnectionOwner(i, s, i1, s1, i2)
        throw NullPointerException()
    }

    override fun putBooleanPreference(s: String, z: Boolean, options: PreferencesOptions) {
        getPreferences(options).edit().putBoolean(s, z).apply()
    }

    /**
     * Serves as a provider. Kind 0 builds a SchedulerTask from the context, event store and
     * scheduler config supplied by the three slots, passing 24 and false through unchanged. Any
     * other kind builds a TransportRuntime from new wall and monotonic clocks plus the scheduler,
     * uploader and initializer the slots supply. Every call constructs a new object.
     */
    override fun get(): Any? {
        return when (kind) {
            0 -> {
                val context = (owner as LazyProvider).get() as Context
                val store = (helper as LazyProvider).get() as EventStore
                val config = (cache as SingletonProvider).get() as SchedulerConfig
                SchedulerTask(context, store, config, 24, false)
            }
            else -> {
                val wallClock = WallTimeClock()
                val uptimeClock = MonotonicClock(5)
                val scheduler = (owner as SchedulerProvider).get() as WorkScheduler
                val uploader = (helper as UploaderProvider).get() as Uploader
                val initializer = (cache as LazyInstance).get() as LazyInstance
                TransportRuntime(wallClock, uptimeClock, scheduler, uploader, initializer)
            }
        }
    }

    @Throws(SocketException::class)
    override fun getInterfaces(): NetworkInterfaceIterator {
        return (owner as ZtcpVpnService).getInterfaces()
    }

    @Throws(IOException::class)
    override fun putStringListPreference(s: String, list: List<*>, options: PreferencesOptions) {
        // A list is stored as the fixed prefix followed by the codec's encoding of it, which lets
        // getStringListPreference and getPreferenceValue tell it apart from plain strings.
        val s1 = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu".plus((cache as ListCodec).encodeList(list))
        getPreferences(options).edit().putString(s, s1).apply()
    }

    override fun includeAllNetworks(): Boolean {
        return false
    }

    override fun getStringListPreference(s: String, options: PreferencesOptions): ArrayList<String>? {
        val preferences = getPreferences(options)
        if (preferences.contains(s)) {
            val string = preferences.getString(s, "")!!
            // Only values with the bare prefix are decoded. The prefix followed by '!' is the form
            // getPreferenceValue reports as JSON-encoded, so it is left alone here and the method
            // returns null. Non-string elements of the decoded list are dropped.
            if (string.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")
                && !string.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                val iterable = PreferenceValues.decode(preferences.getString(s, "")!!, cache as ListCodec) as List<*>?
                if (iterable != null) {
                    val list = ArrayList<String>()
                    for (o in iterable) {
                        if (o is String) {
                            list.add(o)
                        }
                    }
                    return list
                }
            }
        }
        return null
    }

    /**
     * Matching keys are collected first and then removed through one editor, so the map is not
     * changed while it is iterated. apply writes the change asynchronously.
     */
    override fun removePreferences(list: List<String>?, options: PreferencesOptions) {
        val preferences = getPreferences(options)
        val editor = preferences.edit()
        val all: Map<String, *> = preferences.all
        val list1 = ArrayList<String>()
        for (s in all.keys) {
            if (PreferenceValues.isAllowed(s, all[s], if (list != null) list.toSet() else null)) {
                list1.add(s)
            }
        }
        val iterator = list1.iterator()
        while (iterator.hasNext()) {
            val o = iterator.next()
            editor.remove(o)
        }
        editor.apply()
    }

    /**
     * Each call returns a new DnsTransportFactory built with 26 and the service in owner.
     */
    override fun localDNSTransport(): LocalDNSTransport {
        val service = owner as ZtcpVpnService
        return DnsTransportFactory(26, service)
    }

    override fun lookupSFTPServer(): String {
        (owner as ZtcpVpnService).lookupSFTPServer()
        throw NullPointerException()
    }

    override fun lookupUser(s: String): PlatformUser {
        (owner as ZtcpVpnService).lookupUser(s)
        throw NullPointerException()
    }

    /**
     * Classifies a stored string. The prefix followed by '!' returns the raw string tagged
     * JSON_ENCODED; the bare prefix returns no string, tagged PLATFORM_ENCODED; anything else is
     * tagged UNEXPECTED_STRING; a missing key gives null. The '!' check has to come first, because
     * those strings also start with the bare prefix.
     */
    override fun getPreferenceValue(s: String, options: PreferencesOptions): StringListResult? {
        val preferences = getPreferences(options)
        if (preferences.contains(s)) {
            val string = preferences.getString(s, "")!!
            if (string.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                return StringListResult(string, StringListEncoding.JSON_ENCODED)
            }
            if (string.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")) {
                return StringListResult(null, StringListEncoding.PLATFORM_ENCODED)
            }
            return StringListResult(null, StringListEncoding.UNEXPECTED_STRING)
        }
        return null
    }

    override fun getStringPreference(s: String, options: PreferencesOptions): String? {
        val preferences = getPreferences(options)
        // A key stored as a non-string type makes getString throw ClassCastException.
        if (preferences.contains(s)) {
            return preferences.getString(s, "")
        }
        return null
    }

    override fun saveStringPreference(s: String, s1: String, options: PreferencesOptions) {
        getPreferences(options).edit().putString(s, s1).apply()
    }

    override fun openShellSession(user: PlatformUser, s: String, iterator: StringIterator, s1: String, i: Int, i1: Int): ShellSession {
        (owner as ZtcpVpnService).openShellSession(user, s, iterator, s1, i, i1)
        throw NullPointerException()
    }

    /**
     * Builds and establishes the VPN interface and returns its file descriptor, or calls
     * Assertions.fail and returns 0 on any failure. The start token and the guard's active flag
     * are checked before building and again after establishing. So a start cancelled in between
     * stops the new lease and publishes the status instead of handing the descriptor to the core.
     */
    override fun openTun(options: TunOptions): Int {
        val service = helper as ZtcpVpnService
        val guard = cache as CoreGuard
        if (service.startToken === guard.token && guard.isActive.invoke() as Boolean) {
            // VpnService.prepare returns null only when VPN permission is already granted;
            // otherwise nothing is built.
            if (VpnService.prepare(service) == null) {
                val builder = service.Builder().setSession("ZTCP").setMtu(options.mtu)
                val inet4Address = options.inet4Address
                while (inet4Address.hasNext()) {
                    val prefix = inet4Address.next()
                    builder.addAddress(prefix.address(), prefix.prefix())
                }
                val inet6Address = options.inet6Address
                while (inet6Address.hasNext()) {
                    val prefix = inet6Address.next()
                    builder.addAddress(prefix.address(), prefix.prefix())
                }
                if (options.autoRoute) {
                    val dnsServerAddress = options.dnsServerAddress
                    if (!dnsServerAddress.hasNext()) {
                        Assertions.fail("The core did not supply a DNS address")
                        return 0
                    }
                    while (dnsServerAddress.hasNext()) {
                        builder.addDnsServer(dnsServerAddress.next())
                    }
                    val inet4RouteAddress = options.inet4RouteAddress
                    if (inet4RouteAddress.hasNext()) {
                        while (inet4RouteAddress.hasNext()) {
                            val prefix = inet4RouteAddress.next()
                            builder.addRoute(prefix.address(), prefix.prefix())
                        }
                    } else {
                        builder.addRoute("0.0.0.0", 0)
                    }
                    val inet6RouteAddress = options.inet6RouteAddress
                    if (inet6RouteAddress.hasNext()) {
                        while (inet6RouteAddress.hasNext()) {
                            val prefix = inet6RouteAddress.next()
                            builder.addRoute(prefix.address(), prefix.prefix())
                        }
                    } else if (options.inet6Address.hasNext()) {
                        builder.addRoute("::", 0)
                    }
                }
                val descriptor: ParcelFileDescriptor? = builder.establish()
                if (descriptor != null) {
                    val state = service.tunState
                    val token = guard.token
                    // The lease swap and the clearing of stopped happen together under the state's
                    // monitor, and the previous lease's descriptor is closed inside the same
                    // block.
                    synchronized(state) {
                        val previous = state.current
                        // Each new descriptor gets the next generation number; the old one is closed.
                        state.current = TunLease(descriptor, token, ++state.generation)
                        state.stopped = false
                        if (previous != null) {
                            state.closeDescriptor(previous.fd)
                        }
                    }
                    service.publishTunStatus()
                    if (service.startToken === guard.token && guard.isActive.invoke() as Boolean) {
                        return descriptor.fd
                    }
                    val currentState = service.tunState
                    val currentToken = guard.token
                    // The stop passes whether the service is blocked with lockdown active,
                    // together with the guard's token.
                    currentState.stop(service.blocked && service.isLockdownActive(), currentToken)
                    service.publishTunStatus()
                    Assertions.fail("Cancelled native TUN establishment")
                    return 0
                }
                Assertions.fail("VpnService.Builder.establish returned null")
                return 0
            }
            Assertions.fail("VPN permission missing")
            return 0
        }
        Assertions.fail("Cancelled native TUN start")
        return 0
    }

    override fun putLongPreference(s: String, l: Long, options: PreferencesOptions) {
        getPreferences(options).edit().putLong(s, l).apply()
    }

    /**
     * The default of true is never returned, because contains was checked first.
     */
    override fun getBooleanPreference(s: String, options: PreferencesOptions): Boolean? {
        val preferences = getPreferences(options)
        if (preferences.contains(s)) {
            return preferences.getBoolean(s, true)
        }
        return null
    }

    override fun getLongPreference(s: String, options: PreferencesOptions): Long? {
        val preferences = getPreferences(options)
        if (preferences.contains(s)) {
            // Values written as Int are read back as Long.
            val l: Long = try {
                preferences.getLong(s, 0L)
            } catch (e: ClassCastException) {
                preferences.getInt(s, 0).toLong()
            }
            return l
        }
        return null
    }

    override fun readSystemSSHHostKey(): String {
        (owner as ZtcpVpnService).readSystemSSHHostKey()
        throw NullPointerException()
    }

    override fun readWIFIState(): WIFIState? {
        return null
    }

    /**
     * Puts the encoder for the type into owner's map and removes any entry for the same type from
     * helper's map, so a type is registered in only one of the two maps. Returning this allows
     * chained calls.
     */
    override fun registerEncoder(type: Class<*>, encoder: TypeEncoder): EncoderRegistry {
        (owner as HashMap<Any?, Any?>)[type] = encoder
        (helper as HashMap<Any?, Any?>).remove(type)
        return this
    }

    override fun registerMyInterface(s: String) {}

    /**
     * A CancellationException completes the completer exceptionally with a
     * FutureCancelledException whose message is the name in cache followed by " cancelled.".
     */
    override fun onFailure(e: Throwable) {
        val cancelled = e is CancellationException
        val completer = helper as FutureCompleter
        if (cancelled) {
            Checks.checkState(null, completer.setException(FutureCancelledException((cache as String).plus(" cancelled."), e)))
            return
        }
        completer.set(null)
    }

    override fun sendNotification(notification: Notification) {
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        (owner as ZtcpVpnService).startDefaultInterfaceMonitor(listener)
    }

    override fun startNeighborMonitor(listener: NeighborUpdateListener) {
        (owner as ZtcpVpnService).startNeighborMonitor(listener)
        throw NullPointerException()
    }

    override fun putDoublePreference(s: String, d: Double, options: PreferencesOptions) {
        // Stored as a fixed prefix followed by Double.toString, so 1.5 becomes the prefix plus
        // "1.5". That is the string getDoublePreference passes to PreferenceValues.decode.
        getPreferences(options).edit().putString(s, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + d).apply()
    }

    override fun tailscaleHostname(): String {
        return ""
    }

    /**
     * For kind 18, prints the name, then each node's name=value pair inside braces in append
     * order; the sentinel is skipped. A name Foo with nodes (a, 1) and (null, 2) prints Foo{a=1,
     * 2}. An array value goes through deepToString with its outer brackets cut off, so an int
     * array of 1 and 2 prints as [1, 2].
     */
    override fun toString(): String {
        return when (kind) {
            18 -> {
                val builder = StringBuilder(32)
                builder.append(owner as String)
                builder.append('{')
                var node = (helper as ServiceBridge).cache as ServiceBridge?
                var s = ""
                while (node != null) {
                    val o = node.helper
                    builder.append(s)
                    val s1 = node.owner as String?
                    if (s1 != null) {
                        builder.append(s1)
                        builder.append('=')
                    }
                    if (o != null && o.javaClass.isArray) {
                        val s2 = Arrays.deepToString(arrayOf(o))
                        builder.append(s2, 1, s2.length - 1)
                    } else {
                        builder.append(o)
                    }
                    node = node.cache as ServiceBridge?
                    s = ", "
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Links an output edge to the input edge's surface. It must run on the main thread, on an open
     * edge that is not linked yet. It builds an output spec from the input resolution and the
     * OutConfig's crop, rotation and mirroring; the camera is included only when the input edge
     * carries a camera transform. It then chains the deferred surface future into surface-output
     * creation on the main executor and attaches a callback bound to this node.
     */
    fun connectOutputEdge(inputEdge: SurfaceEdge, entry: Map.Entry<*, *>) {
        val value = entry.value as SurfaceEdge
        Logger.debug("SurfaceProcessorNode", "     -> outputEdge = $value")
        val resolution = inputEdge.streamSpec.resolution
        val cropRect = (entry.key as OutConfig).cropRect
        val camera = if (inputEdge.hasCameraTransform) helper as CameraHandle else null
        val rotation = (entry.key as OutConfig).rotationDegrees
        val mirroring = (entry.key as OutConfig).mirroring
        val outputSpec = SurfaceOutputSpec(resolution, cropRect, camera, rotation, mirroring)
        val format = (entry.key as OutConfig).format
        ThreadChecks.checkMainThread()
        value.checkNotClosed()
        Checks.checkState("Consumer can only be linked once.", !value.consumerLinked)
        // The flag is set before the asynchronous work starts, so a second call fails the check
        // even while the first is still pending.
        value.consumerLinked = true
        val deferred = value.deferredSurface
        val future = FutureUtils.chainAsync(deferred.getSurfaceFuture(),
            SurfaceOutputFactory(value, deferred, format, outputSpec, null), ExecutorPool.mainExecutor())
        val callback = EdgeCallback(this, value, 18, false)
        val executor = ExecutorPool.mainExecutor()
        future.addListener(CallbackRunner(0, future, callback), executor)
    }

    /**
     * Fixed answers to the capability queries: not under a network extension, platform auto-detect
     * interface control enabled, and no platform bridge or shell.
     */
    override fun underNetworkExtension(): Boolean {
        return false
    }

    override fun usePlatformAutoDetectInterfaceControl(): Boolean {
        return true
    }

    override fun usePlatformBridge(): Boolean {
        return false
    }

    override fun usePlatformShell(): Boolean {
        return false
    }

    /**
     * Every preference method above goes through here, so options.fileName picks the file on each
     * call, and the Context is read from helper.
     */
    fun getPreferences(options: PreferencesOptions): SharedPreferences {
        val fileName = options.fileName
        val context = helper as Context
        if (fileName == null) {
            // A null file name selects the "<package>_preferences" file, the one
            // PreferenceManager.getDefaultSharedPreferences uses.
            val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            return sharedPreferences
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * Removes the newest element under the lock object in helper. An empty deque makes removeLast
     * throw NoSuchElementException, and a null helper throws before the lock is taken.
     */
    fun pollLastFromQueue(): Any? {
        synchronized(helper!!) {
            return (owner as ArrayDeque<Any?>).removeLast()
        }
    }

    /**
     * A nonzero resource id is resolved through ResourceManager using the context in owner. A
     * missing attribute or an id of 0 falls back to the TypedArray's own getDrawable.
     */
    fun getDrawableFromAttr(i: Int): Drawable? {
        val array = helper as TypedArray
        if (array.hasValue(i)) {
            val resourceId = array.getResourceId(i, 0)
            if (resourceId != 0) {
                val context = owner as Context
                return ResourceManager.get().getDrawable(context, resourceId)
            }
        }
        return array.getDrawable(i)
    }

    /**
     * Loads the font named by attribute i; i1 is part of the cache key and is passed on to
     * typeface creation. With no resource id, or when the context is restricted, it returns null
     * without calling back. Otherwise the value must be a path under res/. A cached typeface is
     * returned and also posted to the callback on the main looper; an XML family goes to
     * createFromFamily; a font file is created, cached and posted. Every failure calls onFailed
     * and returns null.
     */
    fun loadFont(i: Int, i1: Int, callback: FontCallback): Typeface? {
        val resourceId = (helper as TypedArray).getResourceId(i, 0)
        var typeface: Typeface? = null
        if (resourceId != 0) {
            // One TypedValue is created lazily and reused across calls on the same instance.
            if (cache as TypedValue? == null) {
                cache = TypedValue()
            }
            val context = owner as Context
            val value = cache as TypedValue
            val typedValues = FontResources.TYPED_VALUES
            if (!context.isRestricted) {
                val resources: Resources = context.resources
                resources.getValue(resourceId, value, true)
                val string = value.string
                // A resource whose value has no string is not a font, and
                // Resources.NotFoundException is thrown naming it with its id in hex.
                if (string == null) {
                    throw Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                        + Integer.toHexString(resourceId) + ") is not a Font: " + value)
                }
                val s = string.toString()
                if (!s.startsWith("res/")) {
                    callback.onFailed()
                } else {
                    val assetCookie = value.assetCookie
                    val typefaceCache = TypefaceLoader.cache
                    val typeface1 = typefaceCache.get(TypefaceLoader.createCacheKey(resources, resourceId, s, assetCookie, i1)) as Typeface?
                    if (typeface1 != null) {
                        Handler(Looper.getMainLooper()).post(CallbackTask(27, callback, typeface1))
                        typeface = typeface1
                    } else {
                        try {
                            // The extension check is done in lowercase, so a path ending in .XML
                            // is also parsed as a font family.
                            if (s.lowercase().endsWith(".xml")) {
                                val family = FontXmlParser.parse(resources.getXml(resourceId), resources)
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag")
                                    callback.onFailed()
                                    return typeface
                                }
                                return TypefaceLoader.createFromFamily(context, family, resources, resourceId, s, value.assetCookie, i1, callback)
                            }
                            val assetCookie1 = value.assetCookie
                            // The cache key uses the asset cookie read just before creation, and
                            // only a non-null typeface is cached, so failures are retried on the
                            // next call.
                            val typeface2 = TypefaceLoader.impl.createFromResourcesFile(context, resources, resourceId, s, i1)
                            if (typeface2 != null) {
                                typefaceCache.put(TypefaceLoader.createCacheKey(resources, resourceId, s, assetCookie1, i1), typeface2)
                            }
                            if (typeface2 != null) {
                                Handler(Looper.getMainLooper()).post(CallbackTask(27, callback, typeface2))
                            } else {
                                callback.onFailed()
                            }
                            return typeface2
                        } catch (e: XmlPullParserException) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".plus(s), e)
                        } catch (e: IOException) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".plus(s), e)
                        }
                        callback.onFailed()
                    }
                }
                return typeface
            }
        }
        return null
    }
}
