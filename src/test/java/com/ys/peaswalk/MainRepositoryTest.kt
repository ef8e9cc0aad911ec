/*
 * Tests MainRepository against the API server replacement: where the tab list comes from, the
 * token result, the push id upload, and the decoded resources.
 */
package com.ys.peaswalk

import com.google.gson.Gson
import com.ys.peaswalk.Repository.MainRepository
import com.zm.base.Kue
import configs.Constants
import configs.prefs
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {
    @get:Rule
    val app = AppRule()

    private val prefs get() = Kue.getContext().prefs()

    private fun titles() = MainRepository.getNavTabs()!!.map { it.title }

    @Test
    fun getNavTabsTakesServerThenStoredThenDefault() {
        // The first answer is the server's list, which is also stored under SP_NAV_CONFIG.
        assertEquals(listOf("冥想", "句子", "影视", "治愈"), titles())
        assertEquals(4, MainRepository.parseNavTabs(prefs.getString("SP_NAV_CONFIG", "")!!)!!.size)
        app.server.stop()
        // With the server down, the stored copy supplies the same titles.
        assertEquals(listOf("冥想", "句子", "影视", "治愈"), titles())
        prefs.edit().clear().commit()
        // With the store also cleared, the built-in default answers, with 首页 first.
        assertEquals(listOf("首页", "句子", "影视", "治愈"), titles())
    }

    @Test
    fun getNavTabsSkipsServerListOfFewerThanThree() {
        app.server.tabs = JSONArray("""[{"title":"冥想","path":"/module_flavor/home"},{"title":"句子","path":"/module_flavor/juzi"}]""")
        // A list of only two tabs from the server is rejected and is not stored.
        assertEquals(listOf("首页", "句子", "影视", "治愈"), titles())
        assertEquals(false, prefs.contains("SP_NAV_CONFIG"))
    }

    private fun token(): Boolean? {
        val result = MainRepository.getToken()
        // The result's value is set later, so it is polled until non-null.
        app.until { result.value != null }
        return result.value
    }

    @Test
    fun getTokenTellsWhetherServerAnsweredCodeZero() {
        assertEquals(true, token())
        assertEquals(true, app.server.tokens.containsKey(Constants.udi))
        app.server.failing = true
        // A non-zero code, and then a 500 status, each give false.
        assertEquals(false, token())
        app.server.status = 500
        assertEquals(false, token())
    }

    @Test
    fun uploadCidPostsStoredPushIds() {
        prefs.edit().putString("GETUI_CID", "getui-1").putString("XM_CID", "xm-1").commit()
        MainRepository.uploadCID()
        // The two stored ids reach the server under this device's udi.
        assertEquals(mapOf("getui_cid" to "getui-1", "xm_cid" to "xm-1"), app.server.cids[Constants.udi])
    }

    @Test
    fun postCompetitorDecodesServerResources() {
        val resources = Gson().fromJson(javaClass.getResource("/resources.json")!!.readText(), Map::class.java)
        // The server sends resources.json RC4-encrypted and Base64-encoded, and the repository has
        // to return the same map.
        assertEquals(resources, MainRepository.postCompetitor())
        app.server.failing = true
        // A failing server gives null.
        assertNull(MainRepository.postCompetitor())
    }
}
