/*
 * Shows KeywordBean rows in a quick adapter: each row inflates item_hot_keyword, and its keywordTv
 * receives the bean's keyword.
 */
package com.elvara.movie.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.elvara.movie.R
import com.elvara.movie.model.entity.KeywordBean

/**
 * 热搜关键词列表
 */
class HotKeywordListAdapter(list: List<KeywordBean>) : BaseQuickAdapter<KeywordBean, QuickViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_hot_keyword, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: KeywordBean?) {
        // A null item yields null, so the row's text is set from null.
        holder.setText(R.id.keywordTv, item?.keyword)
    }
}
