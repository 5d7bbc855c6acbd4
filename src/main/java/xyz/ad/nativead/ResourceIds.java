/*
 * Holds integer resource identifiers as compile-time constants in two nested groups: Id for view
 * ids looked up inside inflated layouts, and Layout for layout resources to inflate.
 * NativeAdLoader reads Layout.adtoolkit_fb_native_ad in createFullscreenAdView and then the
 * native_ad_* ids, ad_choices_container and btn_close in inflateAdView. The values are fixed
 * literals rather than names resolved at build time, so each must equal the id the packaged
 * resources actually carry. If one drifts, findViewById returns null or a different view, and
 * inflation targets the wrong layout or fails. Because static final int constants are inlined into
 * the classes that use them, changing a value takes effect only after those classes are
 * recompiled.
 */
package xyz.ad.nativead;

/**
 * Suppresses every warning for the class, since most of its constants are never read by the shown
 * code.
 */
@SuppressWarnings("ALL")
public final class ResourceIds {

    /**
     * View ids, passed to findViewById on views inflated from the layouts in the Layout group; a
     * lookup succeeds only if the layout declares a view with exactly this value.
     */
    public static final class Id {
        /**
         * Values ascend with gaps, and each name must map to a value no other entry here uses, or
         * two names would resolve to the same view.
         */
        public static final int action0 = 0x7f070016;
        public static final int action_bar = 0x7f070017;
        public static final int action_bar_activity_content = 0x7f070018;
        public static final int action_bar_container = 0x7f070019;
        public static final int action_bar_root = 0x7f07001a;
        public static final int action_bar_spinner = 0x7f07001b;
        public static final int action_bar_subtitle = 0x7f07001c;
        public static final int action_bar_title = 0x7f07001d;
        public static final int action_container = 0x7f07001e;
        public static final int action_context_bar = 0x7f07001f;
        public static final int action_divider = 0x7f070020;
        public static final int action_image = 0x7f070021;
        public static final int action_menu_divider = 0x7f070022;
        public static final int action_menu_presenter = 0x7f070023;
        public static final int action_mode_bar = 0x7f070024;
        public static final int action_mode_bar_stub = 0x7f070025;
        public static final int action_mode_close_button = 0x7f070026;
        public static final int action_text = 0x7f070027;
        public static final int actions = 0x7f070028;
        public static final int activity_chooser_view_content = 0x7f070029;
        /**
         * Optional in inflateAdView: when the layout has no view with this id, the AdChoices view
         * is not added.
         */
        public static final int ad_choices_container = 0x7f07002a;
        public static final int ad_container = 0x7f07002b;
        public static final int ad_unit = 0x7f07002c;
        public static final int add = 0x7f07002d;
        public static final int adjust_height = 0x7f07002e;
        public static final int adjust_width = 0x7f07002f;
        public static final int alertTitle = 0x7f070030;
        public static final int always = 0x7f070036;
        public static final int async = 0x7f07003a;
        public static final int auto = 0x7f07003b;
        public static final int beginning = 0x7f07003f;
        public static final int blocking = 0x7f070040;
        public static final int bottom = 0x7f070041;
        public static final int btn_cancel = 0x7f070046;
        /**
         * Optional close control; when present, its click finishes the hosting Activity.
         */
        public static final int btn_close = 0x7f070047;
        public static final int btn_ok = 0x7f07004e;
        public static final int button = 0x7f07005a;
        public static final int buttonPanel = 0x7f07005b;
        public static final int cancel_action = 0x7f07005d;
        public static final int center = 0x7f070061;
        public static final int checkbox = 0x7f070063;
        public static final int chronometer = 0x7f070064;
        public static final int collapseActionView = 0x7f070068;
        public static final int contentPanel = 0x7f070075;
        public static final int control = 0x7f070079;
        public static final int custom = 0x7f07007a;
        public static final int customPanel = 0x7f07007b;
        public static final int dark = 0x7f07007d;
        public static final int decor_content_parent = 0x7f070080;
        public static final int default_activity_button = 0x7f070081;
        public static final int disableHome = 0x7f070082;
        public static final int edit_query = 0x7f070086;
        public static final int end = 0x7f070089;
        public static final int end_padder = 0x7f07008a;
        public static final int expand_activities_button = 0x7f07008d;
        public static final int expanded_menu = 0x7f07008e;
        public static final int ffwd = 0x7f070091;
        public static final int fit = 0x7f070092;
        public static final int fixed_height = 0x7f070093;
        public static final int fixed_width = 0x7f070094;
        public static final int forever = 0x7f070096;
        public static final int home = 0x7f07009b;
        public static final int homeAsUp = 0x7f07009c;
        public static final int icon = 0x7f07009e;
        public static final int icon_group = 0x7f07009f;
        public static final int icon_only = 0x7f0700a0;
        public static final int ifRoom = 0x7f0700a1;
        public static final int image = 0x7f0700a2;
        public static final int info = 0x7f0700a8;
        public static final int italic = 0x7f0700aa;
        public static final int item_touch_helper_previous_elevation = 0x7f0700b4;
        public static final int light = 0x7f0700be;
        public static final int line1 = 0x7f0700bf;
        public static final int line3 = 0x7f0700c0;

        public static final int listMode = 0x7f0700c2;
        public static final int list_item = 0x7f0700c4;
        public static final int media_actions = 0x7f0700db;
        public static final int mediacontroller_progress = 0x7f0700dc;
        public static final int middle = 0x7f0700e1;
        public static final int multiply = 0x7f0700e4;
        /**
         * Must be a TextView in the ad layout; it receives the ad body text, and a missing view
         * makes the setText call fail.
         */
        public static final int native_ad_body = 0x7f0700e5;
        /**
         * Must be a Button in the ad layout, because inflateAdView casts to Button before setting
         * the call-to-action text.
         */
        public static final int native_ad_call_to_action = 0x7f0700e6;
        /**
         * Must be a DynamicHeightImageView; inflateAdView casts to that class to set the cover's
         * height ratio.
         */
        public static final int native_ad_cover = 0x7f0700e8;
        /**
         * Must be an ImageView; the SDK downloads the ad icon into it.
         */
        public static final int native_ad_icon = 0x7f0700e9;
        /**
         * Must be a TextView; it receives the social-context text.
         */
        public static final int native_ad_social_context = 0x7f0700ea;
        /**
         * Must be a TextView; it receives the ad title.
         */
        public static final int native_ad_title = 0x7f0700eb;
        public static final int never = 0x7f0700ec;
        public static final int next = 0x7f0700ee;
        public static final int none = 0x7f0700ef;
        public static final int normal = 0x7f0700f0;
        public static final int notification_background = 0x7f0700f1;
        public static final int notification_main_column = 0x7f0700f2;
        public static final int notification_main_column_container = 0x7f0700f3;
        public static final int parentPanel = 0x7f0700f8;
        public static final int play = 0x7f0700f9;
        public static final int prev = 0x7f0700fb;
        public static final int progress_circular = 0x7f0700fe;
        public static final int progress_horizontal = 0x7f0700ff;
        public static final int radio = 0x7f070101;
        public static final int rew = 0x7f070104;
        public static final int right_icon = 0x7f070106;
        public static final int right_side = 0x7f070107;
        public static final int screen = 0x7f07010b;
        public static final int scrollIndicatorDown = 0x7f07010c;
        public static final int scrollIndicatorUp = 0x7f07010d;
        public static final int scrollView = 0x7f07010e;
        public static final int search_badge = 0x7f07010f;
        public static final int search_bar = 0x7f070110;
        public static final int search_button = 0x7f070111;
        public static final int search_close_btn = 0x7f070112;
        public static final int search_edit_frame = 0x7f070113;
        public static final int search_go_btn = 0x7f070114;
        public static final int search_mag_icon = 0x7f070115;
        public static final int search_plate = 0x7f070116;
        public static final int search_src_text = 0x7f070117;
        public static final int search_voice_btn = 0x7f070118;
        public static final int select_dialog_listview = 0x7f070119;
        public static final int shortcut = 0x7f07011a;
        public static final int showCustom = 0x7f07011b;
        public static final int showHome = 0x7f07011c;
        public static final int showTitle = 0x7f07011d;
        public static final int shutter = 0x7f07011e;
        public static final int spacer = 0x7f070122;
        public static final int split_action_bar = 0x7f070123;
        public static final int src_atop = 0x7f070124;
        public static final int src_in = 0x7f070125;
        public static final int src_over = 0x7f070126;
        public static final int standard = 0x7f070127;
        public static final int status_bar_latest_event_content = 0x7f07012d;
        public static final int submenuarrow = 0x7f070131;
        public static final int submit_area = 0x7f070132;
        public static final int subtitles = 0x7f070133;
        public static final int tabMode = 0x7f070138;
        public static final int tag_transition_group = 0x7f07013a;
        public static final int text = 0x7f07013b;
        public static final int text2 = 0x7f07013c;
        public static final int textSpacerNoButtons = 0x7f07013d;
        public static final int textSpacerNoTitle = 0x7f07013e;
        public static final int time = 0x7f070144;
        public static final int time_current = 0x7f070145;
        public static final int title = 0x7f070146;
        public static final int titleDividerNoCustom = 0x7f070147;
        public static final int title_template = 0x7f070148;
        public static final int toolbar = 0x7f070149;
        public static final int top = 0x7f07014b;
        public static final int topPanel = 0x7f07014c;
        public static final int up = 0x7f070157;
        public static final int useLogo = 0x7f070158;
        public static final int video_frame = 0x7f070159;
        public static final int wide = 0x7f07015d;
        public static final int withText = 0x7f07015e;
        public static final int wrap_content = 0x7f07015f;
    }

    /**
     * Layout resource ids, passed to LayoutInflater.inflate; the inflated layout must contain the
     * views named in the Id group for inflateAdView to fill it.
     */
    public static final class Layout {
        /**
         * Values ascend with gaps, as in the Id group, and no two entries may share a value.
         */
        public static final int abc_action_bar_title_item = 0x7f090000;
        public static final int abc_action_bar_up_container = 0x7f090001;
        public static final int abc_action_menu_item_layout = 0x7f090002;
        public static final int abc_action_menu_layout = 0x7f090003;
        public static final int abc_action_mode_bar = 0x7f090004;
        public static final int abc_action_mode_close_item_material = 0x7f090005;
        public static final int abc_activity_chooser_view = 0x7f090006;
        public static final int abc_activity_chooser_view_list_item = 0x7f090007;
        public static final int abc_alert_dialog_button_bar_material = 0x7f090008;
        public static final int abc_alert_dialog_material = 0x7f090009;
        public static final int abc_alert_dialog_title_material = 0x7f09000a;
        public static final int abc_dialog_title_material = 0x7f09000b;
        public static final int abc_expanded_menu_layout = 0x7f09000c;
        public static final int abc_list_menu_item_checkbox = 0x7f09000d;
        public static final int abc_list_menu_item_icon = 0x7f09000e;
        public static final int abc_list_menu_item_layout = 0x7f09000f;
        public static final int abc_list_menu_item_radio = 0x7f090010;
        public static final int abc_popup_menu_header_item_layout = 0x7f090011;
        public static final int abc_popup_menu_item_layout = 0x7f090012;
        public static final int abc_screen_content_include = 0x7f090013;
        public static final int abc_screen_simple = 0x7f090014;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f090015;
        public static final int abc_screen_toolbar = 0x7f090016;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f090017;
        public static final int abc_search_view = 0x7f090018;
        public static final int abc_select_dialog_material = 0x7f090019;
        public static final int adtoolkit_dialog_exit = 0x7f09002b;
        /**
         * The layout that createFullscreenAdView inflates; it must declare the title, body,
         * social-context, call-to-action, icon and cover views with the classes inflateAdView
         * expects.
         */
        public static final int adtoolkit_fb_native_ad = 0x7f09002c;
        public static final int adtoolkit_fb_native_ad_fullscreen = 0x7f09002d;
        public static final int adtoolkit_fb_native_ad_large = 0x7f09002e;
        public static final int exo_playback_control_view = 0x7f090039;
        public static final int exo_simple_player_view = 0x7f09003a;
        public static final int notification_action = 0x7f090066;
        public static final int notification_action_tombstone = 0x7f090067;
        public static final int notification_media_action = 0x7f090068;
        public static final int notification_media_cancel_action = 0x7f090069;
        public static final int notification_template_big_media = 0x7f09006a;
        public static final int notification_template_big_media_custom = 0x7f09006b;
        public static final int notification_template_big_media_narrow = 0x7f09006c;
        public static final int notification_template_big_media_narrow_custom = 0x7f09006d;
        public static final int notification_template_custom_big = 0x7f09006e;
        public static final int notification_template_icon_group = 0x7f09006f;
        public static final int notification_template_lines_media = 0x7f090070;
        public static final int notification_template_media = 0x7f090071;
        public static final int notification_template_media_custom = 0x7f090072;
        public static final int notification_template_part_chronometer = 0x7f090073;
        public static final int notification_template_part_time = 0x7f090074;
        public static final int select_dialog_item_material = 0x7f090076;
        public static final int select_dialog_multichoice_material = 0x7f090077;
        public static final int select_dialog_singlechoice_material = 0x7f090078;
        public static final int support_simple_spinner_dropdown_item = 0x7f09007c;
    }
}
