/*
 * Robolectric tests of utility objects: ToastUtil's three toast styles and its debug-only toast,
 * KsAdUtil's callbacks and retry budgets, Global's unique id, the isPhone pattern, and LogUtil's
 * chunked HTTP logging. Toast checks read both the message text and the background color of the
 * latest toast.
 */
package com.elvara.movie

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.widget.FrameLayout
import com.elvara.movie.utils.ExtendUtils.isPhone
import com.elvara.movie.utils.Global
import com.elvara.movie.utils.KsAdUtil
import com.elvara.movie.utils.LogUtil
import com.elvara.movie.utils.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The background color is what tells the plain, success and failed styles apart.
     */
    private fun toastColor() = (ShadowToast.getLatestToast().view!!.background as ColorDrawable).color

    @Test
    fun toastsTellPlainSuccessAndFailedApartAndDebugOnlyWhenDebuggable() {
        ToastUtil.show("普通")
        assertEquals("普通" to app.getColor(R.color.toast_bg), latestToastText() to toastColor())
        ToastUtil.showSuccess("成功")
        assertEquals("成功" to app.getColor(R.color.toast_success_bg), latestToastText() to toastColor())
        ToastUtil.showFailed("失败")
        assertEquals("失败" to app.getColor(R.color.toast_failed_bg), latestToastText() to toastColor())
        // debug shows nothing while the app is not debuggable, so the failed toast is still the
        // latest.
        ToastUtil.debug("调试")
        assertEquals("失败", latestToastText())
        // Setting FLAG_DEBUGGABLE at run time is enough for debug to show its toast.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        ToastUtil.debug("调试")
        assertEquals("调试", latestToastText())
    }

    @Test
    fun adsReachTheirCallersActions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The container becomes the content view, so ads load into an attached view.
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val seen = ArrayList<String>()
        // The arguments are the container, then the on-show and on-click callbacks.
        KsAdUtil.loadFeedAd(container, { seen.add("show") }, { seen.add("click") })
        waitFor { seen.contains("show") }
        // The ad is the container's first child; clicking it must fire the click callback.
        container.getChildAt(0).performClick()
        // Callbacks for shown, rewarded and skipped; the seen list below shows skip never fires
        // here.
        KsAdUtil.loadRewardAd(activity, 3, { seen.add("reward show") }, { seen.add("reward") }, { seen.add("skip") })
        waitFor { seen.contains("reward") }
        // The toast expected after dismissal names 2 videos, one less than the 3 passed in.
        ShadowDialog.getLatestDialog().dismiss()
        waitFor { latestToastText() != null }
        assertEquals(listOf("show", "click", "reward show", "reward"), seen)
        assertEquals("再观看并安装体验2个视频，即可获得VIP权限，享受特权", latestToastText())
        KsAdUtil.loadInterstitialAd(activity, 2)
        // The interstitial brings the shown dialogs to 3.
        waitFor { ShadowDialog.getShownDialogs().size == 3 }
        // a shown ad gives its budget back
        KsAdUtil.loadSplashAd(container) { seen.add("splash") }
        waitFor { seen.contains("splash") }
        assertEquals(listOf(3, 3), listOf(KsAdUtil.splashAdRetryCount, KsAdUtil.feedAdRetryCount))
    }

    @Test
    fun spentAdBudgetsSkipAtOnceAndRefill() {
        val container = FrameLayout(app)
        val seen = ArrayList<String>()
        // With a budget of 0, each loader calls its skip callback synchronously and resets its
        // budget to 3, so no waiting is needed.
        KsAdUtil.splashAdRetryCount = 0
        KsAdUtil.loadSplashAd(container) { seen.add("splash") }
        KsAdUtil.feedAdRetryCount = 0
        KsAdUtil.loadFeedAd(container, { seen.add("feed") }, {})
        KsAdUtil.rewardRetryCount = 0
        // A bare Activity is enough, since this path skips at once.
        KsAdUtil.loadRewardAd(Activity(), 1, {}, {}, { seen.add("reward") })
        assertEquals(listOf("splash", "feed", "reward"), seen)
        assertEquals(listOf(3, 3, 3), listOf(KsAdUtil.splashAdRetryCount, KsAdUtil.feedAdRetryCount, KsAdUtil.rewardRetryCount))
        // Back at 3, a new splash load spends one, leaving 2 right after the call.
        KsAdUtil.loadSplashAd(container) { seen.add("splash") }
        assertEquals(2, KsAdUtil.splashAdRetryCount)
    }

    @Test
    fun uniqueIdFollowsTheAndroidIdOrFallsBackToTheBuild() {
        // An ordinary ANDROID_ID becomes a name-based UUID of its bytes, and repeated calls give
        // the same value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc123")
        assertEquals(UUID.nameUUIDFromBytes("abc123".toByteArray()).toString(), Global.getUniqueID())
        assertEquals(Global.getUniqueID(), Global.getUniqueID())
        // An empty id falls back to a build-based value, captured here.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        val fromBuild = Global.getUniqueID()
        // This id value is treated like the empty one: the result equals the build-based id, not a
        // UUID of the id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals(fromBuild, Global.getUniqueID())
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".toByteArray()).toString(), fromBuild)
    }

    @Test
    fun phoneNumbersMatchOnlyElevenDigitsFromThirteen() {
        // Eleven digits starting with 13 or 19 pass; 12 as the first two digits fails, and so do
        // 10 or 12 digits.
        assertTrue("13812345678".isPhone())
        assertTrue("19912345678".isPhone())
        assertFalse("12812345678".isPhone())
        assertFalse("1381234567".isPhone())
        assertFalse("138123456789".isPhone())
    }

    @Test
    fun onlyHttpLogsAreWrittenInPiecesOfTheStatedSize() {
        LogUtil.e("hidden")
        // The 9000 characters split as 3986 + 3986 + 1028 = 9000, so each piece holds at most
        // 3986.
        LogUtil.http("x".repeat(9000))
        val pieces = ShadowLog.getLogsForTag("AutoMovie-Http").map { it.msg.length }
        assertEquals(listOf(3986, 3986, 1028), pieces)
        // No entry under the plain tag shows that e wrote nothing while http logged.
        assertNull(ShadowLog.getLogsForTag("AutoMovie").firstOrNull())
    }
}
