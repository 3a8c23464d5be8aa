package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.base.helper.log

/**
 * LinearLayoutManager for the notification list. The list is a shared one that the listener
 * service changes outside the adapter, so a layout pass can meet positions that are gone; such a
 * pass is logged and skipped, and the next notify call lays the list out again.
 */
class WrapperLinearLayout(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            log("WrapperLinearLayout: $e")
        }
    }

    /** Predictive animations replay old positions, which the shared list may no longer have. */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
