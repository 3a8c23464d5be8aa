package com.base.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Base screen: getLayoutID() is read before setContentView (a subclass may request window
 * features there), 0 means no layout, then onCreated() runs with the views in place.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = getLayoutID()
        if (id != 0) {
            setContentView(id)
        }
        onCreated()
    }

    abstract fun getLayoutID(): Int

    abstract fun onCreated()
}
