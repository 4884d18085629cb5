/*
 * Runs at launch: it checks the network, starts Baidu statistics and asks SplashViewModel for the
 * latest version. When that answer arrives, a server versionCode above the installed one opens the
 * update dialog; otherwise a splash ad is shown. When the ad flow ends, the app routes to
 * /app/main and closes this screen. onRequestFailed also leads to the ad, so a failed request does
 * not block startup.
 */
package com.elvara.movie.ui.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.elvara.movie.base.BaseActivity
import com.elvara.movie.base.BaseViewModel
import com.elvara.movie.databinding.ActivitySplashBinding
import com.elvara.movie.model.entity.UpdateBean
import com.elvara.movie.utils.KsAdUtil
import com.elvara.movie.utils.NetworkingUtil
import com.elvara.movie.utils.ToastUtil
import com.elvara.movie.viewmodel.SplashViewModel
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

class SplashActivity : BaseActivity() {
    lateinit var binding: ActivitySplashBinding
    val model by lazy {
        ViewModelProvider(this, BaseViewModel.BaseViewModelFactor(this)).get(SplashViewModel::class.java)
    }

    override fun getRootView(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.hideStatusBar(window)
        // With no network, setup stops here: no observer, statistics or version request is set up,
        // and nothing navigates away.
        if (!NetworkingUtil.isConnected(this)) {
            ToastUtil.showFailed("当前手机无网络，请检查后重启App")
            return
        }
        model.updateMuLiveData.observe(this) { updateBean ->
            if (updateBean.versionCode > packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionCode
            ) {
                update(updateBean)
            } else {
                showAd()
            }
        }
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setAuthorizedState(this, true)
        // The channel is read from the application's manifest meta-data; the string template turns
        // a missing entry into the text null.
        StatService.setAppChannel(
            this,
            "${
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                ).metaData[("UMENG_CHANNEL")]
            }",
            true
        )
        StatService.start(this)

        // Starts the version check, passing the installed version code; its result drives the
        // observer above.
        model.update(packageName, packageManager.getPackageInfo(packageName, 0).versionCode)
    }

    override fun onRequestFailed(code: Int, msg: String?) {
        showAd()
    }

    private fun showAd() {
        // The retry count lives on KsAdUtil, not this activity, so it is reset before each load.
        KsAdUtil.splashAdRetryCount = 3
        KsAdUtil.loadSplashAd(binding.container) {
            // finish() removes the splash so that Back does not return to it.
            ARouter.getInstance().build("/app/main").navigation()
            finish()
        }
    }

    private fun update(updateBean: UpdateBean) {
        // The download url and description come from the server's UpdateBean; unlike showAd,
        // nothing here navigates on.
        UpdateAppUtils.getInstance().apkUrl(updateBean.versionFile)
            .updateTitle("发现新版本")
            .uiConfig(UiConfig("PLENTIFUL"))
            .updateContent(updateBean.versionDesc)
            .updateConfig(UpdateConfig(false, false, false, false, true))
            .update()
    }
}
