/*
 * Lists the image files in the background asset folder once and hands out their asset URLs through
 * a shared instance.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UtilBackground {

    private static UtilBackground utilBackground;

    private List<String> listBackGround;
    private Context context;


    /**
     * Lazily creates one shared instance; later calls ignore their context and return the first
     * instance.
     */
    public static UtilBackground getInstance(Context context) {
        if (utilBackground == null) {
            utilBackground = new UtilBackground(context);
        }
        return utilBackground;
    }

    public UtilBackground(Context context) {
        listBackGround = new ArrayList<>();
        this.context = context;
        try {
            String fileAsset = Const.ASSETS + "background/";
            // Each returned name is appended to ASSETS plus background/, so the list holds full
            // asset URLs; on IOException the list stays empty.
            String[] list = context.getAssets().list("background");
            for (int i = 0; i < list.length; i++) {
                listBackGround.add(fileAsset + list[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getListBackGround() {
        return listBackGround;
    }
}
