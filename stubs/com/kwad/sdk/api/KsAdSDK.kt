/*
 * Stand-in for the KS ad SDK (an ad service, not served and not rebuilt here). Each load is answered
 * on the main thread with one placeholder ad, a plain solid view with the word 广告, which calls
 * its listener as a shown ad would.
 */
package com.kwad.sdk.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.kwad.sdk.api.model.SplashAdExtraData

object KsAdSDK {
    var config: SdkConfig? = null
    private val manager by lazy { KsLoadManager() }

    @JvmStatic
    fun init(context: Context, config: SdkConfig): Boolean {
        this.config = config
        return true
    }

    //未初始化时为null
    @JvmStatic
    fun getLoadManager(): KsLoadManager? = if (config == null) null else manager
}

class SdkConfig {
    var appId = ""
    var appName = ""
    var showNotification = false
    var debug = false

    class Builder {
        private val config = SdkConfig()
        fun appId(appId: String) = apply { config.appId = appId }
        fun appName(appName: String) = apply { config.appName = appName }
        fun showNotification(show: Boolean) = apply { config.showNotification = show }
        fun debug(debug: Boolean) = apply { config.debug = debug }
        fun build() = config
    }
}

class KsScene(val posId: Long) {
    var adNum = 1
    var splashExtraData: SplashAdExtraData? = null

    class Builder(posId: Long) {
        private val scene = KsScene(posId)
        fun adNum(adNum: Int) = apply { scene.adNum = adNum }
        fun setSplashExtraData(data: SplashAdExtraData) = apply { scene.splashExtraData = data }
        fun build() = scene
    }
}

class KsVideoPlayConfig(val videoSoundEnable: Boolean) {
    class Builder {
        private var sound = false
        fun videoSoundEnable(enable: Boolean) = apply { sound = enable }
        fun build() = KsVideoPlayConfig(sound)
    }
}

class KsLoadManager {
    interface SplashScreenAdListener {
        fun onError(error: Int, msg: String?)
        fun onRequestResult(adNumber: Int)
        fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?)
    }

    interface FeedAdListener {
        fun onError(code: Int, msg: String?)
        fun onFeedAdLoad(adList: MutableList<KsFeedAd>?)
    }

    interface InterstitialAdListener {
        fun onError(error: Int, msg: String?)
        fun onRequestResult(adNumber: Int)
        fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String?)
        fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?)
        fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?)
    }

    private val main = Handler(Looper.getMainLooper())

    /**
     * Each load here ignores the scene (its posId and adNum) and always answers on the main thread
     * with one placeholder ad. The KS SDK requests its ads over the network and can answer through
     * onError.
     */
    fun loadSplashScreenAd(scene: KsScene, listener: SplashScreenAdListener) {
        main.post {
            listener.onRequestResult(1)
            listener.onSplashScreenAdLoad(KsSplashScreenAd())
        }
    }

    fun loadConfigFeedAd(scene: KsScene, listener: FeedAdListener) {
        main.post { listener.onFeedAdLoad(mutableListOf(KsFeedAd())) }
    }

    fun loadInterstitialAd(scene: KsScene, listener: InterstitialAdListener) {
        main.post {
            listener.onRequestResult(1)
            listener.onInterstitialAdLoad(mutableListOf(KsInterstitialAd()))
        }
    }

    fun loadRewardVideoAd(scene: KsScene, listener: RewardVideoAdListener) {
        main.post {
            val list = mutableListOf(KsRewardVideoAd())
            listener.onRewardVideoResult(list)
            listener.onRewardVideoAdLoad(list)
        }
    }
}

class KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        fun onAdShowError(code: Int, extra: String?)
        fun onAdShowStart()
        fun onAdShowEnd()
        fun onAdClicked()
        fun onSkippedAd()
        fun onDownloadTipsDialogShow()
        fun onDownloadTipsDialogCancel()
        fun onDownloadTipsDialogDismiss()
    }

    //展示时长后结束，点击则跳过
    fun getView(context: Context, listener: SplashScreenAdInteractionListener): View {
        val view = placeholderAd(context)
        var over = false
        val end = Runnable {
            if (!over) listener.onAdShowEnd()
            over = true
        }
        // A click reports onSkippedAd and never onAdClicked, whereas the KS SDK calls onAdClicked
        // when a splash ad is clicked.
        view.setOnClickListener {
            if (!over) listener.onSkippedAd()
            over = true
        }
        onShown(view) {
            listener.onAdShowStart()
            view.postDelayed(end, SHOW_MILLIS)
        }
        return view
    }

    companion object {
        const val SHOW_MILLIS = 3000L
    }
}

class KsFeedAd {
    interface AdInteractionListener {
        fun onAdClicked()
        fun onAdShow()
        fun onDislikeClicked()
        fun onDownloadTipsDialogShow()
        fun onDownloadTipsDialogDismiss()
    }

    val interactionType = 1
    private var listener: AdInteractionListener? = null

    fun setAdInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun getFeedView(context: Context): View? {
        val view = placeholderAd(context)
        view.setOnClickListener { listener?.onAdClicked() }
        onShown(view) { listener?.onAdShow() }
        return view
    }
}

class KsInterstitialAd {
    /**
     * The video config is ignored here, and no listener hears about this dialog.
     */
    fun showInterstitialAd(activity: Activity, config: KsVideoPlayConfig) {
        Dialog(activity).apply { setContentView(placeholderAd(activity)) }.show()
    }
}

class KsRewardVideoAd {
    interface RewardAdInteractionListener {
        fun onAdClicked()
        fun onPageDismiss()
        fun onVideoPlayError(code: Int, extra: Int)
        fun onVideoPlayEnd()
        fun onVideoSkipToEnd(playDuration: Long)
        fun onVideoPlayStart()
        fun onRewardVerify()
        fun onRewardStepVerify(rewardStepCount: Int, totalStepCount: Int)
        fun onExtraRewardVerify(rewardAmount: Int)
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    //视频在对话框中播完即发放奖励，关闭对话框即页面结束
    fun showRewardVideoAd(activity: Activity, config: KsVideoPlayConfig) {
        val listener = listener
        val dialog = Dialog(activity)
        dialog.setContentView(placeholderAd(activity))
        dialog.setOnDismissListener { listener?.onPageDismiss() }
        dialog.show()
        // No video plays here: start, end and the reward are reported at once, as soon as the
        // dialog shows, while the KS SDK reports them as its video plays.
        listener?.onVideoPlayStart()
        listener?.onVideoPlayEnd()
        listener?.onRewardVerify()
    }
}

private fun placeholderAd(context: Context) = TextView(context).apply {
    text = "广告"
    textSize = 32f
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(255, 111, 0))
}

private fun onShown(view: View, action: () -> Unit) {
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            view.removeOnAttachStateChangeListener(this)
            action()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    })
}
