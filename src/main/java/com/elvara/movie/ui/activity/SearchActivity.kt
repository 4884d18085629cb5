/*
 * Lets the user type or pick a keyword, sends it to SearchViewModel and opens the result screen
 * with what comes back. Typed searches and hot-keyword taps share one path: a tap writes the
 * keyword into the text field and fires the search button's click handler. The hot keyword list is
 * requested once in initView with the package name, and the list is rebuilt each time its LiveData
 * emits.
 */
package com.elvara.movie.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.library.flowlayout.SpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.elvara.movie.base.BaseActivity
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.databinding.ActivitySearchBinding
import com.elvara.movie.ui.adapter.HotKeywordListAdapter
import com.elvara.movie.utils.ToastUtil
import com.elvara.movie.viewmodel.SearchViewModel

@Route(path = "/app/main")
class SearchActivity: BaseActivity() {
    lateinit var binding:ActivitySearchBinding
    /**
     * Built lazily on first use, so the ViewModel is created once initView touches it; the factory
     * receives this activity.
     */
    val model by lazy {
        ViewModelProvider(this,BaseViewModel.BaseViewModelFactor(this)).get(SearchViewModel::class.java)
    }
    override fun getRootView(): View {
        binding = ActivitySearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.searchBtn.setOnClickListener {
            // Null or empty text stops here with a failure toast; text made only of spaces still
            // passes this check.
            if (binding.searchEt.text.isNullOrEmpty()){
                ToastUtil.showFailed("请输入关键词");
                return@setOnClickListener
            }
            // The query is the typed text, a space and a fixed suffix, so typing abc sends abc
            // followed by that suffix.
            model.search(binding.searchEt.text.toString()+" 磁力链接")
        }

        binding.keywordList.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(this,5)))
        model.hotKeyword.observe(this){ hotKeywordBean ->
            val list = hotKeywordBean.list.toMutableList()
            val adapter = HotKeywordListAdapter(list)
            adapter.setOnItemClickListener { _, _, position ->
                binding.searchEt.setText(list[position].keyword)
                // Reusing the button's handler gives hot keywords the same empty check and suffix
                // as typed text.
                binding.searchBtn.performClick()
            }
            binding.keywordList.adapter = adapter
        }

        model.getHotKeyword(packageName)
        model.searchResult.observe(this){ res ->
            if (res.isNullOrEmpty()){
                ToastUtil.show("未搜索到结果，请换一个关键词重试")
                return@observe
            }
            var postcard:Postcard = ARouter.getInstance().build("/app/search_reuslt")
            // Results are copied into an ArrayList for the parcelable extra; SearchResultActivity
            // reads them back under the same list key.
            postcard.withParcelableArrayList("list", arrayListOf(*res.toTypedArray()))
            postcard.navigation()
        }
    }
}
