/*
 * Wraps the inflated search layout, whose root is a LinearLayout, and looks up its edit text,
 * search button and keyword list once at construction.
 */
package com.elvara.movie.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvara.movie.R

/**
 * activity_search.xml 的视图绑定，按 viewBinding 生成的形式写出（本构建没有 Gradle 生成它）
 */
class ActivitySearchBinding private constructor(val root: LinearLayout) {
    val searchEt: EditText = root.findViewById(R.id.searchEt)
    val searchBtn: Button = root.findViewById(R.id.searchBtn)
    val keywordList: RecyclerView = root.findViewById(R.id.keywordList)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySearchBinding {
            // Inflates with no parent, so the root gets no parent layout params; the cast throws
            // if the layout root is not a LinearLayout.
            return ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false) as LinearLayout)
        }
    }
}
