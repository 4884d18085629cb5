/*
 * Runs suspend requests on viewModelScope and routes each BaseResponse. A code equal to
 * SUCCESS_CODE puts data into the caller's LiveData. Any other code, or a thrown exception, goes
 * to the IView's onRequestFailed. The loading dialog is optional, and it is hidden in finally so
 * that it closes on every path.
 */
package com.elvara.movie.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

open class BaseViewModel(val view: IView) : ViewModel() {

    companion object {
        //请求成功的状态码
        const val SUCCESS_CODE = 200
    }

    /**
     * 发起请求：成功时数据交给liveData，失败码或异常交给view.onRequestFailed
     */
    fun <T> launch(block: suspend () -> BaseResponse<T>, liveData: MutableLiveData<T>, isShowLoading: Boolean = false) {
        viewModelScope.launch {
            if (isShowLoading) view.showLoading()
            try {
                val response = block()
                if (response.code == SUCCESS_CODE) {
                    liveData.value = response.data
                } else {
                    view.onRequestFailed(response.code, response.msg)
                }
            } catch (e: Exception) {
                // Exceptions are reported with code -1 and the exception's message, which can be
                // null.
                view.onRequestFailed(-1, e.message)
            } finally {
                if (isShowLoading) view.hideLoading()
            }
        }
    }

    /**
     * 通过(IView)构造方法创建BaseViewModel的子类
     */
    class BaseViewModelFactor(private val view: IView) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Each subclass needs a public constructor that takes exactly one IView; otherwise
            // reflection throws NoSuchMethodException.
            return modelClass.getConstructor(IView::class.java).newInstance(view)
        }
    }
}
