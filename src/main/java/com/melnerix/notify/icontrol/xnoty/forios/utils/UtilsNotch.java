/*
 * Holds a fixed catalogue of twelve notch styles, each pairing an id and a color string with
 * portrait and landscape drawable resources. The catalogue is built once in the constructor of a
 * lazily created shared instance. Callers look up a style by id, where an unknown id falls back to
 * the last entry, or take the whole list.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import com.melnerix.notify.icontrol.xnoty.forios.R;

import java.util.ArrayList;
import java.util.List;

public class UtilsNotch {
    /**
     * An inner, non-static class, so each item is tied to an enclosing UtilsNotch instance and can
     * only be constructed through one.
     */
    public class NotchItem {
        private int id;
        private String color;
        private int image;
        private int imageLand;

        public NotchItem(int id, String color, int image, int imageLand) {
            this.id = id;
            this.color = color;
            this.image = image;
            this.imageLand = imageLand;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public int getImage() {
            return image;
        }

        public int getImageLand() {
            return imageLand;
        }
    }

    private List<NotchItem> notchItemList;

    /**
     * Ids run from 0 to 11 in list order, and getNotchItemId's fallback index relies on that
     * order.
     */
    public UtilsNotch() {
        notchItemList = new ArrayList<>();
        notchItemList.add(new NotchItem(0, "#FE3140", R.drawable.icon_notch_1, R.drawable.icon_notch_1_land));
        notchItemList.add(new NotchItem(1, "#880001", R.drawable.icon_notch_2, R.drawable.icon_notch_2_land));
        notchItemList.add(new NotchItem(2, "#B47D82", R.drawable.icon_notch_3, R.drawable.icon_notch_3_land));
        notchItemList.add(new NotchItem(3, "#FADFE5", R.drawable.icon_notch_4, R.drawable.icon_notch_4_land));
        notchItemList.add(new NotchItem(4, "#F1CFB3", R.drawable.icon_notch_5, R.drawable.icon_notch_5_land));
        notchItemList.add(new NotchItem(5, "#D4CBBA", R.drawable.icon_notch_6, R.drawable.icon_notch_6_land));
        notchItemList.add(new NotchItem(6, "#E7E7E7", R.drawable.icon_notch_7, R.drawable.icon_notch_7_land));
        notchItemList.add(new NotchItem(7, "#B2EDE4", R.drawable.icon_notch_8, R.drawable.icon_notch_8_land));
        notchItemList.add(new NotchItem(8, "#A2BADF", R.drawable.icon_notch_9, R.drawable.icon_notch_9_land));
        notchItemList.add(new NotchItem(9, "#4F7AAF", R.drawable.icon_notch_10, R.drawable.icon_notch_10_land));
        notchItemList.add(new NotchItem(10, "#1D2736", R.drawable.icon_notch_11, R.drawable.icon_notch_11_land));
        notchItemList.add(new NotchItem(11, "#000000", R.drawable.icon_notch_12, R.drawable.icon_notch_12_land));
    }

    /**
     * Scans linearly by id; an id not present, such as -1 or 12, returns the entry at index 11 (id
     * 11) instead of null.
     */
    public NotchItem getNotchItemId(int id) {
        for (NotchItem notchItem : notchItemList) {
            if (notchItem.getId() == id) {
                return notchItem;
            }
        }
        return notchItemList.get(11);
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in every later
     * lookup.
     */
    public List<NotchItem> getNotchItemList() {
        return notchItemList;
    }

    private static UtilsNotch utilsNotch;

    /**
     * Builds the catalogue on the first call and reuses it afterwards.
     */
    public static UtilsNotch getInstance() {
        if (utilsNotch == null) {
            utilsNotch = new UtilsNotch();
        }
        return utilsNotch;
    }
}
