/*
 * Wraps the ToastUtils library: init binds it to the application, and each show method sets a
 * layout on it and then shows the text. The view is library-wide state, so each call sets its own
 * layout first instead of relying on the one left by the previous call.
 */
package com.elvara.movie.utils

import android.content.Context
import android.widget.LinearLayout
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.elvara.movie.MyApplication
import com.elvara.movie.R

/**
 * Toast框架的封装
 */
object ToastUtil {

    fun init(myApplication: MyApplication) {
        ToastUtils.init(myApplication)
        // The interceptor returns false for every toast, so it holds none back.
        ToastUtils.setInterceptor { false }
    }

    fun show(msg: String?) {
        ToastUtils.setView(R.layout.view_coustom_toast)
        ToastUtils.show(msg)
    }

    fun showSuccess(msg: String) {
        ToastUtils.setView(R.layout.view_coustom_success_toast)
        ToastUtils.show(msg)
    }

    fun showFailed(msg: String) {
        ToastUtils.setView(R.layout.view_coustom_failed_toast)
        ToastUtils.show(msg)
    }

    private fun onCreateIconOrLoadingLayoutParams(context: Context): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private fun onCreateTextLayoutParams(context: Context, iconType: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The top margin comes from the QMUI tip-dialog attribute, and only when an icon comes
        // before the text.
        if (iconType != QMUITipDialog.Builder.ICON_TYPE_NOTHING) {
            layoutParams.topMargin = QMUIResHelper.getAttrDimen(
                context,
                R.attr.qmui_tip_dialog_text_margin_top
            )
        }
        return layoutParams
    }

    fun debug(msg: String) {
        ToastUtils.debugShow(msg)
    }

}
