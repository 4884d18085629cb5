/*
 * Holds app configuration parsed from JSON by Gson, with defaults for absent fields, and passes it
 * between Android components as a Parcelable.
 */
package com.elvara.movie.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppConfigBean(

    @SerializedName("app_cover")
    val appCover: String = "",

    @SerializedName("app_id")
    val appId: Int = 0,

    @SerializedName("content_url")
    val contentUrl: String = "",

    ): Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; the !! makes a null string in the
     * parcel throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
    )

    /**
     * Changing this order means changing the parcel constructor to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appCover)
        parcel.writeInt(appId)
        parcel.writeString(contentUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppConfigBean> {
        override fun createFromParcel(parcel: Parcel): AppConfigBean {
            return AppConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<AppConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
