package com.alibaba.android.arouter.launcher

import android.app.Application
import android.content.Intent
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import java.io.File

/**
 * Stand-in for ARouter (served, but it finds routes only by scanning the APK's dex or through its
 * Gradle plugin). It finds the @Route activities and @Interceptor classes among the app's own
 * compiled classes, runs the interceptors in priority order, then starts the activity from the
 * application context with the postcard's extras.
 */
class ARouter private constructor(private val application: Application) {
    private val routes = HashMap<String, Class<*>>()
    private val interceptors = ArrayList<IInterceptor>()

    init {
        val classes = ArrayList<Class<*>>()
        val prefix = application.packageName.replace('.', '/')
        for (url in application.classLoader.getResources(prefix)) {
            if (url.protocol != "file") continue
            val dir = File(url.toURI())
            val root = dir.path.removeSuffix(prefix)
            dir.walk().filter { it.name.endsWith(".class") }.forEach {
                val name = it.path.removePrefix(root).removeSuffix(".class").replace(File.separatorChar, '.')
                classes.add(Class.forName(name, false, application.classLoader))
            }
        }
        classes.forEach { c -> c.getAnnotation(Route::class.java)?.let { routes[it.path] = c } }
        classes.filter { it.isAnnotationPresent(Interceptor::class.java) }
            .sortedBy { it.getAnnotation(Interceptor::class.java)!!.priority }
            .forEach { interceptors.add(it.getDeclaredConstructor().newInstance() as IInterceptor) }
        interceptors.forEach { it.init(application) }
    }

    fun build(path: String): Postcard = Postcard(path)

    /**
     * Interceptors run one after another on the calling thread, and the activity starts only when
     * the last one calls onContinue. An interceptor that never calls it ends the navigation
     * silently, whereas ARouter runs its interceptors on its own thread pool with a timeout.
     */
    internal fun navigation(postcard: Postcard, index: Int = 0): Any? {
        if (index < interceptors.size) {
            interceptors[index].process(postcard, object : InterceptorCallback {
                override fun onContinue(postcard: Postcard) {
                    navigation(postcard, index + 1)
                }
            })
            return null
        }
        val target = routes[postcard.path]
        if (target == null) {
            Log.e(TAG, "no route for ${postcard.path}")
            return null
        }
        application.startActivity(
            Intent(application, target).putExtras(postcard.extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return null
    }

    companion object {
        private const val TAG = "ARouter"
        private lateinit var instance: ARouter

        @JvmStatic
        fun init(application: Application) {
            instance = ARouter(application)
        }

        @JvmStatic
        fun getInstance(): ARouter = instance
    }
}
