/*
 * Base for fragments. onCreateView registers the fragment with the QMUI skin manager and returns
 * the subclass's rootView. onViewCreated then registers with EventBus and calls initView. scope
 * follows the view lifecycle, so coroutines are cancelled when the view is destroyed, even if the
 * fragment lives on. Loading and failure handling mirror BaseActivity.
 */
package com.elvara.movie.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.elvara.movie.utils.LogUtil
import com.elvara.movie.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 格式：
 * 1.控件绑定
 * 2.Fragment 初始化
 * 3.Fragment 生命周期
 * 4.业务代码（方法作用明确可以单独放在类中）
 * 5.一些初始化判断
 * 6.内部类
 */
abstract class BaseFragment : Fragment(), IView {
    /**
     * viewLifecycleOwner throws when no view exists, so use scope only between onCreateView and
     * onDestroyView.
     */
    override val scope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册EventBus（视图从返回栈重建时已注册）
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView(savedInstanceState)
        LogUtil.i(String.format("Fragment view created:%s", TAG))
    }

    override fun onRequestFailed(code: Int, msg: String?) {
        LogUtil.e("onRequestFailed: code:\t${code} \nmsg:\t${msg}")
        msg?.let {
            ToastUtil.show(it)
        }
    }


    protected val TAG: String = javaClass.name

    /**
     * Returned by every onCreateView call.
     */
    abstract val rootView: View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        QMUISkinManager.defaultInstance(requireContext()).register(this)
        return rootView
    }

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 用于加载框的控制
     */
    private var loadingDialog: QMUITipDialog? = null

    /**
     * Each call dismisses the dialog before it, so hideLoading leaves none on screen.
     */
    override fun showLoading() {
        loadingDialog?.dismiss()
        // requireContext throws if the fragment is not attached.
        loadingDialog = QMUITipDialog.Builder(requireContext())
            .setTipWord("正在加载")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }


    /**
     * EventBus监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusDefault(string: String) {}


    /**
     * 以适当的比例创建ViewModel
     */
    inline fun <reified VM : BaseViewModel> BaseFragment.viewModel(
        view: BaseFragment,
        factory: ViewModelProvider.Factory? = null
    ) = lazy {
        // Here the owner is the fragment, not its view, so the ViewModel outlives view recreation.
        ViewModelProvider(view, factory ?: BaseViewModel.BaseViewModelFactor(view))
            .get(VM::class.java)
    }

}
