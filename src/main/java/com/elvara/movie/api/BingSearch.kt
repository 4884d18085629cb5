package com.elvara.movie.api

import com.elvara.movie.model.exception.OKHttpException
import com.elvara.movie.model.jsoup.BingMatch
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList

object BingSearch {

    @Throws(OKHttpException::class, IOException::class)
    fun search(keyword: String): ArrayList<String> {
        // UTF-8 encoding keeps spaces and non-ASCII keywords intact; "a b" is sent as "a+b".
        //搜索地址，可由系统属性 movie.search_url 指向别处
        val url = System.getProperty("movie.search_url", "https://www.bing.com/search?q=") + URLEncoder.encode(keyword, "UTF-8")
        val html = HtmlRequest.getMobileHtml(url)
        return BingMatch.getSiteList(html)
    }


}
