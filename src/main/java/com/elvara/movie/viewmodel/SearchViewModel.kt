/*
 * Keeps the search screen's state in LiveData: the saved keyword history from the keyword dao, hot
 * keywords fetched through RetrofitUtil, and magnet links scraped from the pages that BingSearch
 * returns. The history methods run their database calls on Dispatchers.IO, then change the
 * in-memory list and post it again so observers refresh. search runs wholly on IO. It fetches each
 * result page, scans every element for magnet links and posts the deduplicated list, with the
 * view's loading and failure callbacks around it.
 */
package com.elvara.movie.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elvara.movie.api.BingSearch
import com.elvara.movie.api.HtmlRequest
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.base.IView
import com.elvara.movie.model.entity.HotKeywordBean
import com.elvara.movie.model.entity.KeywordBean
import com.elvara.movie.model.entity.MagnetBean
import com.elvara.movie.utils.AppDatabaseUtil
import com.elvara.movie.utils.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class SearchViewModel(view: IView) : BaseViewModel(view) {
    /**
     * Stays null until getHistory assigns it, so before that addHistory and removeAllHistory only
     * write to the database and post null.
     */
    var historyKeywordList = MutableLiveData<MutableList<KeywordBean>>()
    val hotKeyword=MutableLiveData<HotKeywordBean>()
    val searchResult=MutableLiveData<List<MagnetBean>>()
    val TAG="SearchViewModel"

    /**
     * 清除所有
     */
     fun removeAllHistory(){
        viewModelScope.launch {
            async (Dispatchers.IO){
                AppDatabaseUtil.getInstance().keywordDao().removeAll()
            }.await()
            // Clears the same list instance and posts it again, because changing its contents
            // alone does not notify observers.
            historyKeywordList.value?.clear()
            historyKeywordList.postValue(historyKeywordList.value)
        }
    }

    /**
     * 新增历史
     */
    fun addHistory(keywordStr:String) {
        viewModelScope.launch {
            val keywordBean = async(Dispatchers.IO){
                var keywordBean= KeywordBean(keyword = keywordStr)
                AppDatabaseUtil.getInstance().keywordDao().insert(keywordBean)
                keywordBean
            }.await()
            // Relies on KeywordBean's equals. Removing a repeated keyword and then appending it
            // moves it to the end, the newest position.
            if (historyKeywordList.value!=null&&historyKeywordList.value!!.contains(keywordBean)){
                historyKeywordList.value?.remove(keywordBean)
            }
            historyKeywordList.value?.add(keywordBean)
            historyKeywordList.postValue(historyKeywordList.value)
        }
    }

     fun getHistory(){
        viewModelScope.launch {
            // The dao gives the newest first; the list keeps the newest at the end, as addHistory does.
            historyKeywordList.value = withContext(Dispatchers.IO) {
                AppDatabaseUtil.getInstance().keywordDao().getAllSearchKeyword().reversed().toMutableList()
            }
        }
    }

    /**
     * 获取热门搜索
     */
    fun getHotKeyword(packageName:String){
        viewModelScope.launch {
            // Calls the base class's launch, passing the request lambda and hotKeyword as the
            // LiveData target.
            launch ({
                RetrofitUtil.apiService.getHotKeyword(packageName)
            },hotKeyword)
        }
    }
    /**
     *搜索
     */
    fun search(keyword:String){
        // Runs on the caller's thread before the coroutine starts. Both the success path and the
        // outer catch later call hideLoading.
        view.showLoading()
        viewModelScope.launch (Dispatchers.IO){
            try{
                val urlList:List<String> =BingSearch.search(keyword)
                val result=ArrayList<MagnetBean>()
                for (url:String in urlList){
                    var url=url
                    try {
                        Log.e(TAG,"search: "+url)
                        if (!url.startsWith("http")){
                            url="http://"+url
                        }
                        val html=HtmlRequest.getHtml(url)
                        val elements=if (html!=null) Jsoup.parse(html).allElements else null
                        if (elements!=null){
                            for (e in elements){
                                // The combined string must start with the magnet prefix to match.
                                // Any text in front of the link, such as a non-empty value
                                // attribute, stops the element from matching.
                                var str= e.attr("value")+e.text()+e.attr("href")
                                // Group 1 is the prefix plus the 40 hex hash. The tail may not
                                // contain a second "magnet:", so text holding two links matches
                                // neither pattern.
                                val regex = Regex("^((magnet:\\?xt=urn:btih:)[0-9a-fA-F]{40})((?!magnet:).)*")
                                // The greedy .+ stretches group 1 up to the last "announce", so
                                // the tracker parameters stay part of the link.
                                val regex2 = Regex("^((magnet:\\?xt=urn:btih:)[0-9a-fA-F]{40}.+announce)((?!magnet:).)*")
                                if (regex.matches(str)){
                                    var m=regex.find(str)?.groups?.get(1)?.value
                                    if (regex2.matches(str)){
                                        m=regex2.find(str)?.groups?.get(1)?.value
                                    }
                                    if (m!=null){
                                        var name=keyword
                                        // Whatever follows the link becomes the display name. If
                                        // the element holds only the link, the search keyword is
                                        // used as the name.
                                        if (m!=str){
                                            name=str.removePrefix(m)
                                        }
                                        var bean=MagnetBean(m,name)
                                        // equals lets the shorter of two links take the longer one, so try both ways
                                        if (result.none { it == bean || bean == it })result.add(bean)
                                    }
                                }
                            }
                        }
                    }catch (e:Exception){
                        // A page that fails to load or parse is logged and skipped, so the
                        // remaining URLs are still scanned.
                        Log.e(TAG,"math magnet error: "+url+" , msg:"+e.message)
                    }
                }
                searchResult.postValue(result)
                view.hideLoading()
            }catch (e:Exception){
                // Only a failure outside the per-page loop, such as BingSearch itself throwing,
                // reaches this branch and reports error code 1 to the view.
                Log.e(TAG,"search: "+e.message)
                view.hideLoading()
                view.onRequestFailed(1,"网络链接失败，请稍后重试")
            }
        }
    }
}
