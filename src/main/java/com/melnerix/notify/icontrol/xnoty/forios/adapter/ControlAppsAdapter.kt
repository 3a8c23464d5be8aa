/*
 * Binds a list of Apps to rows that show only each app's icon, loaded with loadGlide using the
 * application instance as context. The screenLand flag picks the landscape or portrait row layout,
 * and item clicks go to the listener passed on to BaseAdapter.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter

import android.widget.ImageView
import com.base.adapter.BaseAdapter
import com.base.adapter.BaseHolder
import com.base.helper.loadGlide
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps

class ControlAppsAdapter(var subList: ArrayList<Apps>, onListener: BaseAdapter.OnItemListener,
                         var screenLand: Boolean = false) :
    BaseAdapter<Apps>(subList, onListener) {

    override fun getLayoutItemId(): Int {
        return if (screenLand) {
            R.layout.item_control_apps_land
        } else {
            R.layout.item_control_apps
        }
    }

    override fun setData(holder: BaseHolder<Apps>, position: Int) {
        holder.itemView?.apply {
            findViewById<ImageView>(R.id.im_icon).loadGlide(App.intance, subList[position].icon)
        }
    }
}
