/*
 * Drives the ads debug dialog that Calldorado.showDebugDialog opens on a bare FragmentActivity,
 * without view ids. Each Compose root created is recorded through
 * ViewRootForTest.onViewCreatedCallback. Helpers search the unmerged semantics trees of the
 * attached roots for a node by its text, then climb or scan to the node that holds a click or
 * set-text action. The choreographer stays paused, and idle() moves the main looper clock and lays
 * the roots out, so each action is followed by idle(). Both tests edit an aftercall or in-app
 * panel, reopen the dialog to see the values read back, build the ad config with debug mode on,
 * reset, and check the debugger buttons.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calldorado.Calldorado
import com.calldorado.CalldoradoApplication
import com.pelririx.adssdk.ads.model.ads.ADMOB_NATIVE
import com.pelririx.adssdk.ads.model.ads.GAM_NATIVE
import com.pelririx.adssdk.ads.model.ads.Parallel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs

/** The ads debug screens (J24, J25), driven through the semantics of the Compose roots they show. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class AdsDebugScreenTest {
    /**
     * Each test gets new field values, because JUnit makes a new instance of the class for every
     * test method.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val sdk = CalldoradoApplication.getInstance(app)
    private val debug = sdk.configs.debugConfig
    /**
     * Holds every Compose root created during the test, closed windows included; shown() keeps
     * only the attached ones.
     */
    private val roots = mutableListOf<ViewRootForTest>()
    /**
     * setup() takes the host to resumed, so the dialog fragment can be shown on it at once.
     */
    private val hostController = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    /**
     * A getter, not a stored value, because recreate() swaps in a new activity instance and later
     * lookups must reach the new one.
     */
    private val host get() = hostController.get()

    /**
     * Runs before any test body, so roots created by open() are already caught; with the
     * choreographer paused, frames arrive only when idle() moves the clock.
     */
    init {
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        // Frames come as the clock moves, so the menus' animations end.
        ShadowChoreographer.setPaused(true)
    }

    /** Closed with no frame pending, which Robolectric's reset of the looper would leave unanswered. */
    @After
    fun close() {
        (host.supportFragmentManager.findFragmentByTag("DebugDialog") as DialogFragment).dismissNow()
        // Runs the dismissal's pending work before the looper is reset; the callback is cleared so
        // that roots from later tests do not reach this instance's list.
        idle()
        ViewRootForTest.onViewCreatedCallback = null
    }

    private fun idle() {
        // Five 100 ms steps give 500 ms of looper time for frames to run, and the forced layout
        // keeps node positions and sizes current for box().
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        shown().forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Windows that were closed stay in roots, so attachment decides what is shown.
     */
    private fun shown() = roots.filter { it.view.isAttachedToWindow }

    private fun open() {
        Calldorado.showDebugDialog(host)
        idle()
    }

    /** The debug screen closed and opened again: new view models, values read back from the settings. */
    private fun reopen() {
        (host.supportFragmentManager.findFragmentByTag("DebugDialog") as DialogFragment).dismissNow()
        open()
    }

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        // Depth first, with each parent before its children; selector() relies on this order to
        // take the first clickable node after a title.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return walk(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Text fields report EditableText, and other nodes report Text, whose parts are joined with
     * the default ", "; a node with neither gives null.
     */
    private fun SemanticsNode.text() = (config.getOrNull(SemanticsProperties.EditableText)?.text
        ?: config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text })

    /** The nodes of the newest shown root holding the text, and the node with it. */
    private fun find(text: String): Pair<List<SemanticsNode>, SemanticsNode> = shown().reversed()
        .map(::nodes).firstNotNullOf { all -> all.firstOrNull { it.text() == text }?.let { all to it } }

    /**
     * The sequence starts at the node itself, so a node that holds the wanted action is chosen
     * before any of its ancestors.
     */
    private fun SemanticsNode.up(): Sequence<SemanticsNode> = generateSequence(this) { it.parent }

    private fun click(text: String) {
        // Labels often sit on a child of the clickable element, so the climb stops at the nearest
        // node that has OnClick; action!! fails the test if there is no lambda.
        find(text).second.up().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    private fun type(label: String, value: String) {
        // The label text lies inside the text field, so climbing to the nearest SetText holder
        // reaches the field that the label names.
        find(label).second.up().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        idle()
    }

    /** The text of the field labelled so. */
    private fun field(label: String) = find(label).second.up().first { SemanticsActions.SetText in it.config }.text()

    /**
     * Vertical centre in root coordinates, used to put a check box in the same row as its label.
     */
    private fun SemanticsNode.middle() = positionInRoot.y + size.height / 2

    /** The check box in the label's row. */
    private fun box(label: String): SemanticsNode {
        // Only toggleable nodes from the label's own root are compared; for a label centred at
        // y=120, a box at 118 beats one at 170.
        val (all, node) = find(label)
        return all.filter { SemanticsProperties.ToggleableState in it.config }
            .minBy { abs(it.middle() - node.middle()) }
    }

    /**
     * Off and Indeterminate both count as not ticked.
     */
    private fun ticked(label: String) = box(label).config[SemanticsProperties.ToggleableState] == ToggleableState.On

    private fun tick(label: String) {
        // The box node itself holds OnClick, so no climbing is needed here.
        box(label).config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** The selector of the card with the title: the first clickable node after it. */
    private fun selector(title: String) = find(title).let { (all, node) ->
        all.drop(all.indexOf(node) + 1).first { SemanticsActions.OnClick in it.config }
    }

    /**
     * The card shows its current choice as the first child of the selector that has any text.
     */
    private fun card(title: String) = selector(title).children.firstNotNullOf { it.text() }

    private fun pick(title: String, item: String) {
        // The first click opens the menu. find searches the newest roots first, so the item is
        // matched in the menu if it opens as its own root.
        selector(title).config[SemanticsActions.OnClick].action!!()
        idle()
        click(item)
    }

    private fun assertDebuggersToast() {
        for (button in listOf("Open Applovin mediation debugger", "Open Applovin creative debugger")) {
            // Clearing earlier toasts means the latest toast can only come from this click.
            ShadowToast.reset()
            click(button)
            assertEquals("Please make a call first in order to start the ads sdk", ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Incoming aftercall zone: the panel shows the first profile as "Applovin Native" and the
     * third as "Gam Mrec", as the first test asserts.
     */
    private val incoming = AdZone(AdUtils.AftercallZone.INCOMING.zoneValue,
        listOf(AdProfile("1", "applovin", "NATIVE", "zone-native"), AdProfile("5", "amazon", "MEDIUM_RECTANGLE", "amazon-slot"),
            AdProfile("2", "dfp", "MEDIUM_RECTANGLE", "zone-gam-mrec")))
    /**
     * In-app zone: its profiles show as "Applovin Native" and "Gam Banner" in the second test.
     */
    private val inAppOne = AdZone("in_app_one",
        listOf(AdProfile("3", "applovin", "NATIVE", "in-app-native"), AdProfile("4", "dfp", "BANNER", "in-app-gam-banner")))

    @Test
    fun adsSdkPanelSavesWhatIsTypedForTheAftercallAdsAndShowsItAgain() {
        // Zones are set before opening, so the view models read them when they are created.
        sdk.adConfigManager.setAdZones(listOf(incoming, inAppOne))
        open()
        // Without overrides: the incoming zone's keys and providers, the aftercall config's numbers.
        assertEquals("zone-native", field("Applovin Native"))
        assertEquals(listOf("Applovin Native", "Gam Mrec"), listOf(card("Primary provider"), card("Secondary provider")))
        type("Applovin Native", "debug-native")
        tick("GAM Mrec")
        pick("Primary provider", "AdMob")
        pick("Secondary provider", "Gam Native")
        click("Ads SDK config")
        assertEquals("1", field("Preload amount"))
        type("Preload amount", "4")
        tick("Is preloading enabled")

        // The rest of the test checks that each edit above was saved and read back into new view
        // models.
        reopen()
        assertEquals("debug-native", field("Applovin Native"))
        // The earlier tick turned GAM Mrec off; GAM Native reads as ticked.
        assertEquals(listOf(false, true), listOf(ticked("GAM Mrec"), ticked("GAM Native")))
        assertEquals(listOf("AdMob", "Gam Native"), listOf(card("Primary provider"), card("Secondary provider")))
        click("Ads SDK config")
        assertEquals("4", field("Preload amount"))
        assertTrue(ticked("Is preloading enabled"))
        // Debug overrides reach the built config only with debug mode on.
        debug.isDebugMode = true
        sdk.adConfigManager.buildAdManagerConfig().run {
            // The unticked GAM Mrec gives the mrec unit "nofilll", and the typed preload amount 4
            // becomes numberOfOptional.
            assertEquals(listOf("debug-native", "nofilll", 4, GAM_NATIVE, true),
                listOf(applovinConfig.nativeAdUnitId, gamConfig.mrecAdUnitId, numberOfOptional, secondaryPriorityProvider, isDebugMode))
        }

        // Reset drops the saved edits, so the fields show the zone's values again.
        click("Reset")
        assertEquals("zone-native", field("Applovin Native"))
        assertTrue(ticked("GAM Mrec"))
        assertEquals(listOf("Applovin Native", "Gam Mrec"), listOf(card("Primary provider"), card("Secondary provider")))
        // Rotated (with frames running, which the new window's first layout waits for): the
        // buttons and the share act on the screen made again.
        ShadowChoreographer.setPaused(false)
        idle()
        // The host getter returns the recreated activity, so the later lookups and the chooser
        // check use the new screen.
        hostController.recreate()
        ShadowChoreographer.setPaused(true)
        idle()
        // Both debugger buttons on the recreated screen must still answer with the toast.
        assertDebuggersToast()

        // A line logged to the debug config shows on screen after idle(); find throws if the line
        // is missing.
        debug.logDebug("Ad failed to load: native\n")
        idle()
        find("Ad failed to load: native\n")
        click("Share logs")
        // Share logs starts a chooser on the host, and its wrapped intent carries the whole log as
        // EXTRA_TEXT.
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Ad failed to load: native\n",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun inAppPanelSavesWhatIsTypedForTheInAppAdsAndShowsItAgain() {
        sdk.adConfigManager.setAdZones(listOf(incoming, inAppOne))
        open()
        // Switches to the in-app panel; its fields read the in-app zone.
        click("In-app ads")
        assertEquals("in-app-native", field("Native"))
        assertEquals(listOf("Applovin Native", "Gam Banner"), listOf(card("Primary provider"), card("Secondary provider")))
        type("Native", "debug-in-app")
        // Unticks Mrec, which the built config later shows as "nofilll".
        tick("Mrec")
        pick("Primary provider", "AdMob Native")
        // Switching the Network card to Gam shows the GAM banner field, filled from the zone's
        // banner profile.
        pick("Network", "Gam")
        assertEquals("in-app-gam-banner", field("Banner (Not yet supported by AdsSdk)"))
        click("Ads SDK config")
        tick("Is interstitial reloading enabled")
        // Choosing SEQUENTIAL and then PARALLEL must leave PARALLEL saved, which reopening shows.
        click("SEQUENTIAL")
        click("PARALLEL")

        reopen()
        click("In-app ads")
        assertEquals("debug-in-app", field("Native"))
        assertEquals(listOf(false, true), listOf(ticked("Mrec"), ticked("Native")))
        assertEquals(listOf("AdMob Native", "Gam Banner"), listOf(card("Primary provider"), card("Secondary provider")))
        click("Ads SDK config")
        assertTrue(ticked("Is interstitial reloading enabled"))
        // Only checks that PARALLEL is shown; find throws if it is not.
        find("PARALLEL")
        debug.isDebugMode = true
        // Builds the config from the in-app zones; !! fails the test if nothing is built.
        AdUtils.buildAdManagerConfig(debug, sdk.adConfigManager.getInAppAdZones(), sdk.configs.hostAppConfig)!!.run {
            assertEquals(listOf("debug-in-app", "nofilll", ADMOB_NATIVE, Parallel, true), listOf(applovinConfig.nativeAdUnitId,
                applovinConfig.mrecAdUnitId, primaryPriorityProvider, loadingMode, interConfig!!.isSequential))
        }

        // After reset, the fields show the in-app zone's native key and first provider again.
        click("Reset")
        assertEquals("in-app-native", field("Native"))
        assertEquals("Applovin Native", card("Primary provider"))
        assertDebuggersToast()
    }
}
