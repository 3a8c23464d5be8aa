// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_apps
// (the plugin is not part of this build): one property per id AppsActivity uses, via findViewById.
package kotlinx.android.synthetic.main.activity_apps

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melnerix.notify.icontrol.xnoty.forios.R

val Activity.re_list: RecyclerView get() = findViewById(R.id.re_list)
val Activity.re_apps: RecyclerView get() = findViewById(R.id.re_apps)
val Activity.ll_load_current_apps: View get() = findViewById(R.id.ll_load_current_apps)
val Activity.ll_load_list_apps: View get() = findViewById(R.id.ll_load_list_apps)
val Activity.ll_empty: View get() = findViewById(R.id.ll_empty)
