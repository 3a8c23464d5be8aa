package com.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/** Holder used by BaseAdapter; T is the adapter's item type. */
open class BaseHolder<T>(view: View) : RecyclerView.ViewHolder(view)
