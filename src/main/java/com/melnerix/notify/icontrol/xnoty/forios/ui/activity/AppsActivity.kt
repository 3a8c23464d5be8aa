/*
 * Lets the user build and order a list of chosen apps. re_list shows the available apps (list) and
 * re_apps shows the chosen ones (listCurrent). Tapping an available app moves it to the top of the
 * chosen list. Deleting or dismissing moves an app back, and only re_apps supports drag and swipe.
 * Each change to the chosen list is written with saveCurrentApps, and checkEmpty shows ll_empty
 * when nothing is chosen. On every resume, load rereads both lists on a worker thread and posts
 * them to the main looper.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View

import com.base.activity.BaseActivity
import com.base.helper.gone
import com.base.helper.log
import com.base.helper.showToast
import com.base.helper.visible
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.adapter.AppsAdapter
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnClick
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnListChangeListener
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnStartDragListener
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.SimpleItemTouchHelperCallback
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.getCurrentApps
import com.melnerix.notify.icontrol.xnoty.forios.utils.getListApps
import com.melnerix.notify.icontrol.xnoty.forios.utils.saveCurrentApps
import kotlinx.android.synthetic.main.activity_apps.*

class AppsActivity : BaseActivity(), OnListChangeListener, OnStartDragListener, OnClick {
    var hanUi = Handler(Looper.getMainLooper())
    var listCurrent = arrayListOf<Apps>()
    var list = arrayListOf<Apps>()
    var adapterCurrent : AppsAdapter? =null
    var adapterList : AppsAdapter? =null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AppsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_apps

    override fun onClick(view: View, item: Apps, position: Int) {
        log("click ${item.pkg}")
        // position indexes list, so a holder without a position or a stale index is ignored.
        if (position == RecyclerView.NO_POSITION || position >= list.size)
            return
        // This is a duplicate check by package name. forEach is inline, so the return leaves
        // onClick itself and both lists stay unchanged after the toast.
        listCurrent.forEach {
            if (item.pkg.equals(it.pkg)) {
                showToast(getString(R.string.apps_exis))
                return
           }
        }
        // Each adapter is told of the exact change; e.g. tapping position 3 removes that row from
        // re_list, and the app becomes row 0 of re_apps.
        list.removeAt(position)
        adapterList?.notifyItemRemoved(position)
        listCurrent.add(0,item)
        adapterCurrent?.notifyItemInserted(0)
        saveCurrentApps(listCurrent)

        checkEmpty()
    }

    var itemTouchHelper : ItemTouchHelper? = null

    var currentSize = 0
    override fun onStartDrag(viewHolder : RecyclerView.ViewHolder?) {
        log("drag")
        // This snapshots the size of list so onNoteListChanged can tell whether list changed size
        // during the gesture.
        currentSize = list?.size?:0
        viewHolder?.let { itemTouchHelper?.startDrag(it) }
    }

    var currentItem : Apps?=null
    override fun onStartSwipe(viewHolder : RecyclerView.ViewHolder?) {
        log("swipe")
        currentSize = list?.size?:0
        viewHolder?.let {
            // currentItem is set only for a position within listCurrent; otherwise it keeps its
            // earlier value, which is null after onNoteListChanged.
            if (it.adapterPosition < listCurrent.size && it.adapterPosition>= 0) {
                currentItem = listCurrent.get(it.adapterPosition)
            }
        }
        viewHolder?.let { itemTouchHelper?.startSwipe(it) }
    }

    override fun onDimiss(obj: Any?) {
        // Only an Apps object is put back at the top of list; any other value is ignored.
        if (obj is Apps) {
            list.add(0,obj)
            adapterList?.notifyItemInserted(0)
        }

    }

    override fun onDelete(viewHolder : RecyclerView.ViewHolder?) {
        log("delete: $viewHolder")
        try {
            viewHolder?.let {
                // This bounds check skips holders with no position, such as NO_POSITION (-1). The
                // app is inserted into list before it is removed from listCurrent.
                if (it.adapterPosition >= 0 && it.adapterPosition < listCurrent.size) {
                    list.add(0,listCurrent.get(it.adapterPosition))
                    adapterList?.notifyItemInserted(0)
                    listCurrent.removeAt(it.adapterPosition)
                    adapterCurrent?.notifyItemRemoved(it.adapterPosition)
                }
            }
            // The list is saved and the empty state rechecked even when viewHolder is null or out
            // of range.
            saveCurrentApps(listCurrent)
            checkEmpty()
        } catch (e: Exception) {
        }
    }

    override fun onNoteListChanged(arraylist: ArrayList<Apps>?) {
        log("savelist: ${listCurrent.size} --- ${arraylist?.size}")
        // This saves the list passed in by the adapter, not listCurrent; the log prints both
        // sizes.
        saveCurrentApps(arraylist)
        checkEmpty()
        // Elvis binds tighter than !=. For example, if the snapshot was 10 and list now has 11
        // items, the swiped item is added to list again; if list still has 10, nothing is added.
        if (currentSize != list?.size?:0) {
            currentItem?.let {
                log("rever item")
                list.add(0,currentItem!!)
                adapterList?.notifyItemInserted(0)
            }
        }
        // currentItem is cleared after every change, so only a later swipe can set it again.
        currentItem = null
    }
    override fun onCreated() {
        adapterList = AppsAdapter(list, R.layout.item_apps, null, null, this)
        re_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        re_list.adapter =  adapterList


        adapterCurrent = AppsAdapter(listCurrent, R.layout.item_apps_move, this, this, null)
        // ItemTouchHelper is attached only to re_apps. While itemTouchHelper is null, onStartDrag
        // and onStartSwipe start nothing.
        val callback = SimpleItemTouchHelperCallback(adapterCurrent?:return)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(re_apps)
        re_apps.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        re_apps.adapter =  adapterCurrent

    }

    override fun onResume() {
        super.onResume()
        // Each resume replaces both lists with freshly read data.
        load()
    }

    private fun load() {
        // Each loading view stays visible until its own post hides it.
        ll_load_current_apps.visible()
        ll_load_list_apps.visible()
        // Both lists are read on a worker thread and posted to the main looper, which swaps them
        // into the adapters' lists and updates the views. listCurrent is loaded from the "APPS"
        // preference first because list is filtered against it.
        Thread(object :Runnable {
            override fun run() {
                val string = UtilShareFrefence.getInstance(this@AppsActivity).getString("APPS", "")
                val dataCurrent = getCurrentApps(string)
                // This post may run before list is built, so the chosen list and its empty state
                // update independently of the available list.
                hanUi.post(object :Runnable{
                    override fun run() {
                        listCurrent.clear()
                        listCurrent.addAll(dataCurrent)
                        adapterCurrent?.notifyDataSetChanged()
                        ll_load_current_apps.gone()
                        checkEmpty()
                    }
                })
                val dataList = arrayListOf<Apps>()
                // keep only installed apps that are not already in the current list
                val listData = getListApps()
                listData.forEach {
                    // isAdd stays -1 unless a chosen app shares the package name. The scan costs
                    // installed × chosen comparisons; e.g. 50 installed apps and 5 chosen apps
                    // take 250 comparisons.
                    var isAdd = -1
                    dataCurrent.forEach { current->
                        if (it.pkg.equals(current.pkg)) {
                             isAdd = 1
                        }
                    }
                    if (isAdd == -1) {
                        dataList.add(it)
                    }
                }
                hanUi.post(object :Runnable{
                    override fun run() {
                        // This runs on the main thread and refills the same list object the
                        // adapter holds, so notifyDataSetChanged redraws from the new contents.
                        list.clear()
                        list.addAll(dataList)
                        adapterList?.notifyDataSetChanged()
                        ll_load_list_apps.gone()
                    }
                })
            }
        }).start()
    }

    fun checkEmpty() {
        // The empty state depends only on listCurrent; an empty list of available apps does not
        // show it.
        if (listCurrent.isEmpty()) {
            ll_empty.visible()
        }else {
            ll_empty.gone()
        }
    }
}
