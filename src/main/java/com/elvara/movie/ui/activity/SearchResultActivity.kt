/*
 * Shows the search results passed in by SearchActivity and hands a tapped item's url to whichever
 * installed app can view it. If no app accepts it, a failure toast is shown instead.
 */
package com.elvara.movie.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvara.movie.base.BaseActivity
import com.elvara.movie.databinding.ActivitySearchResultBinding
import com.elvara.movie.model.entity.MagnetBean
import com.elvara.movie.ui.adapter.SearchResultListAdapter
import com.elvara.movie.utils.ToastUtil

@Route(path = "/app/search_reuslt")
class SearchResultActivity : BaseActivity() {
    lateinit var binding: ActivitySearchResultBinding

    override fun getRootView(): View {
        binding = ActivitySearchResultBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if this screen is opened without a list extra, so it must be started by a
        // caller that supplies one, as SearchActivity does.
        val list = intent.getParcelableArrayListExtra<MagnetBean>("list")!!
        val adapter = SearchResultListAdapter(list)
        adapter.setOnItemClickListener { _, _, position ->
            try {
                // The url goes out as a view intent; when no activity can handle it, startActivity
                // throws and the catch shows the failure toast.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(list[position].url))
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.showFailed("未找到迅雷APP")
            }
        }
        binding.list.adapter = adapter
    }
}
