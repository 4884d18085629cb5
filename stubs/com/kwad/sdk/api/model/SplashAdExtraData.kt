package com.kwad.sdk.api.model

/**
 * Stand-in for the KS ad SDK's SplashAdExtraData (see KsAdSDK.kt): keeps the splash interaction
 * switches.
 */
class SplashAdExtraData {
    var disableSlide = false
    var disableRotate = false
    var disableShake = false

    fun setDisableSlideStatus(disable: Boolean) {
        disableSlide = disable
    }

    fun setDisableRotateStatus(disable: Boolean) {
        disableRotate = disable
    }

    fun setDisableShakeStatus(disable: Boolean) {
        disableShake = disable
    }
}
