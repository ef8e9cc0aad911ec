/*
 * Loads the tab list on a worker thread, then on the main thread builds one label per tab in the
 * tabs bar and opens the first tab's routed page. A click recolors the labels and swaps the page
 * in R.id.page. tabViews holds the labels in tab order, so a tab's index picks its label.
 */
package com.ys.peaswalk

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ys.peaswalk.Repository.MainRepository
import com.ys.peaswalk.data.NavTabEntity
import com.zm.base.BaseFragment
import kotlin.concurrent.thread

/** The main screen: a tab bar of the server's tabs over the page of the chosen one. */
class MainActivity : AppCompatActivity() {

    private val tabViews = mutableListOf<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The network call has to stay off the main thread. A null list becomes empty, which
        // leaves both the bar and the page blank.
        thread {
            val tabs = MainRepository.getNavTabs().orEmpty()
            runOnUiThread { showTabs(tabs) }
        }
    }

    private fun showTabs(tabs: List<NavTabEntity>) {
        val bar = findViewById<LinearLayout>(R.id.tabs)
        tabs.forEachIndexed { index, tab ->
            tabViews += TextView(this).apply {
                text = tab.title
                gravity = Gravity.CENTER
                setOnClickListener { show(index, tab) }
                // Width 0 with weight 1 splits the bar evenly, so four tabs get a quarter each.
                bar.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            }
        }
        tabs.firstOrNull()?.let { show(0, it) }
    }

    private fun show(index: Int, tab: NavTabEntity) {
        tabViews.forEachIndexed { i, view -> view.setTextColor(if (i == index) Color.parseColor("#2E7D32") else Color.GRAY) }
        // Because replace runs without addToBackStack, switching tabs leaves nothing to pop, and
        // Navigator.back on a tab page finishes the activity.
        supportFragmentManager.beginTransaction().replace(R.id.page, BaseFragment.route(tab.path)).commit()
    }
}
