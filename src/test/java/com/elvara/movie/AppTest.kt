/*
 * Robolectric tests of app start and the splash flow. Application startup must configure
 * analytics, screen sizing, the mmkv store, the ad SDK and the database, and must track
 * activities. The splash screen must move on to the search screen, offer an update when the
 * installed version is older, and stay put with a toast when offline. Skins and the font
 * replacement must change what is drawn.
 */
package com.elvara.movie

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.baidu.mobstat.StatService
import com.elvara.movie.ui.activity.SearchActivity
import com.elvara.movie.ui.activity.SplashActivity
import com.elvara.movie.utils.ActivityLifecycleUtil
import com.elvara.movie.utils.AppDatabaseUtil
import com.elvara.movie.utils.SkinManager
import com.elvara.movie.utils.TypefaceUtil
import com.kwad.sdk.api.KsAdSDK
import com.umeng.commonsdk.UMConfigure
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Robolectric has already created and started this application before the test body runs.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        TestServer.server
    }

    @Test
    fun appStartSetsUpItsParts() {
        // Application start must have passed this key and channel to UMConfigure and initialized
        // it.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey)
        assertEquals("YOUR_UMENG_CHANNEL", UMConfigure.channel)
        assertTrue(UMConfigure.initialized)
        assertTrue(AutoSizeConfig.getInstance().isExcludeFontScale)
        // The mmkv folder in filesDir shows the key-value store was initialized.
        assertTrue(File(app.filesDir, "mmkv").isDirectory)
        assertNotNull(KsAdSDK.getLoadManager())
        assertNotNull(AppDatabaseUtil.getInstance().keywordDao())
        // create() alone is enough, because the lifecycle callback adds the activity during
        // onCreate.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertTrue(ActivityLifecycleUtil.activityList.contains(activity))
    }

    @Test
    fun splashRoutesThroughTheAdToTheSearchScreen() {
        // With the network up, setup runs the whole splash flow, which starts the search screen
        // and finishes the splash.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // No update dialog appears at the installed version code; the next test lowers it to 1 to
        // get one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The statistics service must have received the same channel and been started.
        assertEquals("YOUR_UMENG_CHANNEL", StatService.channel)
        assertTrue(StatService.started)
        // the activity stands in portrait, on the skin factory, registered with EventBus
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.requestedOrientation)
        assertTrue(EventBus.getDefault().isRegistered(splash))
    }

    @Test
    fun newerVersionShowsTheUpdateDialog() {
        // Setting the installed versionCode to 1 makes the server's version count as newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 1
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("发现新版本", dialog.title)
        assertEquals("修复搜索结果重复的问题", dialog.message)
        // Pressing the positive button must fire a VIEW intent for the download URL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("http://download.example.com/movie-1.1.apk"), view.data)
    }

    @Test
    fun splashWithoutNetworkStaysAndAFailedUpdateShowsTheAd() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A one-second limit is enough, since the no-network toast comes straight out of setup.
        waitFor(1_000) { latestToastText() != null }
        assertEquals("当前手机无网络，请检查后重启App", latestToastText())
        // Advancing the main clock five seconds shows that no timer moves the splash on while
        // offline.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(splash.isFinishing)
        // a failed update request leads to the splash ad, then to the search screen
        splash.onRequestFailed(-1, "timeout")
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun skinsChangeTheScreen() {
        // The root view is kept so its background can be checked after each skin loads.
        val root = Robolectric.buildActivity(SearchActivity::class.java).setup().get().binding.root
        // Loading a skin must change the background of an already shown screen without recreating
        // it.
        SkinManager.loadSkin(app, SkinManager.SKIN_GIRL)
        assertEquals(app.getColor(R.color.girl_bg), (root.background as ColorDrawable).color)
        SkinManager.loadSkin(app, SkinManager.SKIN_BOY)
        assertEquals(app.getColor(R.color.boy_bg), (root.background as ColorDrawable).color)
    }

    @Test
    fun fontReplacesTheDefaultTypeface() {
        // Typeface.DEFAULT is static; replaceSystemFont must swap it for a different object,
        // checked by identity.
        val before = Typeface.DEFAULT
        TypefaceUtil.replaceSystemFont(app)
        assertNotSame(before, Typeface.DEFAULT)
    }
}
