/*
 * Collects result title link hrefs from a search page's HTML in page order, keeping duplicates;
 * null HTML gives an empty list.
 */
package com.elvara.movie.model.jsoup

import org.jsoup.Jsoup

object BingMatch {

    /**
     * 必应移动端搜索结果页中的自然结果链接（li.b_algo 下 h2 a 的 href）
     */
    fun getSiteList(html: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (html == null) return list
        for (a in Jsoup.parse(html).select("li.b_algo h2 a[href]")) {
            list.add(a.attr("href"))
        }
        return list
    }
}
