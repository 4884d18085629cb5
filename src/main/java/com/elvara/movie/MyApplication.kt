/*
 * Sets up app-wide tools once, when the process starts, and keeps the Application instance in a
 * static field for other code to reach. The helpers start in a fixed order, ending with the ad and
 * update tools. Then the Umeng key and channel are read from manifest meta-data, and Umeng is
 * pre-initialized before it is initialized.
 */
package com.elvara.movie

import android.app.Application
import android.content.pm.PackageManager
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.commonsdk.UMConfigure
import com.elvara.movie.utils.ActivityLifecycleUtil
import com.elvara.movie.utils.AppDatabaseUtil
import com.elvara.movie.utils.KsAdUtil
import com.elvara.movie.utils.MMKVUtil
import com.elvara.movie.utils.SkinManager
import com.elvara.movie.utils.ToastUtil
import me.jessyan.autosize.AutoSizeConfig
import update.UpdateAppUtils

class MyApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var application: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        //初始化Toast提示工具
        ToastUtil.init(this)
        //初始化ARouter
        ARouter.init(this)
        //初始化MMKV
        MMKVUtil.init(this)
        //初始化AutoSize屏幕适配
        AutoSizeConfig.getInstance().isExcludeFontScale = true
        //初始化换肤工具
        SkinManager.init(this)
        //注册Activity栈管理器
        ActivityLifecycleUtil.register()
        //初始化数据库工具
        AppDatabaseUtil.init(this)
        KsAdUtil.init(this)
        UpdateAppUtils.init(this)
        //初始化友盟统计SDK
        val info = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        val appKey = info.metaData.getString("UMENG_APPKEY")
        // get rather than getString, so a channel stored as a number is still read; toString turns
        // it into text, and a missing key becomes "null".
        val channel = info.metaData.get("UMENG_CHANNEL")
        UMConfigure.preInit(this, appKey, channel.toString())
        UMConfigure.init(this, appKey, channel.toString(), UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(true)
    }
}
