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
        val url = "https://www.bing.com/search?q=" + URLEncoder.encode(keyword, "UTF-8")
        val html = HtmlRequest.getMobileHtml(url)
        val list = BingMatch.getSiteList(html)
        return list
    }


}
