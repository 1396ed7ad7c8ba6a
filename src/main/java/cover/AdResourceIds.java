/*
 * Holds integer resource ids, grouped by kind into nested classes for layouts, strings, views and
 * styleable attributes, so code can name a resource by field instead of by literal number. Most
 * fields have constant initializers. In each of the first three classes, a few ad_ fields are
 * declared blank and assigned in that class's static block. A blank final assigned in a static
 * block is not a compile-time constant. It is therefore read at class initialization rather than
 * copied into the code that uses it, and it cannot appear where Java requires a constant, such as
 * a switch case label.
 */
package cover;

/**
 * Ad resource ids.
 */
public final class AdResourceIds {

    /**
     * Layout ids. The values are not contiguous: 2130903051 is absent between
     * abc_alert_dialog_material and abc_dialog_title_material, and the list jumps from 2130903066
     * to 2130903100. Code must not step from one id to the next by adding 1.
     */
    public static final class LayoutIds {

        /**
         * Blank final. Its value comes only from the static block below, which must assign it
         * exactly once or compilation fails.
         */
        public static final int ad_activity_show_as;
        /**
         * ad_layout_adapter_item keeps a constant initializer while its neighbours 2130903078,
         * 2130903080 and 2130903081 are assigned in the static block. That makes it the only one
         * of the five ad_ layouts usable as a compile-time constant.
         */
        public static final int ad_layout_adapter_item = 2130903079;
        public static final int ad_layout_fullscreen_1_native;
        public static final int ad_layout_fullscreen_2_native;
        public static final int ad_layout_show_as_skip_close_panel;

        /**
         * The abc_ layout ids run upward from 2130903040 to 2130903066 in declaration order, one
         * value per field.
         */
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_dialog_title_material = 2130903052;
        public static final int abc_expanded_menu_layout = 2130903053;
        public static final int abc_list_menu_item_checkbox = 2130903054;
        public static final int abc_list_menu_item_icon = 2130903055;
        public static final int abc_list_menu_item_layout = 2130903056;
        public static final int abc_list_menu_item_radio = 2130903057;
        public static final int abc_popup_menu_header_item_layout = 2130903058;
        public static final int abc_popup_menu_item_layout = 2130903059;
        public static final int abc_screen_content_include = 2130903060;
        public static final int abc_screen_simple = 2130903061;
        public static final int abc_screen_simple_overlay_action_mode = 2130903062;
        public static final int abc_screen_toolbar = 2130903063;
        public static final int abc_search_dropdown_item_icons_2line = 2130903064;
        public static final int abc_search_view = 2130903065;
        public static final int abc_select_dialog_material = 2130903066;
        /**
         * The remaining layout ids continue upward from 2130903100 to 2130903152 with gaps. For
         * example, 2130903102 to 2130903133 have no field here.
         */
        public static final int exo_playback_control_view = 2130903100;
        public static final int exo_simple_player_view = 2130903101;
        public static final int notification_action = 2130903134;
        public static final int notification_action_tombstone = 2130903135;
        public static final int notification_media_action = 2130903136;
        public static final int notification_media_cancel_action = 2130903137;
        public static final int notification_template_big_media = 2130903138;
        public static final int notification_template_big_media_custom = 2130903139;
        public static final int notification_template_big_media_narrow = 2130903140;
        public static final int notification_template_big_media_narrow_custom = 2130903141;
        public static final int notification_template_custom_big = 2130903142;
        public static final int notification_template_icon_group = 2130903143;
        public static final int notification_template_lines_media = 2130903144;
        public static final int notification_template_media = 2130903145;
        public static final int notification_template_media_custom = 2130903146;
        public static final int notification_template_part_chronometer = 2130903147;
        public static final int notification_template_part_time = 2130903148;
        public static final int select_dialog_item_material = 2130903149;
        public static final int select_dialog_multichoice_material = 2130903150;
        public static final int select_dialog_singlechoice_material = 2130903151;
        public static final int support_simple_spinner_dropdown_item = 2130903152;

        static {
            // Assigns the four blank layout ids. Adding another blank field without assigning it
            // here fails compilation.
            ad_activity_show_as = 2130903078;
            ad_layout_fullscreen_1_native = 2130903080;
            ad_layout_fullscreen_2_native = 2130903081;
            ad_layout_show_as_skip_close_panel = 2130903082;
        }

    }

    /**
     * String ids. Declaration order does not follow value order: the font-family group ends at
     * 2131099767, and the next field, abc_search_hint, is 2131099658.
     */
    public static final class StringIds {

        public static final int abc_action_bar_home_description = 2131099648;
        public static final int abc_action_bar_home_description_format = 2131099649;
        public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
        public static final int abc_action_bar_up_description = 2131099651;
        public static final int abc_action_menu_overflow_description = 2131099652;
        public static final int abc_action_mode_done = 2131099653;
        public static final int abc_activity_chooser_view_see_all = 2131099654;
        public static final int abc_activitychooserview_choose_application = 2131099655;
        public static final int abc_capital_off = 2131099656;
        public static final int abc_capital_on = 2131099657;
        public static final int abc_font_family_body_1_material = 2131099756;
        public static final int abc_font_family_body_2_material = 2131099757;
        public static final int abc_font_family_button_material = 2131099758;
        public static final int abc_font_family_caption_material = 2131099759;
        public static final int abc_font_family_display_1_material = 2131099760;
        public static final int abc_font_family_display_2_material = 2131099761;
        public static final int abc_font_family_display_3_material = 2131099762;
        public static final int abc_font_family_display_4_material = 2131099763;
        public static final int abc_font_family_headline_material = 2131099764;
        public static final int abc_font_family_menu_material = 2131099765;
        public static final int abc_font_family_subhead_material = 2131099766;
        public static final int abc_font_family_title_material = 2131099767;
        public static final int abc_search_hint = 2131099658;
        public static final int abc_searchview_description_clear = 2131099659;
        public static final int abc_searchview_description_query = 2131099660;
        public static final int abc_searchview_description_search = 2131099661;
        public static final int abc_searchview_description_submit = 2131099662;
        public static final int abc_searchview_description_voice = 2131099663;
        public static final int abc_shareactionprovider_share_with = 2131099664;
        public static final int abc_shareactionprovider_share_with_application = 2131099665;
        public static final int abc_toolbar_collapse_description = 2131099666;

        /**
         * The common_ ids cover 2131099668 to 2131099684 without gaps. 2131099667, just below
         * them, belongs to accept further down.
         */
        public static final int common_google_play_services_enable_button = 2131099668;
        public static final int common_google_play_services_enable_text = 2131099669;
        public static final int common_google_play_services_enable_title = 2131099670;
        public static final int common_google_play_services_install_button = 2131099671;
        public static final int common_google_play_services_install_text = 2131099672;
        public static final int common_google_play_services_install_title = 2131099673;
        public static final int common_google_play_services_notification_ticker = 2131099674;
        public static final int common_google_play_services_unknown_issue = 2131099675;
        public static final int common_google_play_services_unsupported_text = 2131099676;
        public static final int common_google_play_services_update_button = 2131099677;
        public static final int common_google_play_services_update_text = 2131099678;
        public static final int common_google_play_services_update_title = 2131099679;
        public static final int common_google_play_services_updating_text = 2131099680;
        public static final int common_google_play_services_wear_update_text = 2131099681;
        public static final int common_open_on_phone = 2131099682;
        public static final int common_signin_button_text = 2131099683;
        public static final int common_signin_button_text_long = 2131099684;

        /**
         * The exo_ control descriptions cover 2131099692 to 2131099698 contiguously.
         */
        public static final int exo_controls_fastforward_description = 2131099692;
        public static final int exo_controls_next_description = 2131099693;
        public static final int exo_controls_pause_description = 2131099694;
        public static final int exo_controls_play_description = 2131099695;
        public static final int exo_controls_previous_description = 2131099696;
        public static final int exo_controls_rewind_description = 2131099697;
        public static final int exo_controls_stop_description = 2131099698;

        /**
         * ad_hint is 2131099768. ad_skip_text, assigned 2131099769 in the static block, follows it
         * directly, so the two ad strings sit right after the last font-family id, 2131099767.
         */
        public static final int ad_hint = 2131099768;
        public static final int ad_skip_text;
        public static final int app_name = 2131099703;

        /**
         * accept is 2131099667. The following fields through store_picture_title fill 2131099685
         * to 2131099691 and 2131099699 to 2131099702, around the exo range. app_name at 2131099703
         * is the last value before the font group, and 2131099704 to 2131099755 have no field.
         */
        public static final int accept = 2131099667;
        public static final int create_calendar_message = 2131099685;
        public static final int create_calendar_title = 2131099686;
        public static final int debug_menu_ad_information = 2131099687;
        public static final int debug_menu_creative_preview = 2131099688;
        public static final int debug_menu_title = 2131099689;
        public static final int debug_menu_troubleshooting = 2131099690;
        public static final int decline = 2131099691;
        public static final int search_menu_title = 2131099699;
        public static final int status_bar_notification_info_overflow = 2131099700;
        public static final int store_picture_message = 2131099701;
        public static final int store_picture_title = 2131099702;
        /**
         * define_roundedimageview is 2131099782. The library_roundedimageview_ fields are listed
         * out of value order but cover 2131099789 to 2131099797 contiguously. 2131099770 to
         * 2131099781 and 2131099783 to 2131099788 have no field here.
         */
        public static final int define_roundedimageview = 2131099782;

        public static final int library_roundedimageview_libraryName = 2131099793;
        public static final int library_roundedimageview_author = 2131099789;
        public static final int library_roundedimageview_repositoryLink = 2131099797;
        public static final int library_roundedimageview_libraryVersion = 2131099794;
        public static final int library_roundedimageview_authorWebsite = 2131099790;
        public static final int library_roundedimageview_isOpenSource = 2131099791;
        public static final int library_roundedimageview_libraryDescription = 2131099792;
        public static final int library_roundedimageview_libraryWebsite = 2131099795;
        public static final int library_roundedimageview_licenseId = 2131099796;

        static {
            // Assigns ad_skip_text, the only blank string id.
            ad_skip_text = 2131099769;
        }
    }

    /**
     * View ids, from 2131492864 for action_bar_activity_content up to 2131493349 for end_padder.
     * Field order does not follow value order: action_bar is 2131492959, while the next field,
     * action_bar_activity_content, is 2131492864.
     */
    public static final class ViewIds {

        /**
         * action0 and cancel_action hold consecutive values, 2131493332 and 2131493333.
         */
        public static final int action0 = 2131493332;
        public static final int cancel_action = 2131493333;

        public static final int action_bar = 2131492959;
        public static final int action_bar_activity_content = 2131492864;
        public static final int action_bar_container = 2131492958;
        public static final int action_bar_root = 2131492954;
        public static final int action_bar_spinner = 2131492865;
        public static final int action_bar_subtitle = 2131492925;
        public static final int action_bar_title = 2131492924;
        public static final int action_container = 2131493329;
        public static final int action_context_bar = 2131492960;
        public static final int action_divider = 2131493336;
        public static final int action_image = 2131493330;
        public static final int action_menu_divider = 2131492866;
        public static final int action_menu_presenter = 2131492867;
        public static final int action_mode_bar = 2131492956;
        public static final int action_mode_bar_stub = 2131492955;
        public static final int action_mode_close_button = 2131492926;
        public static final int action_text = 2131493331;
        public static final int actions = 2131493344;
        public static final int activity_chooser_view_content = 2131492927;
        public static final int add = 2131492887;
        public static final int adjust_height = 2131492906;
        public static final int adjust_width = 2131492907;
        public static final int alertTitle = 2131492947;
        public static final int always = 2131492908;
        public static final int auto = 2131492919;
        public static final int beginning = 2131492903;
        public static final int bottom = 2131492922;
        public static final int butt = 2131492900;
        public static final int buttonPanel = 2131492934;
        public static final int checkbox = 2131492950;
        public static final int chronometer = 2131493340;
        public static final int clamp = 2131492913;
        public static final int collapseActionView = 2131492909;
        public static final int contentPanel = 2131492937;
        public static final int control = 2131493177;
        public static final int custom = 2131492944;
        public static final int customPanel = 2131492943;
        public static final int dark = 2131492920;
        public static final int decor_content_parent = 2131492957;
        public static final int default_activity_button = 2131492930;
        public static final int disableHome = 2131492880;
        public static final int edit_query = 2131492961;
        public static final int end = 2131492904;
        public static final int end_padder = 2131493349;
        public static final int expand_activities_button = 2131492928;
        public static final int expanded_menu = 2131492949;
        public static final int ffwd = 2131493169;
        public static final int fit = 2131492874;
        public static final int fixed_height = 2131492875;
        public static final int fixed_width = 2131492876;
        public static final int home = 2131492868;
        public static final int homeAsUp = 2131492881;
        public static final int icon = 2131492932;
        public static final int icon_group = 2131493345;
        public static final int icon_only = 2131492916;
        public static final int ifRoom = 2131492910;
        public static final int image = 2131492929;
        public static final int info = 2131493341;
        public static final int item_touch_helper_previous_elevation = 2131492869;
        public static final int light = 2131492921;
        public static final int line = 2131492894;
        public static final int line1 = 2131493015;
        public static final int line3 = 2131493347;
        public static final int linear = 2131492897;
        public static final int listMode = 2131492877;
        public static final int list_item = 2131492931;
        public static final int media_actions = 2131493335;
        public static final int mediacontroller_progress = 2131493172;
        public static final int middle = 2131492905;
        public static final int mirror = 2131492914;
        public static final int multiply = 2131492888;
        public static final int never = 2131492911;
        public static final int next = 2131493170;
        public static final int none = 2131492882;
        public static final int normal = 2131492878;
        public static final int notification_background = 2131493343;
        public static final int notification_main_column = 2131493338;
        public static final int notification_main_column_container = 2131493337;
        public static final int parentPanel = 2131492936;
        public static final int play = 2131493168;
        public static final int prev = 2131493166;
        public static final int progress_circular = 2131492870;
        public static final int progress_horizontal = 2131492871;
        public static final int radial = 2131492898;
        public static final int radio = 2131492952;
        public static final int repeat = 2131492915;
        public static final int rew = 2131493167;
        public static final int right_icon = 2131493342;
        public static final int right_side = 2131493339;
        public static final int round = 2131492901;
        public static final int screen = 2131492889;
        public static final int scrollIndicatorDown = 2131492942;
        public static final int scrollIndicatorUp = 2131492938;
        public static final int scrollView = 2131492939;
        public static final int search_badge = 2131492963;
        public static final int search_bar = 2131492962;
        public static final int search_button = 2131492964;
        public static final int search_close_btn = 2131492969;
        public static final int search_edit_frame = 2131492965;
        public static final int search_go_btn = 2131492971;
        public static final int search_mag_icon = 2131492966;
        public static final int search_plate = 2131492967;
        public static final int search_src_text = 2131492968;
        public static final int search_voice_btn = 2131492972;
        public static final int select_dialog_listview = 2131492973;
        public static final int shortcut = 2131492951;
        public static final int showCustom = 2131492883;
        public static final int showHome = 2131492884;
        public static final int showTitle = 2131492885;
        public static final int shutter = 2131493175;
        public static final int solid = 2131492895;
        public static final int solid_line = 2131492896;
        public static final int spacer = 2131492935;
        public static final int split_action_bar = 2131492872;
        public static final int square = 2131492902;
        public static final int src_atop = 2131492890;
        public static final int src_in = 2131492891;
        public static final int src_over = 2131492892;
        public static final int standard = 2131492917;
        public static final int status_bar_latest_event_content = 2131493334;
        public static final int submenuarrow = 2131492953;
        public static final int submit_area = 2131492970;
        public static final int subtitles = 2131493176;
        public static final int sweep = 2131492899;
        public static final int tabMode = 2131492879;
        public static final int text = 2131493348;
        public static final int text2 = 2131493346;
        public static final int textSpacerNoButtons = 2131492941;
        public static final int time = 2131493173;
        public static final int time_current = 2131493171;
        public static final int title = 2131492933;
        public static final int title_template = 2131492946;
        public static final int top = 2131492923;
        public static final int topPanel = 2131492945;
        public static final int up = 2131492873;
        public static final int useLogo = 2131492886;
        public static final int video_frame = 2131493174;
        public static final int wide = 2131492918;
        public static final int withText = 2131492912;
        public static final int wrap_content = 2131492893;


        /**
         * The twenty ad_ view ids cover 2131493096 to 2131493115 with one field per value. Four of
         * them keep constant initializers: ad_hint_panel, ad_hint_view, ad_info_panel and ad_view.
         * The other sixteen are blank and are assigned in the static block.
         */
        public static final int ad_body_text;
        public static final int ad_btn_close;
        public static final int ad_choices_panel;
        public static final int ad_container;
        public static final int ad_cta_text;
        public static final int ad_hint_panel = 2131493100;
        public static final int ad_hint_view = 2131493101;
        public static final int ad_icon_view;
        public static final int ad_image_panel;
        public static final int ad_image_view;
        public static final int ad_image_view_blur;
        public static final int ad_info_panel = 2131493105;
        public static final int ad_mopub_privacy_view;
        public static final int ad_privacy_view;
        public static final int ad_skip_close_panel;
        public static final int ad_skip_progress;
        public static final int ad_skip_progress_panel;
        public static final int ad_skip_progress_text;
        public static final int ad_title_text;
        public static final int ad_view = 2131493097;

        static {
            // Assigns each of the sixteen blank ad_ ids once. The block runs when ViewIds is
            // initialized. Reading a constant-initialized field does not trigger that
            // initialization, because such reads are inlined at compile time.
            ad_body_text = 2131493108;
            ad_btn_close = 2131493115;
            ad_choices_panel = 2131493102;
            ad_container = 2131493096;
            ad_cta_text = 2131493109;
            ad_icon_view = 2131493106;
            ad_image_panel = 2131493098;
            ad_image_view = 2131493099;
            ad_image_view_blur = 2131493110;
            ad_mopub_privacy_view = 2131493104;
            ad_privacy_view = 2131493103;
            ad_skip_close_panel = 2131493111;
            ad_skip_progress = 2131493113;
            ad_skip_progress_panel = 2131493112;
            ad_skip_progress_text = 2131493114;
            ad_title_text = 2131493107;
        }
    }

    /**
     * Each int[] lists the attribute ids of one styleable group. Each int field named
     * Group_attribute gives that attribute's position in the group's array. For example,
     * AssociateImageView_antialias is 2, so AssociateImageView[2] is 2130772134.
     */
    public static final class StyleableIds {

        public static final int AssociateImageView_antialias = 2;
        /**
         * The index constants are not declared in index order: associateTo is 0 and
         * updateAssociateOnAttach is 1, though they are listed second and fourth. Together the
         * four indexes 0 to 3 match the array's four entries, and any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int AssociateImageView_associateTo = 0;
        public static final int AssociateImageView_filterBitmap = 3;
        public static final int AssociateImageView_updateAssociateOnAttach = 1;
        public static final int[] AssociateImageView = {2130772132, 2130772133, 2130772134, 2130772135};


        /**
         * The LoadingImageView indexes 0, 1 and 2 address the array's three entries. For example,
         * LoadingImageView_circleCrop at 2 selects 2130772170.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] LoadingImageView = {2130772168, 2130772169, 2130772170};


        /**
         * SignInButton_scopeUris is 2 and selects 2130772212. buttonSize and colorScheme read
         * entries 0 and 1.
         */
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {2130772210, 2130772211, 2130772212};


    }
}
