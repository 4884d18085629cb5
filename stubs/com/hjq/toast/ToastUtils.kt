package com.hjq.toast

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

/**
 * Stand-in for the Toaster library's ToastUtils (not served): an android.widget.Toast whose view is
 * the set layout with the text in its android:id/message, unless the interceptor says no.
 */
object ToastUtils {
    fun interface IToastInterceptor {
        fun intercept(text: CharSequence?): Boolean
    }

    private lateinit var application: Application
    private var interceptor: IToastInterceptor? = null
    private var layoutId = 0

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun setInterceptor(interceptor: IToastInterceptor) {
        this.interceptor = interceptor
    }

    @JvmStatic
    fun setView(id: Int) {
        layoutId = id
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        if (interceptor?.intercept(text) == true) return
        val id = layoutId
        val show = Runnable {
            val view = LayoutInflater.from(application).inflate(id, null)
            view.findViewById<TextView>(android.R.id.message).text = text
            // Each call makes a new Toast and leaves earlier ones showing, unlike Toaster, which
            // cancels or reuses its previous toast.
            val toast = Toast(application)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    //只在可调试的应用中显示
    @JvmStatic
    fun debugShow(text: CharSequence?) {
        if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) show(text)
    }
}
