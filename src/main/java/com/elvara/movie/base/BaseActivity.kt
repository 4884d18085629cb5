/*
 * Base for screens. onCreate forces portrait, installs the QMUI skin inflater factory and styles
 * the status bar. It then takes the subclass's root view, fills in the optional title and back
 * button, sets the content, registers with EventBus and finally calls initView. Skin tracking runs
 * from onStart to onStop, EventBus from onCreate to onDestroy. IView's loading and failure
 * callbacks map to a tip dialog and a toast, and scope is lifecycleScope, so coroutines are
 * cancelled on destroy.
 */
package com.elvara.movie.base

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.skin.QMUISkinLayoutInflaterFactory
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.elvara.movie.R
import com.elvara.movie.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 *
 * 格式：
 * 1. Activity 初始化
 * 2. 控件绑定
 * 3. 业务代码（方法作用明确可以单独放在类中）
 * 4. Activity 生命周期
 * 5. 一些初始化判断
 * 6. 内部类
 */
abstract class BaseActivity : AppCompatActivity(), IView {
    /**
     * Full class name, used as the log tag.
     */
    protected val TAG: String = javaClass.name

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun getRootView(): View

    override val scope: CoroutineScope
        get() = lifecycleScope

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results so EasyPermissions can call back into this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置页面竖屏显示
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //设置自定义皮肤框架工厂，使支持动态修改控件属性
        LayoutInflaterCompat.setFactory2(
            layoutInflater,
            QMUISkinLayoutInflaterFactory(this, layoutInflater)
        )
        // super.onCreate must come after the factory is set: an inflater accepts only one factory,
        // and AppCompat installs its own during onCreate when none is present.
        super.onCreate(savedInstanceState)
        //设置状态栏透明
        QMUIStatusBarHelper.translucent(this)
        //设置状态栏浅色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Built before setContentView, so subclasses must build the view without relying on
        // content already being set.
        val rootView = getRootView()
        val title = getPageTitle()
        //设置标题
        title?.let {
            // The lookup is typed non-null, so a non-null title requires a pageTitleTv in the root
            // view, or it throws.
            rootView.findViewById<TextView>(R.id.pageTitleTv)
                .text = it
        }
        //设置返回按钮的点击事件
        rootView.findViewById<ImageView>(R.id.backBtn)
            ?.setOnClickListener {
                //返回
                onBackPressed()
            }
        setContentView(rootView)
        // EventBus rejects classes with no @Subscribe method; eventBusDefault supplies one for
        // every subclass.
        EventBus.getDefault().register(this)
        // Runs last, after the content is attached and EventBus is registered.
        initView(savedInstanceState)
    }

    /**
     * 获取当前页面标题
     */
    open fun getPageTitle(): String? {
        // Null leaves the title view untouched.
        return null
    }

    /**
     * 用于加载框的控制
     */
    private var loadingDialog: QMUITipDialog? = null


    /**
     * Each call dismisses the dialog before it and builds a new one, so hideLoading leaves none on
     * screen.
     */
    fun showLoading(msg: String) {
        loadingDialog?.dismiss()
        loadingDialog = QMUITipDialog.Builder(this)
            .setTipWord(msg)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        // With both flags off, neither Back nor an outside touch closes the dialog; only
        // hideLoading does.
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    override fun showLoading() {
        showLoading("正在加载")
    }

    override fun hideLoading() {
        // Keeps the reference; the next showLoading replaces it.
        loadingDialog?.dismiss()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        //跟随换肤
        QMUISkinManager.defaultInstance(this).register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register call in onStart, so skin changes reach only started activities.
        QMUISkinManager.defaultInstance(this).unRegister(this)
    }

    override fun onDestroy() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRequestFailed(code: Int, msg: String?) {
        // Always logs; a toast is shown only when msg is non-null.
        Log.e(TAG, "onRequestFailed: code:\t${code} \nmsg:\t${msg}")
        msg?.let {
            ToastUtil.show(it)
        }
    }

    /**
     * EventBus监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusDefault(string: String) {}


    /**
     * 以适当的比例创建ViewModel
     */
    inline fun <reified VM : BaseViewModel> BaseActivity.viewModel(
        view: BaseActivity,
        factory: ViewModelProvider.Factory? = null
    ) = lazy {
        // Built lazily on first access, using BaseViewModelFactor unless a factory is passed; the
        // provider returns the same instance to the same owner across configuration changes.
        ViewModelProvider(view, factory ?: BaseViewModel.BaseViewModelFactor(view))
            .get(VM::class.java)
    }


    override fun getResources(): Resources {
        val res = super.getResources()
        res.configuration
        return res
    }
}
