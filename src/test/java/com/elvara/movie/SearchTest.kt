/*
 * Robolectric tests of the search flow against the local server. Hot keywords fill the list, and
 * tapping one fills the box and searches. The result screen must receive each magnet link once.
 * Empty, unmatched and unreachable searches end in toasts without navigation. Result rows open a
 * VIEW intent or report that no app takes it. History keeps the newest keyword last, moves repeats
 * to the end, persists, and clears from the database.
 */
package com.elvara.movie

import android.content.Intent
import android.widget.TextView
import com.elvara.movie.model.entity.MagnetBean
import com.elvara.movie.ui.activity.SearchActivity
import com.elvara.movie.ui.activity.SearchResultActivity
import com.elvara.movie.utils.AppDatabaseUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hash1 = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"
    private val hash2 = "magnet:?xt=urn:btih:89abcdef0123456789abcdef0123456789abcdef"

    @Before
    fun startServer() {
        TestServer.server
    }

    /**
     * Waits for the hot keyword list to fill, so each test starts after that first request
     * returned.
     */
    private fun searchScreen(): SearchActivity {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor { (activity.binding.keywordList.adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    private fun search(activity: SearchActivity, keyword: String) {
        activity.binding.searchEt.setText(keyword)
        // Clicking the button goes through the same handler a user tap would.
        activity.binding.searchBtn.performClick()
    }

    @Test
    fun tappingAHotKeywordSearchesItAndListsEachLinkOnce() {
        val activity = searchScreen()
        val list = activity.binding.keywordList
        assertEquals(3, list.adapter!!.itemCount)
        // The holder exists because setup laid the list out; clicking row 0 searches its keyword.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("流浪地球", activity.binding.searchEt.text.toString())
        // The loading dialog is up right after the click, before the looper runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Both conditions must hold: the result screen was started and loading has closed.
        waitFor { shadowOf(app).peekNextStartedActivity() != null && !ShadowDialog.getLatestDialog().isShowing }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, intent.component!!.className)
        // Results travel as a Parcelable list extra under the key list and are compared as
        // url-title pairs.
        val results = intent.getParcelableArrayListExtra<MagnetBean>("list")!!
        // the bare link and its tracker form count once, with the longer url; the repeat on the mirror page too
        assertEquals(
            listOf(
                MagnetBean("$hash1&tr=udp://tracker.example.org:1337/announce", " 流浪地球.2019.1080p.mkv"),
                MagnetBean(hash2, "流浪地球 磁力链接")
            ).map { it.url to it.title },
            results.map { it.url to it.title }
        )
    }

    @Test
    fun emptyUnknownAndFailedSearchesShowToasts() {
        val activity = searchScreen()
        // An empty keyword is rejected locally with a toast, before any request.
        search(activity, "")
        assertEquals("请输入关键词", latestToastText())
        search(activity, "不存在的电影")
        waitFor { latestToastText() == "未搜索到结果，请换一个关键词重试" }
        // The search URL is saved and restored in finally, so later searches use the working
        // endpoint.
        val searchUrl = System.getProperty("movie.search_url")
        try {
            // An unknown path on the same server makes the search fail, which gives the
            // network-failure toast.
            System.setProperty("movie.search_url", "http://127.0.0.1:${TestServer.server.port}/missing?q=")
            search(activity, "流浪地球")
            waitFor { latestToastText() == "网络链接失败，请稍后重试" }
        } finally {
            System.setProperty("movie.search_url", searchUrl)
        }
        // After all three searches, no loading dialog remains and no screen was started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun tappingAResultOpensItOrSaysNoAppTakesIt() {
        val list = arrayListOf(MagnetBean(hash1, "流浪地球"), MagnetBean(hash2, "星际穿越"))
        // The result screen is started directly with a prepared list, skipping the search.
        val intent = Intent(app, SearchResultActivity::class.java).putParcelableArrayListExtra("list", list)
        val activity = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        // Position 1 is the second bean, so its row shows that bean's title and hash2.
        val item = activity.binding.list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("星际穿越", item.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(hash2, item.findViewById<TextView>(R.id.urlTv).text.toString())
        // With activity checking off, the VIEW intent for the magnet link is recorded as started.
        item.performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(hash2, view.dataString)
        // With resolution checked and nothing able to take the link, the second tap must end in
        // the no-app toast.
        shadowOf(app).checkActivities(true)
        item.performClick()
        assertEquals("未找到迅雷APP", latestToastText())
    }

    @Test
    fun historyKeepsTheNewestAtTheEndAndClears() {
        val model = searchScreen().model
        fun keywords() = model.historyKeywordList.value?.map { it.keyword }
        model.getHistory()
        waitFor { keywords() == emptyList<String>() }
        // Each pair is a keyword and the full expected history after adding it; adding a again
        // moves it from the front to the end rather than duplicating it.
        val steps = listOf("a" to listOf("a"), "b" to listOf("a", "b"), "c" to listOf("a", "b", "c"), "a" to listOf("b", "c", "a"))
        for ((keyword, expected) in steps) {
            Thread.sleep(5)
            model.addHistory(keyword)
            waitFor { keywords() == expected }
        }
        // A second search screen loads history from storage, so the last two entries must still be
        // c then a.
        val reloaded = searchScreen().model.apply { getHistory() }
        waitFor { reloaded.historyKeywordList.value != null }
        assertEquals(listOf("c", "a"), reloaded.historyKeywordList.value!!.takeLast(2).map { it.keyword })
        // Clearing must empty both the LiveData and the stored table.
        model.removeAllHistory()
        waitFor { keywords() == emptyList<String>() }
        var rows = -1
        // The dao is queried on another thread, and join makes rows visible to the assertion.
        thread { rows = AppDatabaseUtil.getInstance().keywordDao().getAllSearchKeyword().size }.join()
        assertEquals(0, rows)
    }
}
