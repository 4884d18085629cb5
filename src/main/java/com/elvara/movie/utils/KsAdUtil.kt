/*
 * Wraps the KsAdSDK ad library for four formats: rewarded video, interstitial, feed and splash.
 * Each is loaded through the SDK's load manager and shown into a given Activity or ViewGroup. Each
 * format keeps its own retry budget in a public counter on this singleton object. Every attempt
 * spends one unit, and every failed or empty load re-enters the same loader. When a counter
 * reaches 0 it is refilled to 3 and control passes to the caller's fallback callback, or, for
 * interstitials, simply stops. A successful show also refills the counter to 3.
 */
package com.elvara.movie.utils

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.kwad.sdk.api.SdkConfig
import com.kwad.sdk.api.model.SplashAdExtraData
import com.elvara.movie.MyApplication

object KsAdUtil {
    private const val TAG = "KsAdUtil"

    // 快手广告SDK的应用信息
    var KS_APP_ID = "YOUR_KS_APP_ID"
    var KS_APP_NAME = "心情语录屋"

    private const val SPLASH_AD_ID  = 9028000034L // 开屏广告
    private const val FEED_AD_ID = 9028000033L    // Feed信息流广告
    private const val INTERSTITIAL_AD_ID = 9028000035L // 插屏广告
    private const val REWARD_AD_ID = 9028000029L  // 激励广告

    /**
     * These counters are shared by every caller of the same loader, so overlapping loads of one
     * format draw on one budget. Starting from 3, a run of failures makes three requests (3→2,
     * 2→1, 1→0), and the fourth entry sees 0, resets to 3 and gives up.
     */
    var splashAdRetryCount = 3 // 开屏广告重试次数
    var feedAdRetryCount = 3 // 信息流广告重试次数
    var rewardRetryCount = 3 // 激励广告重试次数
    var interstitialAdRetryCount = 3 // 插屏广告重试次数


    /**
     * Registers the app id and name with the SDK before any loader is used; the loaders send
     * requests through KsAdSDK.getLoadManager().
     */
    fun init(application: MyApplication) {
        KsAdSDK.init(
            application,
            SdkConfig.Builder()
                .appId(KS_APP_ID)
                .appName(KS_APP_NAME)
                .showNotification(true)
                .debug(false)
                .build()
        )
    }

    /**
     * 加载激励广告
     * @param activity                   激励广告的上下文
     * @param count                      剩余需观看的广告个数
     * @param onAdShow                   开始展示成功的事件监听
     * @param onReward                   激励生效监听
     * @param onSkip                     重试次数用尽时的监听
     */
    fun loadRewardAd(
        activity: Activity,
        count: Int,
        onAdShow: () -> Unit,
        onReward: () -> Unit,
        onSkip: () -> Unit,
    ) {
        val scene = KsScene.Builder(REWARD_AD_ID).build()
        // The budget check runs before any request; at 0 the counter is refilled so the next call
        // starts fresh, and onSkip stands in for the ad.
        if (rewardRetryCount == 0) {
            rewardRetryCount = 3
            onSkip()
            return
        } else {
            rewardRetryCount--
        }
        // If getLoadManager() returns null, the ?. call sends no request and none of onAdShow,
        // onReward or onSkip is ever invoked.
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener{
            override fun onError(code: Int, msg: String?) {
                Log.e(TAG, "load reward ad error: $msg")
                // Errors retry with the same arguments, so count is unchanged and only the shared
                // budget is spent.
                loadRewardAd(activity, count, onAdShow, onReward, onSkip) // 发生错误重新加载
            }

            override fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?) {
                if (adList == null || adList.isEmpty()) {
                    loadRewardAd(activity, count, onAdShow, onReward, onSkip) // 没有广告数据重新加载
                    return
                }
                // Only the first returned ad is used, and its listener is attached before
                // showRewardVideoAd is called.
                adList[0].setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener{
                    // 展示结束
                    override fun onPageDismiss() {
                        // count is the number of ads still to watch, including this one, so the
                        // toast names count - 1; for example, count 3 says 2 more remain, and
                        // count 1 shows no toast.
                        if (count > 1) {
                            ToastUtil.show("再观看并安装体验${count - 1}个视频，即可获得VIP权限，享受特权")
                        }
                    }


                    // 开始播放
                    override fun onVideoPlayStart() {
                        onAdShow()
                        // Playback starting counts as success, so the budget goes back to 3 for
                        // the next reward load.
                        rewardRetryCount = 3
                    }


                    // 开始播放错误
                    override fun onVideoPlayError(code: Int, extra: Int) {

                    }


                    // 播放结束
                    override fun onVideoPlayEnd() {

                    }

                    override fun onVideoSkipToEnd(playDuration: Long) {
                    }


                    override fun onAdClicked() {
                    }


                    // 奖励条件达成
                    override fun onRewardVerify() {
                        // onReward fires only on the SDK's reward verification, not on play start
                        // or dismissal, so granting belongs here rather than in onAdShow.
                        onReward()
                    }


                    override fun onRewardStepVerify(rewardStepCount: Int, totalStepCount: Int) {
                    }

                    override fun onExtraRewardVerify(rewardAmount: Int) {
                    }
                })
                adList[0].showRewardVideoAd(activity, KsVideoPlayConfig.Builder().videoSoundEnable(true).build())
            }

            override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {

            }
        })
    }

    /**
     * 加载插屏广告
     * @param activity
     * @param count 加载次数
     */
    fun loadInterstitialAd(activity: Activity, count: Int) {
        // Failed or empty loads retry through here and spend the shared budget. At 0 the call
        // stops and refills it for the next caller.
        if (interstitialAdRetryCount == 0) {
            interstitialAdRetryCount = 3
            return
        } else {
            interstitialAdRetryCount--
        }
        val scene = KsScene.Builder(INTERSTITIAL_AD_ID).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(error: Int, msg: String?) {
                // A failed load keeps the same count, so a chain of interstitials resumes where it
                // was.
                loadInterstitialAd(activity, count)
            }

            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList == null || adList.isEmpty()) {
                    loadInterstitialAd(activity, count)
                    return
                }
                // Interstitials play muted, and only the first ad in the list is shown.
                adList[0].showInterstitialAd(activity, KsVideoPlayConfig.Builder().videoSoundEnable(false).build())
                // Refilling after each show gives every chained ad its own budget of 3 attempts.
                interstitialAdRetryCount = 3
                // count is how many interstitials to show in a row: count 3 shows one, calls
                // itself with 2, then 1, and stops after the third, while count 0 or 1 shows just
                // one. The next load starts as soon as showInterstitialAd returns.
                if (count > 1) {
                    loadInterstitialAd(activity, count - 1)
                }
            }

            override fun onRequestResult(adNumber: Int) {
            }
        })
    }


    /**
     * 加载Feed信息流广告
     * @param adContainer   广告容器
     * @param showAction    广告显示监听
     * @param clickAction   广告点击监听
     */
    fun loadFeedAd(adContainer: ViewGroup, showAction: () -> Unit, clickAction: () -> Unit) {
        // Running out of budget still calls showAction, so callers proceed as if an ad was shown
        // although no view was added.
        if (feedAdRetryCount == 0) {
            feedAdRetryCount = 3
            showAction()
            return
        } else {
            feedAdRetryCount--
        }

        // Requests up to 10 ads in one load, which the loop below picks from.
        val scene = KsScene.Builder(FEED_AD_ID).adNum(10).build()
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(scene, object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e(TAG ,"load Feed Ad Error: $msg")
                loadFeedAd(adContainer, showAction, clickAction) // 广告加载失败重新加载
            }

            override fun onFeedAdLoad(adList: MutableList<KsFeedAd>?) {
                if (adList.isNullOrEmpty()) {
                    loadFeedAd(adContainer, showAction, clickAction)
                    return
                }

                // The first ad whose interactionType is 1 wins. The return inside the inlined
                // forEach exits onFeedAdLoad itself, so the fallback to adList[0] runs only when
                // no ad matched.
                adList.forEach { ad ->
                    if (ad.interactionType == 1) {
                        showFeedAd(ad, adContainer, showAction, clickAction)
                        return
                    }
                }
                // 没有交互类型为1的广告，取第一个信息流广告
                showFeedAd(adList[0], adContainer, showAction, clickAction)
            }
        })
    }

    /**
     * 展示Feed信息流广告
     * @param feedAd    广告数据
     * @param showAction    广告显示监听
     * @param clickAction   广告点击监听
     */
    private fun showFeedAd(feedAd: KsFeedAd, adContainer: ViewGroup, showAction: () -> Unit, clickAction: () -> Unit) {
        // The listener is set before the view is built; clicks go to clickAction, and exposure
        // refills the budget and calls showAction.
        feedAd.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            // 广告被点击
            override fun onAdClicked() {
                clickAction()
            }

            // 广告曝光
            override fun onAdShow() {
                // Exposure is the success point for feeds, so the budget returns to 3 here rather
                // than when the view is added.
                feedAdRetryCount = 3
                showAction()
            }


            // 广告关闭原因反馈
            override fun onDislikeClicked() {

            }


            override fun onDownloadTipsDialogShow() {

            }


            override fun onDownloadTipsDialogDismiss() {

            }
        })
        // A null view is treated like a failed load and re-enters loadFeedAd, spending one more
        // unit of the budget.
        val adView = feedAd.getFeedView(adContainer.getContext())
        if (adView == null) {
            // 异常处理
            loadFeedAd(adContainer, showAction, clickAction)
            return
        }
        // The container is made visible and emptied first, so a repeated load replaces the
        // previous ad instead of stacking views; the new view fills the container.
        adContainer.visibility = View.VISIBLE
        adContainer.removeAllViews()
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adContainer.addView(adView)
    }

    /**
     * 加载开屏广告
     * @param adContainer   广告容器
     * @param skipAction    跳过或结束广告监听
     */
    fun loadSplashAd(adContainer: ViewGroup, skipAction: () -> Unit) {
        // At 0 the counter is refilled and skipAction lets the caller move on without a splash ad.
        if (splashAdRetryCount == 0) {
            splashAdRetryCount = 3
            skipAction()
            return
        } else {
            splashAdRetryCount--
        }

        // All three flags are false, so slide, rotation and shake interactions stay enabled on the
        // splash ad.
        val adExtraData = SplashAdExtraData()
        adExtraData.setDisableSlideStatus(false)        // 是否禁用滑动跳转功能
        adExtraData.setDisableRotateStatus(false)       // 禁用重力感应功能
        adExtraData.setDisableShakeStatus(false)        // 禁用摇一摇功能

        KsAdSDK.getLoadManager()?.loadSplashScreenAd(
            KsScene.Builder(SPLASH_AD_ID) // 开屏广告posId
                .setSplashExtraData(adExtraData)
                .build(),
            object : KsLoadManager.SplashScreenAdListener {
                override fun onRequestResult(adNumber: Int) {

                }

                // Both errors and a null ad retry through loadSplashAd with the same container and
                // callback.
                override fun onError(error: Int, msg: String?) {
                    Log.e(TAG, "loadSplashAd onError: $msg")
                    loadSplashAd(adContainer, skipAction) // 发生错误重新加载
                }

                override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                    if (splashScreenAd == null) {
                        loadSplashAd(adContainer, skipAction) // 没有广告数据重新加载
                        return
                    }
                    showSplashAd(splashScreenAd, adContainer, skipAction)
                }

            })
    }


    /**
     * 显示开屏广告
     * @param splashScreenAd    开屏数据
     * @param adContainer       广告容器
     * @param skipAction        跳过或结束广告监听
     */
    private fun showSplashAd(splashScreenAd: KsSplashScreenAd, adContainer: ViewGroup, skipAction: () -> Unit) {
        // A render failure reported to this listener re-enters loadSplashAd and spends another
        // unit of the splash budget, even though the load itself succeeded.
        val adView = splashScreenAd.getView(adContainer.getContext(), object : KsSplashScreenAd.SplashScreenAdInteractionListener{
            override fun onAdShowError(code: Int, extra: String?) {
                loadSplashAd(adContainer, skipAction) // 渲染错误重新加载
            }

            override fun onAdShowStart() {
                // Display start is the success point that refills the splash budget.
                splashAdRetryCount = 3
            }


            // 广告展示结束
            override fun onAdShowEnd() {
                // A natural end and a user skip both lead to skipAction, so callers handle them
                // the same way.
                skipAction()
            }


            override fun onAdClicked() {
            }


            override fun onSkippedAd() {
                // 跳过开屏
                skipAction()
            }


            override fun onDownloadTipsDialogShow() {

            }

            override fun onDownloadTipsDialogCancel() {

            }


            override fun onDownloadTipsDialogDismiss() {

            }
        })
        // Old children are removed so that only this splash view fills the container.
        adContainer.removeAllViews()
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adContainer.addView(adView)
    }
}
