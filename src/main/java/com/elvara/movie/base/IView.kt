/*
 * Screen contract that view models call to show or hide loading and to report request failures.
 */
package com.elvara.movie.base

import kotlinx.coroutines.CoroutineScope

/**
 * 页面接口，ViewModel通过它控制加载框和请求失败的提示
 */
interface IView {
    val scope: CoroutineScope

    fun showLoading()

    fun hideLoading()

    fun onRequestFailed(code: Int, msg: String?)
}
