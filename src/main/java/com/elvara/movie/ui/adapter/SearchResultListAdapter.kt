/*
 * Shows MagnetBean rows in a quick adapter: each row inflates item_search_result and fills titleTv
 * with the title and urlTv with the link.
 */
package com.elvara.movie.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.elvara.movie.R
import com.elvara.movie.model.entity.MagnetBean

/**
 * 磁力链接搜索结果列表
 */
class SearchResultListAdapter(list: List<MagnetBean>) : BaseQuickAdapter<MagnetBean, QuickViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_result, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MagnetBean?) {
        // A null item yields null for both fields, so both texts are set from null.
        holder.setText(R.id.titleTv, item?.title)
        holder.setText(R.id.urlTv, item?.url)
    }
}
