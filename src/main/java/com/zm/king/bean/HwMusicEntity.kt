/*
 * Because state is a constructor property of a data class, setState also changes equals and
 * hashCode.
 */
package com.zm.king.bean

/** One track of the home list; state marks the one that plays. */
data class HwMusicEntity(val id: Int, val name: String, val icon: Int, val msg: String, private var state: Boolean) {
    fun setState(state: Boolean) {
        this.state = state
    }

    fun isPlaying() = state
}
