package com.facebook.ads;

public final class R {
   public static final class attr {
      public static final int adSize = 2130903077;
      public static final int adSizes = 2130903078;
      public static final int adUnitId = 2130903079;
      public static final int buttonSize = 2130903121;
      public static final int circleCrop = 2130903144;
      public static final int colorScheme = 2130903162;
      public static final int imageAspectRatio = 2130903260;
      public static final int imageAspectRatioAdjust = 2130903261;
      public static final int layoutManager = 2130903274;
      public static final int reverseLayout = 2130903389;
      public static final int scopeUris = 2130903420;
      public static final int spanCount = 2130903436;
      public static final int stackFromEnd = 2130903442;
   }

   public static final class color {
      public static final int common_google_signin_btn_text_dark = 2131034190;
      public static final int common_google_signin_btn_text_dark_default = 2131034191;
      public static final int common_google_signin_btn_text_dark_disabled = 2131034192;
      public static final int common_google_signin_btn_text_dark_focused = 2131034193;
      public static final int common_google_signin_btn_text_dark_pressed = 2131034194;
      public static final int common_google_signin_btn_text_light = 2131034195;
      public static final int common_google_signin_btn_text_light_default = 2131034196;
      public static final int common_google_signin_btn_text_light_disabled = 2131034197;
      public static final int common_google_signin_btn_text_light_focused = 2131034198;
      public static final int common_google_signin_btn_text_light_pressed = 2131034199;
   }

   public static final class dimen {
      public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099797;
      public static final int item_touch_helper_swipe_escape_max_velocity = 2131099798;
      public static final int item_touch_helper_swipe_escape_velocity = 2131099799;
   }

   public static final class drawable {
      public static final int common_full_open_on_phone = 2131165363;
      public static final int common_google_signin_btn_icon_dark = 2131165364;
      public static final int common_google_signin_btn_icon_dark_focused = 2131165365;
      public static final int common_google_signin_btn_icon_dark_normal = 2131165366;
      public static final int common_google_signin_btn_icon_light = 2131165369;
      public static final int common_google_signin_btn_icon_light_focused = 2131165370;
      public static final int common_google_signin_btn_icon_light_normal = 2131165371;
      public static final int common_google_signin_btn_text_dark = 2131165373;
      public static final int common_google_signin_btn_text_dark_focused = 2131165374;
      public static final int common_google_signin_btn_text_dark_normal = 2131165375;
      public static final int common_google_signin_btn_text_light = 2131165378;
      public static final int common_google_signin_btn_text_light_focused = 2131165379;
      public static final int common_google_signin_btn_text_light_normal = 2131165380;
   }

   public static final class id {
      public static final int adjust_height = 2131230762;
      public static final int adjust_width = 2131230763;
      public static final int auto = 2131230768;
      public static final int button = 2131230821;
      public static final int center = 2131230825;
      public static final int dark = 2131230852;
      public static final int icon_only = 2131230911;
      public static final int item_touch_helper_previous_elevation = 2131230950;
      public static final int light = 2131230994;
      public static final int none = 2131231021;
      public static final int normal = 2131231022;
      public static final int radio = 2131231042;
      public static final int standard = 2131231100;
      public static final int text = 2131231108;
      public static final int text2 = 2131231109;
      public static final int wide = 2131231194;
      public static final int wrap_content = 2131231198;
   }

   public static final class integer {
      public static final int google_play_services_version = 2131296267;
   }

   public static final class string {
      public static final int common_google_play_services_enable_button = 2131492934;
      public static final int common_google_play_services_enable_text = 2131492935;
      public static final int common_google_play_services_enable_title = 2131492936;
      public static final int common_google_play_services_install_button = 2131492937;
      public static final int common_google_play_services_install_text = 2131492938;
      public static final int common_google_play_services_install_title = 2131492939;
      public static final int common_google_play_services_notification_ticker = 2131492941;
      public static final int common_google_play_services_unknown_issue = 2131492942;
      public static final int common_google_play_services_unsupported_text = 2131492943;
      public static final int common_google_play_services_update_button = 2131492944;
      public static final int common_google_play_services_update_text = 2131492945;
      public static final int common_google_play_services_update_title = 2131492946;
      public static final int common_google_play_services_updating_text = 2131492947;
      public static final int common_google_play_services_wear_update_text = 2131492948;
      public static final int common_open_on_phone = 2131492949;
      public static final int common_signin_button_text = 2131492950;
      public static final int common_signin_button_text_long = 2131492951;
   }

   public static final class styleable {
      public static final int[] AdsAttrs = new int[]{2130903077, 2130903078, 2130903079};
      public static final int AdsAttrs_adSize = 0;
      public static final int AdsAttrs_adSizes = 1;
      public static final int AdsAttrs_adUnitId = 2;
      public static final int[] LoadingImageView = new int[]{2130903144, 2130903260, 2130903261};
      public static final int LoadingImageView_circleCrop = 0;
      public static final int LoadingImageView_imageAspectRatio = 1;
      public static final int LoadingImageView_imageAspectRatioAdjust = 2;
      public static final int[] RecyclerView;
      public static final int RecyclerView_android_descendantFocusability = 1;
      public static final int RecyclerView_android_orientation = 0;
      public static final int RecyclerView_fastScrollEnabled = 2;
      public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
      public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
      public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
      public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
      public static final int RecyclerView_layoutManager = 7;
      public static final int RecyclerView_reverseLayout = 8;
      public static final int RecyclerView_spanCount = 9;
      public static final int RecyclerView_stackFromEnd = 10;
      public static final int[] SignInButton = new int[]{2130903121, 2130903162, 2130903420};
      public static final int SignInButton_buttonSize = 0;
      public static final int SignInButton_colorScheme = 1;
      public static final int SignInButton_scopeUris = 2;

      static {
         int[] attrs = new int[]{16842948, 16842993, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903274, 2130903389, 2130903436, 2130903442};
         RecyclerView = attrs;
      }
   }

   public static final class style {
      public static final int Theme_IAPTheme = 2131558761;
   }
}
