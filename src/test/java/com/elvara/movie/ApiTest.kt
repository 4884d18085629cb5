/*
 * Robolectric tests of the request path against the local server. The config requests from
 * GuidViewModel and MainViewModel must land in configData, with the loading dialog hidden again
 * afterwards. A BaseFragment subclass must build its view, register on EventBus and survive a
 * back-stack round trip. Failure codes and exceptions must become toasts. Gson must read nulls as
 * empty strings, and the OkHttp interceptor must add device headers.
 */
package com.elvara.movie

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elvara.movie.base.BaseFragment
import com.elvara.movie.model.entity.AppConfigBean
import com.elvara.movie.model.entity.UpdateBean
import com.elvara.movie.ui.activity.SearchActivity
import com.elvara.movie.utils.HttpParamsInterceptor
import com.elvara.movie.utils.MyTypeAdapterFactory
import com.elvara.movie.viewmodel.GuidViewModel
import com.elvara.movie.viewmodel.MainViewModel
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * Expected config from the server, compared by equals with configData.
     */
    private val config = AppConfigBean("http://download.example.com/cover.png", 1, "http://download.example.com/")

    /**
     * Minimal fragment whose initView starts a config request, so attaching it exercises
     * BaseFragment's view and request wiring.
     */
    class ConfigFragment : BaseFragment() {
        val model by viewModel<MainViewModel>(this)
        // Declared as a getter, so each read creates a new TextView.
        override val rootView: View? get() = TextView(requireContext()).apply { text = "config" }
        override fun initView(savedInstanceState: Bundle?) {
            model.getConfig(requireContext().packageName)
        }
    }

    @Before
    fun startServer() {
        // Reading the lazy property starts the server once per JVM and sets the base and search
        // URL properties before any screen is built.
        TestServer.server
    }

    /**
     * setup() drives the activity through create, start and resume, so the screen is laid out
     * before use.
     */
    private fun searchScreen() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    @Test
    fun configReachesConfigDataWithTheLoadingDialog() {
        val activity = searchScreen()
        val model by with(activity) { activity.viewModel<GuidViewModel>(activity) }
        model.getConfig(activity.packageName)
        // waitFor pumps the main looper until the coroutine has set the value, failing after ten
        // seconds.
        waitFor { model.configData.value != null }
        assertEquals(config, model.configData.value)
        // The latest dialog must be the tip dialog and no longer showing, meaning hideLoading ran
        // after the response.
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fragmentShowsItsViewLoadsTheConfigAndToastsFailures() {
        val fragment = ConfigFragment()
        // commitNow attaches synchronously, so the view exists and initView has run by the next
        // line.
        searchScreen().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("config", (fragment.view as TextView).text)
        assertTrue(EventBus.getDefault().isRegistered(fragment))
        waitFor { fragment.model.configData.value != null }
        assertEquals(config, fragment.model.configData.value)
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Calling onRequestFailed directly checks that the message becomes a toast.
        fragment.onRequestFailed(500, "服务器错误")
        assertEquals("服务器错误", latestToastText())
        // back from the back stack the view comes again, on the same registration
        val manager = fragment.parentFragmentManager
        // Replacing on the back stack destroys this fragment's view; popping recreates it.
        manager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        // commit is asynchronous, so pending transactions run before the pop.
        manager.executePendingTransactions()
        manager.popBackStackImmediate()
        assertTrue(fragment.view != null && EventBus.getDefault().isRegistered(fragment))
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun failureCodesAndExceptionsReachOnRequestFailedAsToasts() {
        val model = searchScreen().model
        // An unknown package name gets a non-success code, and the server's msg becomes the toast.
        model.getHotKeyword("unknown.package")
        waitFor { latestToastText() == "未知的应用：unknown.package" }
        // A block that throws reaches the catch branch, which reports code -1 and the exception's
        // message.
        model.launch<String>({ throw IOException("连接已断开") }, MutableLiveData())
        waitFor { latestToastText() == "连接已断开" }
    }

    @Test
    fun nullStringsReadAsEmptyAndRequestsCarryTheDeviceHeaders() {
        val gson = GsonBuilder().registerTypeAdapterFactory(MyTypeAdapterFactory()).create()
        assertEquals("", gson.fromJson("""{"version_code":3,"version_desc":null}""", UpdateBean::class.java).versionDesc)
        var sent: Request? = null
        // HttpParamsInterceptor runs first. The second interceptor records what it passes on and
        // answers with an empty 200, so no network call is made.
        OkHttpClient.Builder().addInterceptor(HttpParamsInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://localhost/").header("device-type", "1").build()).execute()
        assertEquals("zh_cn", sent!!.header("device-language"))
        // The caller's device-type 1 is kept and the interceptor appends 2, so both values appear
        // in that order.
        assertEquals(listOf("1", "2"), sent!!.headers("device-type"))
        assertEquals("35", sent!!.header("device-version"))
    }
}
