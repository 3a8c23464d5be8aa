package cn.elratix.android.lib.scale;

public final class R {
   public static final class attr {
      public static final int layout_scale_by = 2130903333;
   }

   public static final class id {
      public static final int height = 2131230904;
      public static final int width = 2131231195;
   }

   public static final class string {
      public static final int app_name = 2131492902;
   }

   public static final class styleable {
      public static final int[] ScaleLayout;
      public static final int ScaleLayout_android_layout_height = 7;
      public static final int ScaleLayout_android_layout_margin = 8;
      public static final int ScaleLayout_android_layout_marginBottom = 12;
      public static final int ScaleLayout_android_layout_marginEnd = 16;
      public static final int ScaleLayout_android_layout_marginLeft = 9;
      public static final int ScaleLayout_android_layout_marginRight = 11;
      public static final int ScaleLayout_android_layout_marginStart = 15;
      public static final int ScaleLayout_android_layout_marginTop = 10;
      public static final int ScaleLayout_android_layout_width = 6;
      public static final int ScaleLayout_android_padding = 1;
      public static final int ScaleLayout_android_paddingBottom = 5;
      public static final int ScaleLayout_android_paddingEnd = 14;
      public static final int ScaleLayout_android_paddingLeft = 2;
      public static final int ScaleLayout_android_paddingRight = 4;
      public static final int ScaleLayout_android_paddingStart = 13;
      public static final int ScaleLayout_android_paddingTop = 3;
      public static final int ScaleLayout_android_textSize = 0;
      public static final int ScaleLayout_layout_scale_by = 17;

      static {
         int[] attrs = new int[]{16842901, 16842965, 16842966, 16842967, 16842968, 16842969, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843699, 16843700, 16843701, 16843702, 2130903333};
         ScaleLayout = attrs;
      }
   }
}
