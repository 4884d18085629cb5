/*
 * Fetches app configuration through the shared Retrofit API service by passing the call, the
 * configData LiveData and a loading flag to the inherited launch helper.
 */
package com.elvara.movie.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.base.IView
import com.elvara.movie.model.entity.AppConfigBean
import com.elvara.movie.utils.RetrofitUtil

class GuidViewModel(view: IView) : BaseViewModel(view) {
    /**
     * Public so callers can read it; it is passed to launch as the liveData target.
     */
    val configData: MutableLiveData<AppConfigBean> = MutableLiveData<AppConfigBean>()

    fun getConfig(packageName: String) {
        return launch(
            block = { RetrofitUtil.apiService.getConfig() },
            liveData = configData,
            isShowLoading = true
        )
    }

}
