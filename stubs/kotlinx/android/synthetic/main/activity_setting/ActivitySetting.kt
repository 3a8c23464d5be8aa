// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_setting
// (kotlinx.android.synthetic.main.activity_setting.*): one property per id SettingHelper uses.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.support.v4.widget.NestedScrollView
import android.view.View
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewMedium
import com.suke.widget.SwitchButton

/**
 * Each property calls findViewById again on every access, whereas the plugin's accessors keep each
 * view they find in a per-activity cache.
 */
val Activity.btn_enable_all: SwitchButton get() = findViewById(R.id.btn_enable_all)
val Activity.btn_enable_noty: SwitchButton get() = findViewById(R.id.btn_enable_noty)
val Activity.btn_enable_control: SwitchButton get() = findViewById(R.id.btn_enable_control)
val Activity.btn_show_net_name: SwitchButton get() = findViewById(R.id.btn_show_net_name)
val Activity.btn_show_battery_info: SwitchButton get() = findViewById(R.id.btn_show_battery_info)
val Activity.fr_enable_all: View get() = findViewById(R.id.fr_enable_all)
val Activity.fr_enable_notif: View get() = findViewById(R.id.fr_enable_notif)
val Activity.fr_enable_control: View get() = findViewById(R.id.fr_enable_control)
val Activity.layout_enable_all: View get() = findViewById(R.id.layout_enable_all)
val Activity.layout_enable_noty: View get() = findViewById(R.id.layout_enable_noty)
val Activity.layout_enable_control: View get() = findViewById(R.id.layout_enable_control)
val Activity.layout_enable_carrier: View get() = findViewById(R.id.layout_enable_carrier)
val Activity.layout_enable_battery: View get() = findViewById(R.id.layout_enable_battery)
val Activity.layout_format_time: View get() = findViewById(R.id.layout_format_time)
val Activity.layout_change_carrier: View get() = findViewById(R.id.layout_change_carrier)
val Activity.layout_set_background: View get() = findViewById(R.id.layout_set_background)
val Activity.layout_custom_notch: View get() = findViewById(R.id.layout_custom_notch)
val Activity.layout_customize_control: View get() = findViewById(R.id.layout_customize_control)
val Activity.btn_feed_back: View get() = findViewById(R.id.btn_feed_back)
val Activity.rate_app: View get() = findViewById(R.id.rate_app)
val Activity.open_other_app: View get() = findViewById(R.id.open_other_app)
val Activity.nested_scroll: NestedScrollView get() = findViewById(R.id.nested_scroll)
val Activity.tv_fomat_hour: TextViewMedium get() = findViewById(R.id.tv_fomat_hour)
