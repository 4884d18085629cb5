package update

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import model.UiConfig
import model.UpdateConfig

/**
 * Stand-in for UpdateAppUtils (not served): update() shows a dialog over the resumed activity with
 * the title and content, whose update button opens the apk url with ACTION_VIEW.
 */
class UpdateAppUtils private constructor() {
    private var apkUrl = ""
    private var title = ""
    private var content = ""
    var uiConfig: UiConfig? = null
    var updateConfig: UpdateConfig? = null

    fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }

    fun updateTitle(title: String) = apply { this.title = title }

    fun uiConfig(uiConfig: UiConfig) = apply { this.uiConfig = uiConfig }

    fun updateContent(content: String) = apply { this.content = content }

    fun updateConfig(updateConfig: UpdateConfig) = apply { this.updateConfig = updateConfig }

    fun update() {
        // This does nothing until init has been called and an activity has resumed. The uiConfig
        // and updateConfig values are kept but never read, so the dialog always offers both
        // buttons, whatever switches were passed.
        val activity = resumed ?: return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
            }
            .setNegativeButton("暂不更新", null)
            .show()
    }

    companion object {
        private var resumed: Activity? = null

        @JvmStatic
        fun init(context: Context) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityResumed(activity: Activity) {
                        resumed = activity
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        if (resumed == activity) resumed = null
                    }

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(activity: Activity) {}
                    override fun onActivityPaused(activity: Activity) {}
                    override fun onActivityStopped(activity: Activity) {}
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                })
        }

        @JvmStatic
        fun getInstance(): UpdateAppUtils = UpdateAppUtils()
    }
}
