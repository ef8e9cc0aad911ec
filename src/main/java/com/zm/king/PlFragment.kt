/*
 * Shows a two-column grid of short text entries and lets the user add more through a dialog. The
 * entries live in shared preferences under "pl_list" as a JSON array of objects with a "content"
 * field. On first visibility, loadList fills the grid from that array, or stores the six default
 * quotes if nothing is saved yet. The dialog's save button passes trimmed text to saveEntry, which
 * rewrites the array with the new entry first and refreshes the grid.
 */
package com.zm.king

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.peaswalk.R
import com.zm.base.BaseFragment
import com.zm.base.Kue
import com.zm.base.util.ToastUtils
import com.zm.king.adapter.PlAdapter
import com.zm.king.bean.PlEntity

import configs.getSharedPrefs

import support.base.core.util.StringUtils
import support.common.lang.text.TextHelper

import org.json.JSONArray
import org.json.JSONObject

/**
 * ARouter registers this fragment under this path, so other screens open it by the path string
 * rather than by class.
 */
@Route(path = "/module_flavor/addpl")
class PlFragment : BaseFragment() {

    /**
     * Created on first access, when it is attached to the RecyclerView in onFragmentFirstVisible;
     * later setList calls reach the same instance.
     */
    private val plAdapter: PlAdapter by lazy { PlAdapter() }

    // Default entries stored on first start, while "pl_list" is still empty
    var quotes = arrayListOf(
        "我也曾把光阴浪费甚至莽撞到视死如归，只因爱上你才渴望长命百岁。\n\n ——《相依为命》 ——《相依为命》",
        "偷偷在草稿纸上写你名字的人是我，下雪时偷偷在雪地里写你名字的是我，对反光镜哈气写你名字的是我，为了和你偶遇不惜绕路的是我，想为你瘦下来的是我，可是不知道的是你。\n\n——《你不知道的事》",
        "你越是费劲心思的去取悦一个人，那个人就越有可能让你痛彻心扉。期待，是所有心痛的根源，陪你聊几天就喜欢他，这是幼稚，生活会一个耳光接一个耳光把你打醒，终有一天你会明白，人和人之间想要保持长久舒适的关系，靠的是共性和吸引。\n\n——《你就不要想起我》",
        "找到一个很合适的爱人，需要满足两种心理需求，一种是安全感，一种是归属感，安全感就是你确定你的另一半不会走，归属感就是你确定你不会走。\n\n——《句号》",
        "25岁之前，能轻易的喜欢，但不能果断地放弃，30岁之后，能果断地放弃，却不能轻易地喜欢，不巧的是，我们卡在了25-30岁之间，既不能轻易地喜欢，也不能果断地放弃\n\n—— 《转身之间》",
        " “我真的好喜欢听喜欢的人每天和我嘀嘀咕咕分享一些看似没有营养的废话，起的太早了好困哦，今天太冷了风太大了，刚才吃的饭不好吃，我想喝奶茶，你看外面的月亮好圆啊，太好了明天又是晴天。”\n\n——《山河星光》"
    )
    /**
     * In-memory copy of the stored array in display order, refilled by loadList and saveEntry
     * before each setList.
     */
    private var entities: MutableList<PlEntity> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xlqt_fragment_pl, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Listeners are attached only once the fragment first becomes visible; the ?. calls skip
        // any view the layout lacks.
        view?.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_back)?.setOnClickListener {
            navHelper.goBack()
        }
        view?.findViewById<ImageView>(magicx.ad.R.id.add)?.setOnClickListener {
            showAddDialog()
        }
        view?.findViewById<RecyclerView>(R.id.rv_pl)?.apply {
            setHasFixedSize(true)
            // Two vertical columns; with a staggered layout each cell takes the height of its own
            // text, so cells of different lengths sit unevenly.
            this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            isNestedScrollingEnabled = false
            adapter = plAdapter
        }
        // Runs after the adapter is attached, so the grid is filled at once; it also seeds
        // "pl_list", which saveEntry needs to be non-empty.
        loadList()
    }

    private fun loadList() {
        val storedQuotes = getSharedPrefs(Kue.getContext())
            .getString("pl_list", "")
        Log.e("-------------->", "-------->storedQuotes=$storedQuotes")
        // getString above defaults to an empty string, so a missing key and an empty stored value
        // both take the seeding branch.
        if (TextHelper.isEmpty(storedQuotes)) {
            val seedArray = JSONArray()
            // The range is inclusive, giving six objects, one per entry in quotes.
            for (i in 0..5) {
                val quote = JSONObject()
                quote.put("content", quotes[i])
                seedArray.put(quote)
            }
            // Reads the new array back, so the grid is filled the same way as from stored data.
            for (i in 0 until seedArray.length()) {
                val data = seedArray.getJSONObject(i).getString("content")
                entities.add(
                    PlEntity(
                        data
                    )
                )
            }
            plAdapter.setList(entities)
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later saveEntry sees the seeded array.
            val edit = getSharedPrefs(Kue.getContext()).edit()
            edit.putString("pl_list", "$seedArray")
            edit.apply()
        } else {
            // Cleared so the list holds exactly what the stored array holds.
            entities.clear()
            // Expects a JSON array of objects each with a "content" string, as both writers store
            // it; other text makes these calls throw.
            val jsonArray = JSONArray(storedQuotes)
            for (i in 0 until jsonArray.length()) {
                val data = jsonArray.getJSONObject(i)
                    .getString("content")
                entities.add(
                    PlEntity(
                        data
                    )
                )
            }
            plAdapter.setList(entities)
        }
    }

    // Puts the new entry in front of the stored ones and saves the list again
    private fun saveEntry(content: String?) {
        val storedQuotes = getSharedPrefs(Kue.getContext())
            .getString("pl_list", "")
        // With nothing stored, the entry is neither saved nor shown; loadList normally seeds the
        // key before the dialog can open.
        if (!StringUtils.isEmpty(storedQuotes)) {
            // A new array is built with the new object first, then each stored object copied after
            // it: stored [{"content":"B"},{"content":"C"}] plus "A" gives
            // [{"content":"A"},{"content":"B"},{"content":"C"}].
            val jsonArray = JSONArray()
            val storedArray = JSONArray(storedQuotes)
            val quote = JSONObject()
            quote.put("content", content)
            jsonArray.put(quote)
            for (i in 0 until storedArray.length()) {
                jsonArray.put(storedArray.getJSONObject(i))
            }
            Log.e("-------------->", "-------->jsonArray=$jsonArray")
            // Rebuilt from the merged array so the grid shows the newest entry first, matching
            // storage.
            entities.clear()
            for (i in 0 until jsonArray.length()) {
                val data = jsonArray.getJSONObject(i)
                    .getString("content")
                entities.add(
                    PlEntity(
                        data
                    )
                )
            }
            val edit = getSharedPrefs(Kue.getContext()).edit()
            edit.putString("pl_list", "$jsonArray")
            edit.apply()
            plAdapter.setList(entities)
        }
    }

    private fun showAddDialog() {
        val dialog = Dialog(requireActivity(), com.zm.share.R.style.DialogCommon)
        // Touching outside does not close the dialog, but the back key and the close icon do,
        // dropping any typed text.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val view = View.inflate(context, R.layout.xlqt_dialog_plt, null)
        dialog.setContentView(view)
        view.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        val etContent = view.findViewById<AppCompatEditText>(R.id.et_content)
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Trimming makes input of only spaces or line breaks count as empty, so it shows the
            // toast instead of saving.
            val content = etContent.text.toString().trim()
            if (!content.isNullOrEmpty()) {
                saveEntry(content)
                // Dismissed only after a save, so empty input leaves the dialog open for another
                // try.
                dialog.dismiss()
            } else ToastUtils.show("请填写完整信息")
        }
        dialog.show()
    }
}
