package android.support.graphics.drawable;

public final class R
{
    public static final class attr
    {
        public static final int font = 2130968857;
        public static final int fontProviderAuthority = 2130968859;
        public static final int fontProviderCerts = 2130968860;
        public static final int fontProviderFetchStrategy = 2130968861;
        public static final int fontProviderFetchTimeout = 2130968862;
        public static final int fontProviderPackage = 2130968863;
        public static final int fontProviderQuery = 2130968864;
        public static final int fontStyle = 2130968865;
        public static final int fontWeight = 2130968866;
    }
    
    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    
    public static final class color
    {
        public static final int notification_action_color_filter = 2131099772;
        public static final int notification_icon_bg_color = 2131099773;
        public static final int ripple_material_light = 2131099792;
        public static final int secondary_text_default_material_light = 2131099794;
    }
    
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131165299;
        public static final int compat_button_inset_vertical_material = 2131165300;
        public static final int compat_button_padding_horizontal_material = 2131165301;
        public static final int compat_button_padding_vertical_material = 2131165302;
        public static final int compat_control_corner_material = 2131165303;
        public static final int notification_action_icon_size = 2131165382;
        public static final int notification_action_text_size = 2131165383;
        public static final int notification_big_circle_margin = 2131165384;
        public static final int notification_content_margin_start = 2131165385;
        public static final int notification_large_icon_height = 2131165386;
        public static final int notification_large_icon_width = 2131165387;
        public static final int notification_main_column_padding_top = 2131165388;
        public static final int notification_media_narrow_margin = 2131165389;
        public static final int notification_right_icon_size = 2131165390;
        public static final int notification_right_side_padding_top = 2131165391;
        public static final int notification_small_icon_background_padding = 2131165392;
        public static final int notification_small_icon_size_as_large = 2131165393;
        public static final int notification_subtext_size = 2131165394;
        public static final int notification_top_pad = 2131165395;
        public static final int notification_top_pad_large_text = 2131165396;
    }
    
    public static final class drawable
    {
        public static final int notification_action_background = 2131231124;
        public static final int notification_bg = 2131231125;
        public static final int notification_bg_low = 2131231126;
        public static final int notification_bg_low_normal = 2131231127;
        public static final int notification_bg_low_pressed = 2131231128;
        public static final int notification_bg_normal = 2131231129;
        public static final int notification_bg_normal_pressed = 2131231130;
        public static final int notification_icon_background = 2131231131;
        public static final int notification_template_icon_bg = 2131231132;
        public static final int notification_template_icon_low_bg = 2131231133;
        public static final int notification_tile_bg = 2131231134;
        public static final int notify_panel_notification_icon_bg = 2131231135;
    }
    
    public static final class id
    {
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296280;
        public static final int actions = 2131296281;
        public static final int async = 2131296301;
        public static final int blocking = 2131296308;
        public static final int chronometer = 2131296360;
        public static final int forever = 2131296421;
        public static final int icon = 2131296439;
        public static final int icon_group = 2131296440;
        public static final int info = 2131296459;
        public static final int italic = 2131296470;
        public static final int line1 = 2131296487;
        public static final int line3 = 2131296488;
        public static final int normal = 2131296558;
        public static final int notification_background = 2131296559;
        public static final int notification_main_column = 2131296560;
        public static final int notification_main_column_container = 2131296561;
        public static final int right_icon = 2131296620;
        public static final int right_side = 2131296621;
        public static final int tag_transition_group = 2131296702;
        public static final int text = 2131296705;
        public static final int text2 = 2131296707;
        public static final int time = 2131296725;
        public static final int title = 2131296727;
    }
    
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131361806;
    }
    
    public static final class layout
    {
        public static final int notification_action = 2131492948;
        public static final int notification_action_tombstone = 2131492949;
        public static final int notification_template_custom_big = 2131492956;
        public static final int notification_template_icon_group = 2131492957;
        public static final int notification_template_part_chronometer = 2131492961;
        public static final int notification_template_part_time = 2131492962;
    }
    
    public static final class string
    {
        public static final int status_bar_notification_info_overflow = 2131689659;
    }
    
    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131755270;
        public static final int TextAppearance_Compat_Notification_Info = 2131755271;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755273;
        public static final int TextAppearance_Compat_Notification_Time = 2131755276;
        public static final int TextAppearance_Compat_Notification_Title = 2131755278;
        public static final int Widget_Compat_NotificationActionContainer = 2131755413;
        public static final int Widget_Compat_NotificationActionText = 2131755414;
    }
    
    public static final class styleable
    {
        public static final int[] FontFamily = {2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968857, 2130968865, 2130968866};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
