// Stand-in for the Kotlin Android Extensions synthetic accessors of layout inner_notif
// (kotlinx.android.synthetic.main.inner_notif.view.*): one property per id NotifView uses.
package kotlinx.android.synthetic.main.inner_notif.view

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import cn.elratix.android.lib.scale.ScaleFrameLayout
import com.melnerix.notify.icontrol.xnoty.forios.R

/**
 * An id missing from the view makes these getters throw on the null check, while the plugin's own
 * accessors hand back a platform-typed null.
 */
val View.nest_container: NestedScrollView get() = findViewById(R.id.nest_container)
val View.re_notif: RecyclerView get() = findViewById(R.id.re_notif)
val View.ll_main: View get() = findViewById(R.id.ll_main)
val View.tv_title_notif: View get() = findViewById(R.id.tv_title_notif)
val View.ll_empty: View get() = findViewById(R.id.ll_empty)
val View.fr_delete: View get() = findViewById(R.id.fr_delete)
val View.fr_long_press: ScaleFrameLayout get() = findViewById(R.id.fr_long_press)
val View.fr_delete_confirm: View get() = findViewById(R.id.fr_delete_confirm)
val View.progress: View get() = findViewById(R.id.progress)
val View.im_done: ImageView get() = findViewById(R.id.im_done)
val View.btn_flash: View get() = findViewById(R.id.btn_flash)
val View.btn_camera: View get() = findViewById(R.id.btn_camera)
val View.fr_noti_navi: View get() = findViewById(R.id.fr_noti_navi)
