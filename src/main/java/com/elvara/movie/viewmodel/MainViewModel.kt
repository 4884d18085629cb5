/*
 * Requests app configuration from the shared Retrofit API service through the inherited launch
 * helper, with configData named as the LiveData that receives the call's output.
 */
package com.elvara.movie.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.base.IView
import com.elvara.movie.model.entity.AppConfigBean
import com.elvara.movie.utils.RetrofitUtil

class MainViewModel(view: IView) : BaseViewModel(view) {
    private val TAG: String = "MainViewModel"


    val configData: MutableLiveData<AppConfigBean> = MutableLiveData<AppConfigBean>()

    /**
     * Since this function returns Unit, launch must also return Unit; isShowLoading is set to
     * true, so launch is asked to show loading during the request.
     */
    fun getConfig(packageName: String) {
        return launch(
            block = { RetrofitUtil.apiService.getConfig() },
            liveData = configData,
            isShowLoading = true
        )
    }

}
