package com.melnerix.notify.icontrol.xnoty.forios;
// temporary (helper NOTCH), deleted after one run
import android.app.Activity; import android.app.Dialog; import android.graphics.*; import android.view.View;
import android.os.Looper;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.*; import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.io.*;
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotchShotTmp {
  static void save(View root, String f) throws Exception {
    Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(),1), Math.max(root.getHeight(),1), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b); c.drawColor(Color.DKGRAY); root.draw(c);
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }
  @Test public void shot() throws Exception {
    Activity a = Robolectric.buildActivity(com.melnerix.notify.icontrol.xnoty.forios.ui.activity.OptionNotchActivity.class).setup().get();
    org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    save(a.getWindow().getDecorView(), "/tmp/notchjc/act.png");
    a.findViewById(R.id.layout_change_color).performClick();
    org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    Dialog d = ShadowDialog.getLatestDialog();
    save(d.getWindow().getDecorView(), "/tmp/notchjc/dlg.png");
    View nv = new com.melnerix.notify.icontrol.xnoty.forios.view.NotchView(a);
    android.widget.FrameLayout host = new android.widget.FrameLayout(a);
    a.addContentView(host, new android.view.ViewGroup.LayoutParams(-1, 200));
    host.addView(nv);
    org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    save(host, "/tmp/notchjc/notch.png");
  }
}
