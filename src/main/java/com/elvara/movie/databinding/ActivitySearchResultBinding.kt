/*
 * Binds the search result layout, whose root is itself the RecyclerView, so list and root are the
 * same view; inflate uses no parent and the cast throws on another root type.
 */
package com.elvara.movie.databinding

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.elvara.movie.R

/**
 * activity_search_result.xml 的视图绑定，按 viewBinding 生成的形式写出（本构建没有 Gradle 生成它）
 */
class ActivitySearchResultBinding private constructor(val root: RecyclerView) {
    val list: RecyclerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySearchResultBinding {
            return ActivitySearchResultBinding(inflater.inflate(R.layout.activity_search_result, null, false) as RecyclerView)
        }
    }
}
