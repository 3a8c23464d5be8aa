// Stand-in for the outside screen-scaling library's configuration (cn.elratix.android.lib.scale),
// which no registry serves: it keeps the design size and densities the app gives it and swaps the
// design width and height when the orientation changes.
package cn.elratix.android.lib.scale.config;

import android.content.Context;

public class ScaleConfig {

    private static ScaleConfig instance;

    private final Context context;
    private int designWidth;
    private int designHeight;
    private final float designDensity;
    private final float designFontScale;
    private final int scaleMode;
    private boolean debug;

    private ScaleConfig(Context context, int designWidth, int designHeight, float designDensity,
                        float designFontScale, int scaleMode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.designDensity = designDensity;
        this.designFontScale = designFontScale;
        this.scaleMode = scaleMode;
    }

    public static ScaleConfig create(Context context, int designWidth, int designHeight, float designDensity,
                                     float designFontScale, int scaleMode) {
        instance = new ScaleConfig(context, designWidth, designHeight, designDensity, designFontScale, scaleMode);
        return instance;
    }

    public static ScaleConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ScaleConfig.create must be called first");
        }
        return instance;
    }

    /** Keeps the design size in the orientation given: portrait has the shorter side as width. */
    public void onConfigurationChanged(boolean isPortrait) {
        int shortSide = Math.min(designWidth, designHeight);
        int longSide = Math.max(designWidth, designHeight);
        designWidth = isPortrait ? shortSide : longSide;
        designHeight = isPortrait ? longSide : shortSide;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
