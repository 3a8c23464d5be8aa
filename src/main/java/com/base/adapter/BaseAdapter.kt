/*
 * Backs a RecyclerView with a mutable ArrayList. Subclasses supply the item layout and fill each
 * holder in setData. The base inflates views, forwards clicks and long clicks to one
 * OnItemListener, and keeps the list and change notifications in step through addItem and
 * removeItem.
 */
package com.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.base.helper.inflate

abstract class BaseAdapter<T>(var list: ArrayList<T>, var listener: BaseAdapter.OnItemListener) : RecyclerView.Adapter<BaseHolder<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        val view = parent.inflate(getLayoutItemId())
        val holder = BaseHolder<T>(view)
        holder.itemView?.let {
            if (holder.adapterPosition < list.size) {
                // The lambda reads adapterPosition at click time, so the listener gets the item's
                // current position even after inserts or removals have shifted it.
                it.setOnClickListener {
                    listener.onItemClick(it, holder.adapterPosition)
                }
                it.setOnLongClickListener {
                    listener.onItemLongClick(it, holder.adapterPosition)
                    true
                }
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        setData(holder, position)
    }

    abstract fun getLayoutItemId(): Int
    abstract fun setData(holder: BaseHolder<T>, position: Int)

    /**
     * Defaults to appending; position must be in 0..list.size or add throws before any
     * notification is sent.
     */
    fun addItem(item: T, position: Int = list.size) {
        list.add(position, item)
        notifyItemInserted(position)
    }

    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    interface OnItemListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int) {}
    }
}
