// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_start
// (kotlinx.android.synthetic.main.activity_start.*): one property per id StartActivity uses.
package kotlinx.android.synthetic.main.activity_start

import android.app.Activity
import android.view.View
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.suke.widget.SwitchButton

/**
 * Every access runs findViewById anew; the plugin instead caches each view it finds in the
 * activity.
 */
val Activity.fr_enable_draw: View get() = findViewById(R.id.fr_enable_draw)
val Activity.fr_enable_set: View get() = findViewById(R.id.fr_enable_set)
val Activity.fr_enable_notif: View get() = findViewById(R.id.fr_enable_notif)
val Activity.fr_enable_set_auto: View get() = findViewById(R.id.fr_enable_set_auto)
val Activity.fr_start: View get() = findViewById(R.id.fr_start)
val Activity.btn_enable_draw: SwitchButton get() = findViewById(R.id.btn_enable_draw)
val Activity.btn_enable_set: SwitchButton get() = findViewById(R.id.btn_enable_set)
val Activity.btn_enable_notif: SwitchButton get() = findViewById(R.id.btn_enable_notif)
val Activity.btn_enable_set_auto: SwitchButton get() = findViewById(R.id.btn_enable_set_auto)
