/*
 * Supplies device details and the server base address. getUniqueID tries three sources in turn: a
 * UUID derived from ANDROID_ID, then getUUID's build-property id, then a random UUID. deviceName
 * reads its setting only once, on first access.
 */
package com.elvara.movie.utils

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.elvara.movie.MyApplication
import java.util.UUID

object Global {
    val deviceName by lazy {
        Settings.Secure.getString(
            MyApplication.application.contentResolver,
            "bluetooth_name"
        )
    }

    fun getUniqueID(): String {
        var androidID =
            Settings.Secure.getString(
                MyApplication.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        var id: String? = null

        // An empty ANDROID_ID or this one fixed value skips the name-based UUID and leaves id
        // null.
        if (!TextUtils.isEmpty(androidID) && "9774d56d682e549c" != androidID) {
            try {
                // The same ANDROID_ID bytes always yield the same version-3 UUID.
                id = UUID.nameUUIDFromBytes(androidID.toByteArray(charset("utf8"))).toString()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = getUUID()
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString()
        }
        return id!!
    }

    // Builds an id from the lengths of the build properties, combined with the serial where available
    private fun getUUID(): String {
        // Each term is a length mod 10, so one digit. dev is "35" plus thirteen digits; for
        // example, a BOARD of length 12 adds "2", and a null CPU_ABI adds "0".
        val dev = "35" +
                Build.BOARD.length % 10 +
                Build.BRAND.length % 10 +
                (Build.CPU_ABI?.length ?: 0) % 10 +
                Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 +
                Build.HOST.length % 10 +
                Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 +
                Build.TYPE.length % 10 +
                Build.USER.length % 10
        var serial = "unknown"
        // Above SDK 29 the serial stays "unknown"; below that, a failing read gives "serial".
        if (Build.VERSION.SDK_INT <= 29) {
            try {
                serial = Build.SERIAL
            } catch (ignore: Exception) {
                serial = "serial"
            }
        }
        // Both halves are String hash codes widened to Long, so identical properties and serial
        // give identical ids.
        return UUID(dev.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    //接口地址，可由系统属性 movie.base_url 指向别处
    val BASE_URL: String = System.getProperty("movie.base_url", "http://www.baidu.com/")
}
