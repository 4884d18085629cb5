/*
 * Magnet link with a title, passed between components as a Parcelable, where a url that extends
 * another url counts as the same link.
 */
package com.elvara.movie.model.entity

import android.os.Parcel
import android.os.Parcelable

data class MagnetBean(

    var url: String,

    var title: String,

    ) : Parcelable {
    /**
     * toString turns a null string from the parcel into the text "null" instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
    )

    // A magnet whose url extends this one counts as equal; this one takes over the longer url and title
    override fun equals(other: Any?): Boolean {
        if (other is MagnetBean) {
            if (other.url == url) {
                return true
            } else if (other.url.startsWith(url)) {
                // For example, with url "ab" and other.url "abc", this object's url becomes "abc",
                // while its title changes only when the other title is longer.
                if (url.length < other.url.length) {
                    url = other.url
                    if (title.length < other.title.length) {
                        title = other.title
                    }
                }
                return true
            }
        }
        // A url that is only a prefix of this one, or a non-MagnetBean, is unequal.
        return false
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MagnetBean> {
        override fun createFromParcel(parcel: Parcel): MagnetBean {
            return MagnetBean(parcel)
        }

        override fun newArray(size: Int): Array<MagnetBean?> {
            return arrayOfNulls(size)
        }
    }
}
