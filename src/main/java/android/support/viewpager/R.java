package android.support.viewpager;

public final class R
{
  public static final class attr
  {
    public static final int font = 2130903313;
    public static final int fontProviderAuthority = 2130903315;
    public static final int fontProviderCerts = 2130903316;
    public static final int fontProviderFetchStrategy = 2130903317;
    public static final int fontProviderFetchTimeout = 2130903318;
    public static final int fontProviderPackage = 2130903319;
    public static final int fontProviderQuery = 2130903320;
    public static final int fontStyle = 2130903321;
    public static final int fontVariationSettings = 2130903322;
    public static final int fontWeight = 2130903323;
    public static final int ttcIndex = 2130903657;
  }
  
  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2130968577;
  }
  
  public static final class color
  {
    public static final int notification_action_color_filter = 2131034298;
    public static final int notification_icon_bg_color = 2131034299;
    public static final int ripple_material_light = 2131034312;
    public static final int secondary_text_default_material_light = 2131034314;
  }
  
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131099802;
    public static final int compat_button_inset_vertical_material = 2131099803;
    public static final int compat_button_padding_horizontal_material = 2131099804;
    public static final int compat_button_padding_vertical_material = 2131099805;
    public static final int compat_control_corner_material = 2131099806;
    public static final int notification_action_icon_size = 2131099934;
    public static final int notification_action_text_size = 2131099935;
    public static final int notification_big_circle_margin = 2131099936;
    public static final int notification_content_margin_start = 2131099937;
    public static final int notification_large_icon_height = 2131099938;
    public static final int notification_large_icon_width = 2131099939;
    public static final int notification_main_column_padding_top = 2131099940;
    public static final int notification_media_narrow_margin = 2131099941;
    public static final int notification_right_icon_size = 2131099942;
    public static final int notification_right_side_padding_top = 2131099943;
    public static final int notification_small_icon_background_padding = 2131099944;
    public static final int notification_small_icon_size_as_large = 2131099945;
    public static final int notification_subtext_size = 2131099946;
    public static final int notification_top_pad = 2131099947;
    public static final int notification_top_pad_large_text = 2131099948;
  }
  
  public static final class drawable
  {
    public static final int notification_action_background = 2131165400;
    public static final int notification_bg = 2131165401;
    public static final int notification_bg_low = 2131165402;
    public static final int notification_bg_low_normal = 2131165403;
    public static final int notification_bg_low_pressed = 2131165404;
    public static final int notification_bg_normal = 2131165405;
    public static final int notification_bg_normal_pressed = 2131165406;
    public static final int notification_icon_background = 2131165407;
    public static final int notification_template_icon_bg = 2131165408;
    public static final int notification_template_icon_low_bg = 2131165409;
    public static final int notification_tile_bg = 2131165410;
    public static final int notify_panel_notification_icon_bg = 2131165411;
  }
  
  public static final class id
  {
    public static final int action_container = 2131296273;
    public static final int action_divider = 2131296275;
    public static final int action_image = 2131296276;
    public static final int action_text = 2131296282;
    public static final int actions = 2131296283;
    public static final int async = 2131296293;
    public static final int blocking = 2131296299;
    public static final int chronometer = 2131296337;
    public static final int forever = 2131296423;
    public static final int icon = 2131296448;
    public static final int icon_group = 2131296450;
    public static final int info = 2131296465;
    public static final int italic = 2131296467;
    public static final int line1 = 2131296478;
    public static final int line3 = 2131296479;
    public static final int normal = 2131296538;
    public static final int notification_background = 2131296539;
    public static final int notification_main_column = 2131296540;
    public static final int notification_main_column_container = 2131296541;
    public static final int right_icon = 2131296587;
    public static final int right_side = 2131296588;
    public static final int tag_transition_group = 2131296688;
    public static final int text = 2131296690;
    public static final int text2 = 2131296691;
    public static final int time = 2131296699;
    public static final int title = 2131296700;
  }
  
  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum = 2131361810;
  }
  
  public static final class layout
  {
    public static final int notification_action = 2131492942;
    public static final int notification_action_tombstone = 2131492943;
    public static final int notification_template_custom_big = 2131492950;
    public static final int notification_template_icon_group = 2131492951;
    public static final int notification_template_part_chronometer = 2131492955;
    public static final int notification_template_part_time = 2131492956;
  }
  
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131820732;
  }
  
  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131886356;
    public static final int TextAppearance_Compat_Notification_Info = 2131886357;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886359;
    public static final int TextAppearance_Compat_Notification_Time = 2131886362;
    public static final int TextAppearance_Compat_Notification_Title = 2131886364;
    public static final int Widget_Compat_NotificationActionContainer = 2131886531;
    public static final int Widget_Compat_NotificationActionText = 2131886532;
  }
  
  public static final class styleable
  {
    public static final int[] FontFamily = { 2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903320 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903313, 2130903321, 2130903322, 2130903323, 2130903657 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
  }
}
