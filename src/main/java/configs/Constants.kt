/*
 * Holds process-wide settings: the debug flag, app name, server base URL, device id and the
 * built-in tab list.
 */
package configs

import lib.base.device.info.DeviceInfo

object Constants {
    /**
     * isDebug and appName change only through debug() and appName().
     */
    var isDebug = false
        private set
    var appName = ""
        private set

    /** Base URL of the API server. */
    var baseUrl = "http://127.0.0.1:8080"

    /**
     * Read again from DeviceInfo on every access.
     */
    val udi: String get() = DeviceInfo.instance.getId()

    fun debug(debug: Boolean) {
        isDebug = debug
    }

    fun appName(name: String) {
        appName = name
    }

    /**
     * Has the same "data" shape as the server's tab config. The tests get this list, with 首页
     * first, when neither the server nor the store supplies one.
     */
    fun getDefaultNavConfig() = """{"data":[
        {"title":"首页","path":"/module_flavor/home"},
        {"title":"句子","path":"/module_flavor/juzi"},
        {"title":"影视","path":"/module_flavor/movie"},
        {"title":"治愈","path":"/module_flavor/zhiyu"}]}"""
}
