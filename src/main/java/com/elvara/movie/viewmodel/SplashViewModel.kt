/*
 * Runs an update check by passing the apiService update request, with updateMuLiveData as its
 * target, to BaseViewModel's launch.
 */
package com.elvara.movie.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.base.IView
import com.elvara.movie.model.entity.UpdateBean
import com.elvara.movie.utils.RetrofitUtil

class SplashViewModel(view: IView) : BaseViewModel(view) {

    /**
     * Observers read the UpdateBean from here; update() hands this LiveData to launch.
     */
    val updateMuLiveData: MutableLiveData<UpdateBean> = MutableLiveData<UpdateBean>()

    fun update(packageName: String, versionCode: Int) {

        launch({
            RetrofitUtil.apiService.update()
        }, updateMuLiveData, isShowLoading = false)
    }
}
