package com.belvotro.huabao;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int dt_fade_in=0x7f040001;
        public static final int dt_fade_out=0x7f040002;
        public static final int dt_fade_scale_in=0x7f040003;
        public static final int dt_fade_scale_out=0x7f040004;
        public static final int dt_slide_in_from_bottom=0x7f040005;
        public static final int dt_slide_in_from_left=0x7f040006;
        public static final int dt_slide_in_from_right=0x7f040007;
        public static final int dt_slide_in_from_top=0x7f040008;
        public static final int dt_slide_out_to_bottom=0x7f040009;
        public static final int dt_slide_out_to_left=0x7f04000a;
        public static final int dt_slide_out_to_right=0x7f04000b;
        public static final int dt_slide_out_to_top=0x7f04000c;
        public static final int reload=0x7f04000d;
        public static final int umeng_fb_slide_in_from_left=0x7f04000e;
        public static final int umeng_fb_slide_in_from_right=0x7f04000f;
        public static final int umeng_fb_slide_out_from_left=0x7f040010;
        public static final int umeng_fb_slide_out_from_right=0x7f040011;
        public static final int umeng_xp_fade_in=0x7f040012;
        public static final int umeng_xp_fade_out=0x7f040013;
        public static final int umeng_xp_large_gallery_in=0x7f040014;
        public static final int umeng_xp_progressbar=0x7f040015;
        public static final int umeng_xp_push_down_out=0x7f040016;
        public static final int umeng_xp_push_up_in=0x7f040017;
        public static final int umeng_xp_push_up_out=0x7f040018;
        public static final int umeng_xp_slide_in_from_bottom=0x7f040019;
        public static final int umeng_xp_slide_in_from_left=0x7f04001a;
        public static final int umeng_xp_slide_in_from_right=0x7f04001b;
        public static final int umeng_xp_slide_in_from_top=0x7f04001c;
        public static final int umeng_xp_slide_out_from_bottom=0x7f04001d;
        public static final int umeng_xp_slide_out_from_left=0x7f04001e;
        public static final int umeng_xp_slide_out_from_right=0x7f04001f;
        public static final int umeng_xp_slide_out_from_top=0x7f040020;
        public static final int umeng_xp_zoom_in=0x7f040021;
        public static final int umeng_xp_zoom_out=0x7f040022;
    }
    public static final class array {
        public static final int dt_webview_items=0x7f060000;
        public static final int dt_webview_items_debug=0x7f060001;
    }
    public static final class attr {
        /**  waterfall 的分栏 
         */
        public static final int column=0x7f010000;
        public static final int isReverse=0x7f010001;
        public static final int isShowStartTime=0x7f010002;
        public static final int isShowEndTime=0x7f010003;
        public static final int isShowFastScrollBar=0x7f010004;
        public static final int dividerHeight=0x7f010005;
        public static final int dividerDrawable=0x7f010006;
        public static final int menuDrawerStyle=0x7f010007;
        public static final int mdContentBackground=0x7f010008;
        public static final int mdMenuBackground=0x7f010009;
        public static final int mdMenuSize=0x7f01000a;
        public static final int mdDropShadowEnabled=0x7f01000b;
        public static final int mdDropShadowSize=0x7f01000c;
        public static final int mdDropShadowColor=0x7f01000d;
        public static final int mdDropShadow=0x7f01000e;
        public static final int mdTouchBezelSize=0x7f01000f;
        public static final int mdAllowIndicatorAnimation=0x7f010010;
        public static final int mdMaxAnimationDuration=0x7f010011;
        public static final int mdSlideDrawable=0x7f010012;
        public static final int mdDrawerOpenUpContentDescription=0x7f010013;
        public static final int mdDrawerClosedUpContentDescription=0x7f010014;
        public static final int mdDrawOverlay=0x7f010015;
        public static final int mdPosition=0x7f010016;
        public static final int ptrRefreshableViewBackground=0x7f010017;
        public static final int ptrHeaderBackground=0x7f010018;
        public static final int ptrHeaderTextColor=0x7f010019;
        public static final int ptrHeaderSubTextColor=0x7f01001a;
        public static final int ptrMode=0x7f01001b;
        public static final int ptrDrawable=0x7f01001c;
        public static final int ptrDrawableStart=0x7f01001d;
        public static final int ptrDrawableEnd=0x7f01001e;
        public static final int ptrOverScroll=0x7f01001f;
        public static final int ptrHeaderTextAppearance=0x7f010020;
        public static final int ptrSubHeaderTextAppearance=0x7f010021;
        public static final int ptrAnimationStyle=0x7f010022;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010023;
        public static final int ptrListViewExtrasEnabled=0x7f010024;
        public static final int ptrRotateDrawableWhilePulling=0x7f010025;
        public static final int ptrAdapterViewBackground=0x7f010026;
        public static final int ptrDrawableTop=0x7f010027;
        public static final int ptrDrawableBottom=0x7f010028;
        public static final int bufferedItemCount=0x7f010029;
        public static final int autoScrollDuration=0x7f01002a;
        public static final int innerMargin=0x7f01002b;
        public static final int fadeOutTime=0x7f01002c;
        public static final int circleRadius=0x7f01002d;
        public static final int circleActiveColor=0x7f01002e;
        public static final int circleInactiveColor=0x7f01002f;
        public static final int circleActiveType=0x7f010030;
        public static final int circleInactiveType=0x7f010031;
        public static final int bitmapActive=0x7f010032;
        public static final int bitmapInactive=0x7f010033;
        public static final int enableScrollBar=0x7f010034;
        public static final int columnCount=0x7f010035;
        public static final int prevItemCount=0x7f010036;
        public static final int nextItemCount=0x7f010037;
    }
    public static final class color {
        public static final int btn_pressed=0x7f07000e;
        public static final int deep_gray_words=0x7f07000a;
        public static final int divider_gray=0x7f07000d;
        public static final int dt_btn_pressed=0x7f070004;
        public static final int dt_dialog_title=0x7f070001;
        public static final int dt_divider=0x7f070000;
        public static final int dt_gray_bg=0x7f070003;
        public static final int dt_selected=0x7f070002;
        public static final int gray_bg=0x7f070008;
        public static final int gray_words=0x7f07000c;
        public static final int light_gray_words=0x7f070009;
        public static final int md__defaultBackground=0x7f070005;
        public static final int normal_gray_words=0x7f07000b;
        public static final int pink=0x7f07000f;
        public static final int umeng_fb_color_btn_normal=0x7f070007;
        public static final int umeng_fb_color_btn_pressed=0x7f070006;
    }
    public static final class dimen {
        public static final int dt_huge=0x7f080006;
        public static final int dt_large=0x7f080005;
        public static final int dt_medium=0x7f080004;
        public static final int dt_ptr_header_footer_left_right_padding=0x7f080007;
        public static final int dt_ptr_header_footer_top_bottom_padding=0x7f080008;
        public static final int dt_small=0x7f080003;
        public static final int padding_large=0x7f080002;
        public static final int padding_medium=0x7f080001;
        public static final int padding_small=0x7f080000;
    }
    public static final class drawable {
        public static final int action_search=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int clock=0x7f020002;
        public static final int content_top_sha=0x7f020003;
        public static final int daily_bg_big=0x7f020004;
        public static final int daily_date=0x7f020005;
        public static final int daily_small=0x7f020006;
        public static final int defaultduitang=0x7f020007;
        public static final int detail_favorite=0x7f020008;
        public static final int detail_save=0x7f020009;
        public static final int detail_share=0x7f02000a;
        public static final int discount_bg=0x7f02000b;
        public static final int dt_back=0x7f02000c;
        public static final int dt_btn_blue=0x7f02000d;
        public static final int dt_btn_blue2_down=0x7f02000e;
        public static final int dt_btn_blue_down=0x7f02000f;
        public static final int dt_btn_blue_no=0x7f020010;
        public static final int dt_dialog_bg=0x7f020011;
        public static final int dt_directory=0x7f020012;
        public static final int dt_download_icon=0x7f020013;
        public static final int dt_loading=0x7f020014;
        public static final int dt_nav_bg=0x7f020015;
        public static final int dt_nav_goback=0x7f020016;
        public static final int dt_nav_goback_disable=0x7f020017;
        public static final int dt_nav_goback_pressed=0x7f020018;
        public static final int dt_nav_goforward=0x7f020019;
        public static final int dt_nav_goforward_disable=0x7f02001a;
        public static final int dt_nav_goforward_pressed=0x7f02001b;
        public static final int dt_nav_menu=0x7f02001c;
        public static final int dt_nav_menu_pressed=0x7f02001d;
        public static final int dt_nav_refresh_normal=0x7f02001e;
        public static final int dt_nav_refresh_pressed=0x7f02001f;
        public static final int dt_nav_stop_normal=0x7f020020;
        public static final int dt_nav_stop_pressed=0x7f020021;
        public static final int dt_picbox_m=0x7f020022;
        public static final int dt_progressbar=0x7f020023;
        public static final int dt_ptr_flip=0x7f020024;
        public static final int dt_ptr_rotate=0x7f020025;
        public static final int dt_qq=0x7f020026;
        public static final int dt_search_dark=0x7f020027;
        public static final int dt_sel=0x7f020028;
        public static final int dt_sel_btn=0x7f020029;
        public static final int dt_sel_btn_blue=0x7f02002a;
        public static final int dt_sel_btn_nav_goback=0x7f02002b;
        public static final int dt_sel_btn_nav_goforward=0x7f02002c;
        public static final int dt_sel_btn_nav_menu=0x7f02002d;
        public static final int dt_sel_btn_nav_refresh=0x7f02002e;
        public static final int dt_sel_btn_nav_stop=0x7f02002f;
        public static final int dt_send_white=0x7f020030;
        public static final int dt_title_bg=0x7f020031;
        public static final int dt_toast_bg=0x7f020032;
        public static final int dt_weibo=0x7f020033;
        public static final int dt_weibo_normal=0x7f020034;
        public static final int favorite=0x7f020035;
        public static final int favorite_hover=0x7f020036;
        public static final int favorite_icon=0x7f020037;
        public static final int headbox_m=0x7f020038;
        public static final int ic_launcher=0x7f020039;
        public static final int icon=0x7f02003a;
        public static final int jiaqian_h=0x7f02003b;
        public static final int like_0=0x7f02003c;
        public static final int link=0x7f02003d;
        public static final int navigationbar_back_icon=0x7f02003e;
        public static final int navigationbar_back_icon_hover=0x7f02003f;
        public static final int photo_bg=0x7f020040;
        public static final int preferential=0x7f020041;
        public static final int save=0x7f020042;
        public static final int save_hover=0x7f020043;
        public static final int search_box=0x7f020044;
        public static final int search_box_bghover=0x7f020045;
        public static final int search_box_focused=0x7f020046;
        public static final int search_box_normal=0x7f020047;
        public static final int search_button=0x7f020048;
        public static final int sel_btn_buy=0x7f020049;
        public static final int set_focus_down=0x7f02004a;
        public static final int set_focus_mid=0x7f02004b;
        public static final int set_focus_up=0x7f02004c;
        public static final int set_list_downbutton=0x7f02004d;
        public static final int set_list_downbutton_focused=0x7f02004e;
        public static final int set_list_midbutton=0x7f02004f;
        public static final int set_list_midbutton_focused=0x7f020050;
        public static final int set_list_upbutton=0x7f020051;
        public static final int set_list_upbutton_focused=0x7f020052;
        public static final int share=0x7f020053;
        public static final int share_hover=0x7f020054;
        public static final int tabbar_category=0x7f020055;
        public static final int tabbar_daily=0x7f020056;
        public static final int tabbar_favorite=0x7f020057;
        public static final int tabbar_more=0x7f020058;
        public static final int tabbar_selected=0x7f020059;
        public static final int title_back=0x7f02005a;
        public static final int title_border=0x7f02005b;
        public static final int title_logo=0x7f02005c;
        public static final int umeng_common_gradient_green=0x7f02005d;
        public static final int umeng_common_gradient_orange=0x7f02005e;
        public static final int umeng_common_gradient_red=0x7f02005f;
        public static final int umeng_fb_arrow_right=0x7f020060;
        public static final int umeng_fb_back_normal=0x7f020061;
        public static final int umeng_fb_back_selected=0x7f020062;
        public static final int umeng_fb_back_selector=0x7f020063;
        public static final int umeng_fb_bar_bg=0x7f020064;
        public static final int umeng_fb_btn_bg_selector=0x7f020065;
        public static final int umeng_fb_gradient_green=0x7f020066;
        public static final int umeng_fb_gradient_orange=0x7f020067;
        public static final int umeng_fb_gray_frame=0x7f020068;
        public static final int umeng_fb_list_item=0x7f020069;
        public static final int umeng_fb_list_item_pressed=0x7f02006a;
        public static final int umeng_fb_list_item_selector=0x7f02006b;
        public static final int umeng_fb_logo=0x7f02006c;
        public static final int umeng_fb_point_new=0x7f02006d;
        public static final int umeng_fb_point_normal=0x7f02006e;
        public static final int umeng_fb_reply_left_bg=0x7f02006f;
        public static final int umeng_fb_reply_right_bg=0x7f020070;
        public static final int umeng_fb_statusbar_icon=0x7f020071;
        public static final int umeng_fb_submit_selector=0x7f020072;
        public static final int umeng_fb_tick_normal=0x7f020073;
        public static final int umeng_fb_tick_selected=0x7f020074;
        public static final int umeng_fb_tick_selector=0x7f020075;
        public static final int umeng_fb_top_banner=0x7f020076;
        public static final int umeng_fb_user_bubble=0x7f020077;
        public static final int umeng_xp=0x7f020078;
        public static final int umeng_xp_ad_action_bg=0x7f020079;
        public static final int umeng_xp_ad_action_bg_clicked=0x7f02007a;
        public static final int umeng_xp_ad_action_bg_selector=0x7f02007b;
        public static final int umeng_xp_ad_action_browse=0x7f02007c;
        public static final int umeng_xp_ad_action_browse_clicked=0x7f02007d;
        public static final int umeng_xp_ad_action_browse_selector=0x7f02007e;
        public static final int umeng_xp_ad_action_download=0x7f02007f;
        public static final int umeng_xp_ad_action_download_clicked=0x7f020080;
        public static final int umeng_xp_ad_action_download_selector=0x7f020081;
        public static final int umeng_xp_ad_action_open=0x7f020082;
        public static final int umeng_xp_ad_action_open_clicked=0x7f020083;
        public static final int umeng_xp_ad_action_open_selector=0x7f020084;
        public static final int umeng_xp_ad_action_phone=0x7f020085;
        public static final int umeng_xp_ad_action_phone_clicked=0x7f020086;
        public static final int umeng_xp_ad_action_phone_selector=0x7f020087;
        public static final int umeng_xp_back=0x7f020088;
        public static final int umeng_xp_back_button=0x7f020089;
        public static final int umeng_xp_back_button_normal=0x7f02008a;
        public static final int umeng_xp_back_button_selected=0x7f02008b;
        public static final int umeng_xp_back_click=0x7f02008c;
        public static final int umeng_xp_banner_grey=0x7f02008d;
        public static final int umeng_xp_btn_gradient_dark_grey=0x7f02008e;
        public static final int umeng_xp_btn_gradient_grey=0x7f02008f;
        public static final int umeng_xp_button_cancel=0x7f020090;
        public static final int umeng_xp_button_cancel_click=0x7f020091;
        public static final int umeng_xp_button_cancel_selector=0x7f020092;
        public static final int umeng_xp_button_download=0x7f020093;
        public static final int umeng_xp_button_download_click=0x7f020094;
        public static final int umeng_xp_button_download_selector=0x7f020095;
        public static final int umeng_xp_container_banner_background_selector=0x7f020096;
        public static final int umeng_xp_darkbg=0x7f020097;
        public static final int umeng_xp_detail=0x7f020098;
        public static final int umeng_xp_detail365=0x7f020099;
        public static final int umeng_xp_detail_bg=0x7f02009a;
        public static final int umeng_xp_download_dialog_bg=0x7f02009b;
        public static final int umeng_xp_download_dialog_close=0x7f02009c;
        public static final int umeng_xp_download_dialog_close_clicked=0x7f02009d;
        public static final int umeng_xp_download_dialog_close_selector=0x7f02009e;
        public static final int umeng_xp_download_gradient_grey=0x7f02009f;
        public static final int umeng_xp_gradient_grey=0x7f0200a0;
        public static final int umeng_xp_gradient_grey1=0x7f0200a1;
        public static final int umeng_xp_gradient_grey2=0x7f0200a2;
        public static final int umeng_xp_greenbg_selector=0x7f0200a3;
        public static final int umeng_xp_handler_rc=0x7f0200a4;
        public static final int umeng_xp_highlight_banner_background_selector=0x7f0200a5;
        public static final int umeng_xp_highlight_banner_bg=0x7f0200a6;
        public static final int umeng_xp_highlight_footview_dashed_line=0x7f0200a7;
        public static final int umeng_xp_highlight_item_bg=0x7f0200a8;
        public static final int umeng_xp_highlight_item_bg_clicked=0x7f0200a9;
        public static final int umeng_xp_highlight_item_bg_selector=0x7f0200aa;
        public static final int umeng_xp_horizontal_divider=0x7f0200ab;
        public static final int umeng_xp_icon_background=0x7f0200ac;
        public static final int umeng_xp_icon_background_clicked=0x7f0200ad;
        public static final int umeng_xp_icon_background_selector=0x7f0200ae;
        public static final int umeng_xp_kaijuan_bg=0x7f0200af;
        public static final int umeng_xp_large_gallery_failed=0x7f0200b0;
        public static final int umeng_xp_large_gallery_item_bg=0x7f0200b1;
        public static final int umeng_xp_link_radius_shape=0x7f0200b2;
        public static final int umeng_xp_list_item_text_selector=0x7f0200b3;
        public static final int umeng_xp_loading=0x7f0200b4;
        public static final int umeng_xp_loading_seek=0x7f0200b5;
        public static final int umeng_xp_more_bottom=0x7f0200b6;
        public static final int umeng_xp_more_top=0x7f0200b7;
        public static final int umeng_xp_new_tip=0x7f0200b8;
        public static final int umeng_xp_new_tip_bg=0x7f0200b9;
        public static final int umeng_xp_new_tip_button=0x7f0200ba;
        public static final int umeng_xp_normal_banner_background_selector=0x7f0200bb;
        public static final int umeng_xp_point_normal=0x7f0200bc;
        public static final int umeng_xp_point_selected=0x7f0200bd;
        public static final int umeng_xp_progressbar=0x7f0200be;
        public static final int umeng_xp_radius_shape=0x7f0200bf;
        public static final int umeng_xp_recommend_titile_bg=0x7f0200c0;
        public static final int umeng_xp_recoright=0x7f0200c1;
        public static final int umeng_xp_seek=0x7f0200c2;
        public static final int umeng_xp_seek_bg=0x7f0200c3;
        public static final int umeng_xp_selector_back=0x7f0200c4;
        public static final int umeng_xp_selector_cancel=0x7f0200c5;
        public static final int umeng_xp_selector_download=0x7f0200c6;
        public static final int umeng_xp_shadow_bg=0x7f0200c7;
        public static final int umeng_xp_shape_conner_blackish_green=0x7f0200c8;
        public static final int umeng_xp_shape_conner_green=0x7f0200c9;
        public static final int umeng_xp_shape_gradient_blue=0x7f0200ca;
        public static final int umeng_xp_shape_gradient_blue_container=0x7f0200cb;
        public static final int umeng_xp_shape_gradient_blue_v2=0x7f0200cc;
        public static final int umeng_xp_shape_gradient_gray_stroke=0x7f0200cd;
        public static final int umeng_xp_shape_gradient_grey_0=0x7f0200ce;
        public static final int umeng_xp_shape_gradient_grey_1=0x7f0200cf;
        public static final int umeng_xp_shape_gradient_grey_2=0x7f0200d0;
        public static final int umeng_xp_shape_gradient_grey_3=0x7f0200d1;
        public static final int umeng_xp_shape_gradient_grey_4=0x7f0200d2;
        public static final int umeng_xp_shape_gradient_grey_5=0x7f0200d3;
        public static final int umeng_xp_shape_gradient_grey_7=0x7f0200d4;
        public static final int umeng_xp_shape_gradient_grey_list=0x7f0200d5;
        public static final int umeng_xp_shape_grey=0x7f0200d6;
        public static final int umeng_xp_standalone_bg=0x7f0200d7;
        public static final int umeng_xp_strock_bg_1=0x7f0200d8;
        public static final int umeng_xp_vertical_divider=0x7f0200d9;
        public static final int umeng_xp_x_button=0x7f0200da;
        public static final int umeng_xp_x_button_clicked=0x7f0200db;
        public static final int umeng_xp_x_button_selector=0x7f0200dc;
        public static final int umeng_xp_zhanwei=0x7f0200dd;
        public static final int welcome=0x7f0200de;
    }
    public static final class id {
        public static final int HorizontalScrollView01=0x7f09010e;
        public static final int app_img=0x7f09003f;
        public static final int both=0x7f090010;
        public static final int bottom=0x7f090004;
        public static final int bt_cancel=0x7f090032;
        public static final int bt_confirm=0x7f090044;
        public static final int bt_result=0x7f090037;
        public static final int bt_submit=0x7f090039;
        public static final int btn_back=0x7f09005d;
        public static final int btn_ok=0x7f090060;
        public static final int button_send=0x7f09005b;
        public static final int cate_desc=0x7f090088;
        public static final int cate_img=0x7f090086;
        public static final int cate_list=0x7f090085;
        public static final int cate_name=0x7f090087;
        public static final int chooser_relative=0x7f09005c;
        public static final int detail_bottom=0x7f09002b;
        public static final int detail_container=0x7f09002a;
        public static final int detail_content=0x7f090021;
        public static final int detail_menu_favorite=0x7f09002d;
        public static final int detail_menu_save=0x7f09002c;
        public static final int detail_menu_share=0x7f09002e;
        public static final int detail_scroll=0x7f09001e;
        public static final int dir_title=0x7f09005e;
        public static final int disabled=0x7f09000d;
        public static final int divider=0x7f0900da;
        public static final int dividline1=0x7f09005f;
        public static final int dividline2=0x7f090061;
        public static final int dlCon=0x7f0900e6;
        public static final int dt_button_send=0x7f09004e;
        public static final int dt_img_welcome=0x7f09006d;
        public static final int dt_login_name111=0x7f090000;
        public static final int dt_login_name_ll=0x7f09004c;
        public static final int empty_error=0x7f09001f;
        public static final int et_dialog_content=0x7f09003d;
        public static final int et_dialog_email=0x7f09003c;
        public static final int et_dialog_user=0x7f09003b;
        public static final int et_search=0x7f090033;
        public static final int fill=0x7f09001a;
        public static final int flip=0x7f090015;
        public static final int goto_duitang=0x7f090042;
        public static final int gridview=0x7f090016;
        public static final int gv=0x7f090078;
        public static final int gv_menu=0x7f090046;
        public static final int horizontalScrolView_list_id=0x7f09010f;
        public static final int indic=0x7f09007c;
        public static final int iv_album=0x7f090079;
        public static final int iv_arrow_pref=0x7f090080;
        public static final int iv_back=0x7f090064;
        public static final int iv_border=0x7f09001d;
        public static final int iv_goback=0x7f090068;
        public static final int iv_goforward=0x7f09006c;
        public static final int iv_icon=0x7f090047;
        public static final int iv_img=0x7f09001b;
        public static final int iv_link=0x7f090024;
        public static final int iv_menu=0x7f09006b;
        public static final int iv_photo=0x7f090022;
        public static final int iv_pref=0x7f09007e;
        public static final int iv_refresh=0x7f090069;
        public static final int iv_share=0x7f090031;
        public static final int iv_stop=0x7f09006a;
        public static final int iv_title_back=0x7f0900af;
        public static final int iv_wfv_img=0x7f090112;
        public static final int lay1=0x7f0900a4;
        public static final int lay2=0x7f0900a6;
        public static final int lay3=0x7f0900a8;
        public static final int lay4=0x7f0900aa;
        public static final int layout=0x7f090054;
        public static final int layout_bottom=0x7f090113;
        public static final int layout_collect=0x7f090028;
        public static final int layout_date=0x7f090089;
        public static final int layout_item_link=0x7f090026;
        public static final int layout_loading=0x7f090035;
        public static final int layout_nav=0x7f090067;
        public static final int layout_pref=0x7f09007d;
        public static final int layout_price=0x7f09009b;
        public static final int layout_text=0x7f090066;
        public static final int layout_user=0x7f09003a;
        public static final int left=0x7f090001;
        public static final int list_dir=0x7f090062;
        public static final int list_view_y=0x7f090034;
        public static final int login_password=0x7f09004d;
        public static final int lv_menu=0x7f090049;
        public static final int manualOnly=0x7f090011;
        public static final int md__content=0x7f090007;
        public static final int md__drawer=0x7f090009;
        public static final int md__menu=0x7f090008;
        public static final int md__translationX=0x7f09000b;
        public static final int md__translationY=0x7f09000c;
        public static final int mdActiveViewPosition=0x7f09000a;
        public static final int mdContent=0x7f090005;
        public static final int mdMenu=0x7f090006;
        public static final int pb_dialog=0x7f09004a;
        public static final int pb_loading=0x7f090020;
        public static final int pullDownFromTop=0x7f090012;
        public static final int pullFromEnd=0x7f09000f;
        public static final int pullFromStart=0x7f09000e;
        public static final int pullUpFromBottom=0x7f090013;
        public static final int pull_to_refresh_image=0x7f090052;
        public static final int pull_to_refresh_progress=0x7f090053;
        public static final int pull_to_refresh_sub_text=0x7f090056;
        public static final int pull_to_refresh_text=0x7f090055;
        public static final int pv=0x7f0900a2;
        public static final int qq_login=0x7f090050;
        public static final int reg_email=0x7f090058;
        public static final int reg_password=0x7f090059;
        public static final int reg_passwordag=0x7f09005a;
        public static final int reg_username=0x7f090057;
        public static final int right=0x7f090003;
        public static final int rotate=0x7f090014;
        public static final int scrollview=0x7f090018;
        public static final int search_area=0x7f090081;
        public static final int search_btn=0x7f090082;
        public static final int search_img=0x7f090083;
        public static final int search_txt=0x7f090084;
        public static final int set_about=0x7f090096;
        public static final int set_apps=0x7f090097;
        public static final int set_clean=0x7f090092;
        public static final int set_dir=0x7f090094;
        public static final int set_login=0x7f09008c;
        public static final int set_qq=0x7f090090;
        public static final int set_say=0x7f090098;
        public static final int set_score=0x7f090099;
        public static final int set_weibo=0x7f09008e;
        public static final int sina_login=0x7f09004f;
        public static final int stroke=0x7f090019;
        public static final int tab1=0x7f0900a5;
        public static final int tab2=0x7f0900a7;
        public static final int tab3=0x7f0900a9;
        public static final int tab4=0x7f0900ab;
        public static final int tab_selected=0x7f0900ac;
        public static final int tablayout=0x7f0900a3;
        public static final int text1=0x7f090063;
        public static final int title_line=0x7f090045;
        public static final int title_logo=0x7f0900b1;
        public static final int title_main=0x7f090040;
        public static final int title_returnwp=0x7f0900ae;
        public static final int title_words=0x7f0900b0;
        public static final int top=0x7f090002;
        public static final int tv_album=0x7f09007a;
        public static final int tv_buy=0x7f09009e;
        public static final int tv_buy_num=0x7f0900a0;
        public static final int tv_clean=0x7f090093;
        public static final int tv_collect_num=0x7f090029;
        public static final int tv_content=0x7f090023;
        public static final int tv_date=0x7f09008b;
        public static final int tv_desc=0x7f09001c;
        public static final int tv_dir=0x7f090095;
        public static final int tv_discount=0x7f0900a1;
        public static final int tv_item=0x7f090048;
        public static final int tv_left_time=0x7f09009f;
        public static final int tv_link=0x7f090025;
        public static final int tv_login=0x7f09008d;
        public static final int tv_msg=0x7f090043;
        public static final int tv_pref=0x7f09007f;
        public static final int tv_price=0x7f090027;
        public static final int tv_price_new=0x7f09009c;
        public static final int tv_price_old=0x7f09009d;
        public static final int tv_qq=0x7f090091;
        public static final int tv_result=0x7f090036;
        public static final int tv_score=0x7f09009a;
        public static final int tv_share=0x7f090030;
        public static final int tv_title=0x7f09002f;
        public static final int tv_toast=0x7f090051;
        public static final int tv_week=0x7f09008a;
        public static final int tv_weibo=0x7f09008f;
        public static final int tv_words_count=0x7f09003e;
        public static final int tv_y=0x7f090038;
        public static final int umeng_common_app=0x7f0900b2;
        public static final int umeng_common_appIcon=0x7f0900b3;
        public static final int umeng_common_description=0x7f0900ba;
        public static final int umeng_common_notification=0x7f0900b8;
        public static final int umeng_common_notification_controller=0x7f0900b5;
        public static final int umeng_common_progress_bar=0x7f0900bb;
        public static final int umeng_common_progress_text=0x7f0900b4;
        public static final int umeng_common_rich_notification_cancel=0x7f0900b7;
        public static final int umeng_common_rich_notification_continue=0x7f0900b6;
        public static final int umeng_common_title=0x7f0900b9;
        public static final int umeng_fb_back=0x7f0900bd;
        public static final int umeng_fb_contact_header=0x7f0900bc;
        public static final int umeng_fb_contact_info=0x7f0900bf;
        public static final int umeng_fb_contact_update_at=0x7f0900c0;
        public static final int umeng_fb_conversation_contact_entry=0x7f0900c2;
        public static final int umeng_fb_conversation_header=0x7f0900c1;
        public static final int umeng_fb_conversation_list_wrapper=0x7f0900c3;
        public static final int umeng_fb_conversation_umeng_logo=0x7f0900c8;
        public static final int umeng_fb_list_reply_header=0x7f0900c9;
        public static final int umeng_fb_reply_content=0x7f0900c7;
        public static final int umeng_fb_reply_content_wrapper=0x7f0900c5;
        public static final int umeng_fb_reply_date=0x7f0900ca;
        public static final int umeng_fb_reply_list=0x7f0900c4;
        public static final int umeng_fb_save=0x7f0900be;
        public static final int umeng_fb_send=0x7f0900c6;
        public static final int umeng_xp_ScrollView=0x7f0900e4;
        public static final int umeng_xp_actionBar=0x7f0900d2;
        public static final int umeng_xp_ad_action_btn=0x7f0900ed;
        public static final int umeng_xp_appIcon0=0x7f0900ce;
        public static final int umeng_xp_appname=0x7f0900e2;
        public static final int umeng_xp_back=0x7f0900d8;
        public static final int umeng_xp_banner=0x7f0900df;
        public static final int umeng_xp_banner_bg=0x7f0900cd;
        public static final int umeng_xp_banner_more_txt=0x7f0900ef;
        public static final int umeng_xp_bottom=0x7f0900d7;
        public static final int umeng_xp_button=0x7f0900f7;
        public static final int umeng_xp_cancel=0x7f0900d3;
        public static final int umeng_xp_content=0x7f0900ee;
        public static final int umeng_xp_content0=0x7f0900de;
        public static final int umeng_xp_des=0x7f0900ec;
        public static final int umeng_xp_des0=0x7f0900e5;
        public static final int umeng_xp_descript=0x7f0900f9;
        public static final int umeng_xp_detail0=0x7f0900e0;
        public static final int umeng_xp_dev=0x7f0900e3;
        public static final int umeng_xp_display_first=0x7f0900cc;
        public static final int umeng_xp_display_second=0x7f0900d0;
        public static final int umeng_xp_display_switch=0x7f0900cb;
        public static final int umeng_xp_dlCon=0x7f0900f2;
        public static final int umeng_xp_download=0x7f0900e1;
        public static final int umeng_xp_download_popup_title=0x7f0900f6;
        public static final int umeng_xp_float_dialog_close=0x7f0900fd;
        public static final int umeng_xp_float_dialog_content=0x7f0900fc;
        public static final int umeng_xp_float_dialog_root=0x7f0900fb;
        public static final int umeng_xp_flipper=0x7f0900cf;
        public static final int umeng_xp_gallery=0x7f090101;
        public static final int umeng_xp_gallery_entity=0x7f090106;
        public static final int umeng_xp_gallery_errorpage=0x7f090109;
        public static final int umeng_xp_gallery_page_pointer=0x7f090102;
        public static final int umeng_xp_gallery_pointer=0x7f090107;
        public static final int umeng_xp_gallery_progress=0x7f090108;
        public static final int umeng_xp_handler_grid_item_icon=0x7f090103;
        public static final int umeng_xp_handler_grid_item_tv=0x7f090104;
        public static final int umeng_xp_icon=0x7f0900e9;
        public static final int umeng_xp_icon_area=0x7f0900e8;
        public static final int umeng_xp_imagev=0x7f0900fa;
        public static final int umeng_xp_large_gallery_item_imv=0x7f09010a;
        public static final int umeng_xp_large_gallery_item_progressbar=0x7f09010b;
        public static final int umeng_xp_list=0x7f0900ff;
        public static final int umeng_xp_loading=0x7f0900d5;
        public static final int umeng_xp_loading_progress=0x7f0900d6;
        public static final int umeng_xp_loading_view=0x7f0900d4;
        public static final int umeng_xp_message=0x7f0900f1;
        public static final int umeng_xp_more=0x7f0900d9;
        public static final int umeng_xp_name=0x7f0900eb;
        public static final int umeng_xp_name0=0x7f0900dc;
        public static final int umeng_xp_new_tip=0x7f0900ea;
        public static final int umeng_xp_ok=0x7f0900f5;
        public static final int umeng_xp_open_type=0x7f090105;
        public static final int umeng_xp_panelHeight=0x7f0900f0;
        public static final int umeng_xp_pb=0x7f0900e7;
        public static final int umeng_xp_photo=0x7f0900f3;
        public static final int umeng_xp_recom=0x7f09010d;
        public static final int umeng_xp_rootId=0x7f0900fe;
        public static final int umeng_xp_scroll_view_item_id=0x7f09010c;
        public static final int umeng_xp_size=0x7f0900f4;
        public static final int umeng_xp_size0=0x7f0900dd;
        public static final int umeng_xp_template_content=0x7f090100;
        public static final int umeng_xp_title=0x7f0900f8;
        public static final int umeng_xp_titleContainer=0x7f0900db;
        public static final int umeng_xp_web_main=0x7f0900d1;
        public static final int umeng_xp_webview=0x7f090110;
        public static final int update_progress=0x7f09004b;
        public static final int vPager=0x7f0900ad;
        public static final int version=0x7f090041;
        public static final int view_flow=0x7f09007b;
        public static final int webView=0x7f090065;
        public static final int webview=0x7f090017;
        public static final int wfv=0x7f090111;
        public static final int xlistview_footer_content=0x7f09006e;
        public static final int xlistview_footer_hint_textview=0x7f090070;
        public static final int xlistview_footer_progressbar=0x7f09006f;
        public static final int xlistview_header_arrow=0x7f090076;
        public static final int xlistview_header_content=0x7f090071;
        public static final int xlistview_header_hint_textview=0x7f090073;
        public static final int xlistview_header_last_update=0x7f090074;
        public static final int xlistview_header_progressbar=0x7f090077;
        public static final int xlistview_header_text=0x7f090072;
        public static final int xlistview_header_time=0x7f090075;
    }
    public static final class layout {
        public static final int cate_banner_item=0x7f030000;
        public static final int detail=0x7f030001;
        public static final int detail_container=0x7f030002;
        public static final int dialog_album=0x7f030003;
        public static final int dialog_album_list=0x7f030004;
        public static final int dialog_album_list_header=0x7f030005;
        public static final int dialog_album_list_item=0x7f030006;
        public static final int dialog_feedback=0x7f030007;
        public static final int dialog_share=0x7f030008;
        public static final int dt_about=0x7f030009;
        public static final int dt_detail_pager=0x7f03000a;
        public static final int dt_dialog_alert=0x7f03000b;
        public static final int dt_dialog_grid=0x7f03000c;
        public static final int dt_dialog_grid_item=0x7f03000d;
        public static final int dt_dialog_list=0x7f03000e;
        public static final int dt_dialog_list_item1=0x7f03000f;
        public static final int dt_dialog_list_item2=0x7f030010;
        public static final int dt_dialog_loading=0x7f030011;
        public static final int dt_dialog_update=0x7f030012;
        public static final int dt_login=0x7f030013;
        public static final int dt_my_toast=0x7f030014;
        public static final int dt_ptr_empty=0x7f030015;
        public static final int dt_ptr_header_horizontal=0x7f030016;
        public static final int dt_ptr_header_vertical=0x7f030017;
        public static final int dt_register=0x7f030018;
        public static final int dt_set_dir=0x7f030019;
        public static final int dt_set_dir_item=0x7f03001a;
        public static final int dt_setting=0x7f03001b;
        public static final int dt_title=0x7f03001c;
        public static final int dt_web=0x7f03001d;
        public static final int dt_welcome=0x7f03001e;
        public static final int dt_wfv_ptr_footer=0x7f03001f;
        public static final int dt_wfv_ptr_header=0x7f030020;
        public static final int frag_album=0x7f030021;
        public static final int frag_album_item=0x7f030022;
        public static final int frag_cate_header=0x7f030023;
        public static final int frag_category=0x7f030024;
        public static final int frag_category_item=0x7f030025;
        public static final int frag_home_header=0x7f030026;
        public static final int frag_home_header_item=0x7f030027;
        public static final int frag_setting=0x7f030028;
        public static final int preferential=0x7f030029;
        public static final int preferential_activity=0x7f03002a;
        public static final int tab_layout=0x7f03002b;
        public static final int tabhost_layout=0x7f03002c;
        public static final int title_layout=0x7f03002d;
        public static final int umeng_common_download_notification=0x7f03002e;
        public static final int umeng_fb_activity_contact=0x7f03002f;
        public static final int umeng_fb_activity_conversation=0x7f030030;
        public static final int umeng_fb_list_header=0x7f030031;
        public static final int umeng_fb_list_item=0x7f030032;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030033;
        public static final int umeng_xp_banner=0x7f030034;
        public static final int umeng_xp_clould_dialog=0x7f030035;
        public static final int umeng_xp_component_back_bottom=0x7f030036;
        public static final int umeng_xp_component_back_top=0x7f030037;
        public static final int umeng_xp_component_flipper_content=0x7f030038;
        public static final int umeng_xp_component_focus_banner=0x7f030039;
        public static final int umeng_xp_component_foucused_app=0x7f03003a;
        public static final int umeng_xp_container_banner=0x7f03003b;
        public static final int umeng_xp_container_banner_more=0x7f03003c;
        public static final int umeng_xp_download_dialog=0x7f03003d;
        public static final int umeng_xp_download_dialog_landscape=0x7f03003e;
        public static final int umeng_xp_fimageview_landscape=0x7f03003f;
        public static final int umeng_xp_fimageview_portrait=0x7f030040;
        public static final int umeng_xp_floatdialog_content=0x7f030041;
        public static final int umeng_xp_full_screen_focus=0x7f030042;
        public static final int umeng_xp_full_screen_list=0x7f030043;
        public static final int umeng_xp_full_screen_list_layout=0x7f030044;
        public static final int umeng_xp_handler_gallery=0x7f030045;
        public static final int umeng_xp_handler_grid_item=0x7f030046;
        public static final int umeng_xp_handler_template=0x7f030047;
        public static final int umeng_xp_highlight_banner=0x7f030048;
        public static final int umeng_xp_highlight_banner_more=0x7f030049;
        public static final int umeng_xp_large_gallery=0x7f03004a;
        public static final int umeng_xp_large_gallery_item=0x7f03004b;
        public static final int umeng_xp_normal_banner=0x7f03004c;
        public static final int umeng_xp_partners_banner=0x7f03004d;
        public static final int umeng_xp_partners_banner_grid_item=0x7f03004e;
        public static final int umeng_xp_recom_header=0x7f03004f;
        public static final int umeng_xp_scroll_view_list=0x7f030050;
        public static final int umeng_xp_webview_landing_page=0x7f030051;
        public static final int wfv=0x7f030052;
        public static final int wfv_item=0x7f030053;
    }
    public static final class string {
        public static final int app_name=0x7f0a0009;
        public static final int back_to_parent_dir=0x7f0a0062;
        public static final int buy_now=0x7f0a00df;
        public static final int cancel_collect_success=0x7f0a00ba;
        public static final int channel_name=0x7f0a0093;
        public static final int click_back_again_to_exit=0x7f0a00c6;
        public static final int collect=0x7f0a00b7;
        public static final int collect_success=0x7f0a00b8;
        public static final int com_crashlytics_android_build_id=0x7f0a0092;
        public static final int confirm_cancel_collect=0x7f0a00b9;
        public static final int create_album=0x7f0a00d3;
        public static final int create_or_search_album=0x7f0a00d2;
        public static final int deadline=0x7f0a00dd;
        public static final int detail_is_first=0x7f0a00b5;
        public static final int detail_is_last=0x7f0a00b4;
        public static final int dt_about_company=0x7f0a004c;
        public static final int dt_about_part0=0x7f0a004d;
        public static final int dt_about_part1=0x7f0a004e;
        public static final int dt_about_part2=0x7f0a004f;
        public static final int dt_about_toduitang=0x7f0a004b;
        public static final int dt_bind_connect_failed_qq=0x7f0a002b;
        public static final int dt_bind_connect_failed_sina=0x7f0a002a;
        public static final int dt_bind_failed=0x7f0a002d;
        public static final int dt_bind_hasbind_qq=0x7f0a0029;
        public static final int dt_bind_hasbind_sina=0x7f0a0028;
        public static final int dt_bind_success=0x7f0a002c;
        public static final int dt_cache_cleared=0x7f0a0053;
        public static final int dt_check_sdcard=0x7f0a000d;
        public static final int dt_choose_item=0x7f0a0052;
        public static final int dt_cookie_cleared=0x7f0a0055;
        public static final int dt_downing_apk=0x7f0a0011;
        public static final int dt_download_failed=0x7f0a0012;
        public static final int dt_download_file=0x7f0a0051;
        public static final int dt_flag_copy=0x7f0a0050;
        public static final int dt_goto_score=0x7f0a004a;
        public static final int dt_has_no_cookie=0x7f0a0054;
        public static final int dt_has_no_history=0x7f0a0057;
        public static final int dt_history_cleared=0x7f0a0056;
        public static final int dt_invalid_url=0x7f0a000c;
        public static final int dt_is_login_registing=0x7f0a002f;
        public static final int dt_is_login_submitting=0x7f0a002e;
        public static final int dt_login_account_pass_wrong=0x7f0a001c;
        public static final int dt_login_duitang=0x7f0a0018;
        public static final int dt_login_failed=0x7f0a001e;
        public static final int dt_login_inputpass=0x7f0a0016;
        public static final int dt_login_otherway=0x7f0a0019;
        public static final int dt_login_qq=0x7f0a001b;
        public static final int dt_login_quit_success=0x7f0a001f;
        public static final int dt_login_sina=0x7f0a001a;
        public static final int dt_login_submit=0x7f0a0017;
        public static final int dt_login_success=0x7f0a001d;
        public static final int dt_login_usermail=0x7f0a0015;
        public static final int dt_no_more_data=0x7f0a0058;
        public static final int dt_notify_logout=0x7f0a0049;
        public static final int dt_ptr_no_data=0x7f0a0007;
        public static final int dt_ptr_pull_label_end=0x7f0a0004;
        public static final int dt_ptr_pull_label_start=0x7f0a0002;
        public static final int dt_ptr_refreshing_label=0x7f0a0006;
        public static final int dt_ptr_release_label_end=0x7f0a0005;
        public static final int dt_ptr_release_label_start=0x7f0a0003;
        public static final int dt_ptr_updated_at=0x7f0a0008;
        public static final int dt_reg_account_taken=0x7f0a0027;
        public static final int dt_reg_email=0x7f0a0021;
        public static final int dt_reg_failed=0x7f0a0026;
        public static final int dt_reg_password=0x7f0a0022;
        public static final int dt_reg_passwordag=0x7f0a0023;
        public static final int dt_reg_submit=0x7f0a0024;
        public static final int dt_reg_success=0x7f0a0025;
        public static final int dt_reg_username=0x7f0a0020;
        public static final int dt_setting_bindqq=0x7f0a0038;
        public static final int dt_setting_bindqq_no=0x7f0a003a;
        public static final int dt_setting_bindqq_yes=0x7f0a0039;
        public static final int dt_setting_bindsina=0x7f0a0035;
        public static final int dt_setting_bindsina_no=0x7f0a0037;
        public static final int dt_setting_bindsina_yes=0x7f0a0036;
        public static final int dt_setting_clearcache=0x7f0a003d;
        public static final int dt_setting_clearcache_success=0x7f0a003e;
        public static final int dt_setting_dir=0x7f0a003c;
        public static final int dt_setting_download=0x7f0a0042;
        public static final int dt_setting_login=0x7f0a0043;
        public static final int dt_setting_logout=0x7f0a0044;
        public static final int dt_setting_quit_cache=0x7f0a003f;
        public static final int dt_setting_quitcache_no=0x7f0a0041;
        public static final int dt_setting_quitcache_yes=0x7f0a0040;
        public static final int dt_setting_unbind_success=0x7f0a003b;
        public static final int dt_status_disconnected=0x7f0a0032;
        public static final int dt_status_nomore_pics=0x7f0a0034;
        public static final int dt_status_overtime=0x7f0a0033;
        public static final int dt_status_save_wrong=0x7f0a0030;
        public static final int dt_status_wrong=0x7f0a0031;
        public static final int dt_title_about=0x7f0a0046;
        public static final int dt_title_app_recommend=0x7f0a0048;
        public static final int dt_title_feedback=0x7f0a0047;
        public static final int dt_title_login=0x7f0a0013;
        public static final int dt_title_register=0x7f0a0014;
        public static final int dt_title_setting=0x7f0a0045;
        public static final int dt_update_mess=0x7f0a000e;
        public static final int dt_update_no=0x7f0a0010;
        public static final int dt_update_ok=0x7f0a000f;
        public static final int exceed=0x7f0a00d6;
        public static final int exception_occured=0x7f0a006a;
        public static final int feedback_content=0x7f0a00cf;
        public static final int feedback_email=0x7f0a00ce;
        public static final int feedback_origin=0x7f0a00cc;
        public static final int feedback_user=0x7f0a00cd;
        public static final int friday=0x7f0a00af;
        public static final int get_albums_failed=0x7f0a00b6;
        public static final int has_no_cache=0x7f0a00ca;
        public static final int has_saved=0x7f0a00bb;
        public static final int has_shared_to_weibo=0x7f0a00c0;
        public static final int hot_recommend=0x7f0a00c9;
        public static final int input_share_desc=0x7f0a00d4;
        public static final int is_loading_albums=0x7f0a00c7;
        public static final int is_saving=0x7f0a00be;
        public static final int item_feedback=0x7f0a00c5;
        public static final int item_save_image=0x7f0a00c3;
        public static final int item_share_to_sina=0x7f0a00c2;
        public static final int item_view_source=0x7f0a00c4;
        public static final int left_time_1=0x7f0a00dc;
        public static final int left_time_2=0x7f0a00db;
        public static final int left_time_3=0x7f0a00da;
        public static final int local_upload=0x7f0a00a9;
        public static final int md__drawerClosedIndicatorDesc=0x7f0a0001;
        public static final int md__drawerOpenIndicatorDesc=0x7f0a0000;
        public static final int monday=0x7f0a00ab;
        public static final int money=0x7f0a00aa;
        public static final int notify_bind_weibo=0x7f0a0068;
        public static final int notify_login=0x7f0a0067;
        public static final int one=0x7f0a00cb;
        public static final int only_sdcard_dir_allowed=0x7f0a0064;
        public static final int outer_buy=0x7f0a00a8;
        public static final int peoples_to_collect=0x7f0a00c8;
        public static final int please_input_email=0x7f0a00d0;
        public static final int please_input_feedback_content=0x7f0a00d1;
        public static final int preferential=0x7f0a00e0;
        public static final int qq_bind=0x7f0a00a6;
        public static final int qq_bind_cancel=0x7f0a00a5;
        public static final int qq_connect_app_id=0x7f0a000b;
        public static final int remainder=0x7f0a00d5;
        public static final int saturday=0x7f0a00b0;
        public static final int save_failed=0x7f0a00bd;
        public static final int save_success=0x7f0a00bc;
        public static final int sdcard=0x7f0a0065;
        public static final int search_btn=0x7f0a00b3;
        public static final int search_hint=0x7f0a00b2;
        public static final int send_success=0x7f0a00bf;
        public static final int set_as_current_dir=0x7f0a0061;
        public static final int set_image_save_dir=0x7f0a0063;
        public static final int set_success=0x7f0a0066;
        public static final int setting_clearcache=0x7f0a009e;
        public static final int setting_loginreg=0x7f0a009d;
        public static final int setting_logout=0x7f0a009f;
        public static final int setting_qqlogin=0x7f0a00a3;
        public static final int setting_recommend=0x7f0a00a0;
        public static final int setting_setdirectory=0x7f0a00a1;
        public static final int setting_sinalogin=0x7f0a00a2;
        public static final int share_and_more=0x7f0a00c1;
        public static final int sold_out=0x7f0a00de;
        public static final int sunday=0x7f0a00b1;
        public static final int synch2weibo_failed=0x7f0a00d9;
        public static final int synch2weibo_success=0x7f0a00d8;
        public static final int thursday=0x7f0a00ae;
        public static final int title_about=0x7f0a009a;
        public static final int title_album=0x7f0a0098;
        public static final int title_category=0x7f0a0096;
        public static final int title_feedback=0x7f0a009b;
        public static final int title_login=0x7f0a0099;
        public static final int title_main=0x7f0a0095;
        public static final int title_recommend=0x7f0a009c;
        public static final int title_setting=0x7f0a0097;
        public static final int token_expired=0x7f0a0069;
        public static final int tuesday=0x7f0a00ac;
        public static final int umeng_common_action_cancel=0x7f0a006f;
        public static final int umeng_common_action_continue=0x7f0a006e;
        public static final int umeng_common_action_info_exist=0x7f0a006b;
        public static final int umeng_common_action_pause=0x7f0a006d;
        public static final int umeng_common_download_failed=0x7f0a0072;
        public static final int umeng_common_download_notification_prefix=0x7f0a0070;
        public static final int umeng_common_info_interrupt=0x7f0a006c;
        public static final int umeng_common_network_break_alert=0x7f0a0071;
        public static final int umeng_fb_back=0x7f0a0075;
        public static final int umeng_fb_contact_info=0x7f0a0078;
        public static final int umeng_fb_contact_info_hint=0x7f0a0073;
        public static final int umeng_fb_contact_title=0x7f0a0077;
        public static final int umeng_fb_contact_update_at=0x7f0a0074;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0a007f;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0a007e;
        public static final int umeng_fb_notification_ticker_text=0x7f0a007d;
        public static final int umeng_fb_powered_by=0x7f0a0080;
        public static final int umeng_fb_reply_content_default=0x7f0a007b;
        public static final int umeng_fb_reply_content_hint=0x7f0a0079;
        public static final int umeng_fb_reply_date_default=0x7f0a007c;
        public static final int umeng_fb_send=0x7f0a007a;
        public static final int umeng_fb_title=0x7f0a0076;
        public static final int umeng_xp_action_browse=0x7f0a0083;
        public static final int umeng_xp_action_callphone=0x7f0a0085;
        public static final int umeng_xp_action_download=0x7f0a0084;
        public static final int umeng_xp_action_open=0x7f0a0082;
        public static final int umeng_xp_back=0x7f0a0088;
        public static final int umeng_xp_back_to_top=0x7f0a0087;
        public static final int umeng_xp_dowloadOrNot=0x7f0a0089;
        public static final int umeng_xp_dowload_dialog_cinfo=0x7f0a008c;
        public static final int umeng_xp_dowload_dialog_dinfo=0x7f0a008b;
        public static final int umeng_xp_failed_loading=0x7f0a008d;
        public static final int umeng_xp_info_banner_deprecated=0x7f0a0091;
        public static final int umeng_xp_more=0x7f0a0086;
        public static final int umeng_xp_network_break_alert=0x7f0a0090;
        public static final int umeng_xp_no_browser_tips=0x7f0a008e;
        public static final int umeng_xp_size=0x7f0a0081;
        public static final int umeng_xp_tip_download_pre=0x7f0a008f;
        public static final int umeng_xp_title_info=0x7f0a008a;
        public static final int wednesday=0x7f0a00ad;
        public static final int weibo_bind=0x7f0a00a4;
        public static final int weibo_bind_cancel=0x7f0a00a7;
        public static final int weibo_topic=0x7f0a0094;
        public static final int weixin_app_id=0x7f0a000a;
        public static final int weixin_not_install=0x7f0a0059;
        public static final int weixin_not_support_api=0x7f0a005a;
        public static final int weixin_not_support_timeline=0x7f0a005b;
        public static final int weixin_send_cancel=0x7f0a005e;
        public static final int weixin_send_deny=0x7f0a005f;
        public static final int weixin_send_failed=0x7f0a005d;
        public static final int weixin_send_success=0x7f0a005c;
        public static final int weixin_send_unknown_error=0x7f0a0060;
        public static final int word=0x7f0a00d7;
    }
    public static final class style {
        public static final int DT_ANIMATIONS_FADE=0x7f0b0008;
        public static final int DT_ANIMATIONS_FADE_SCALE=0x7f0b0007;
        public static final int DT_ANIMATIONS_SLIDE_FROM_BOTTOM=0x7f0b0009;
        public static final int DT_ANIMATIONS_SLIDE_FROM_TOP=0x7f0b000a;
        public static final int DT_DIALOG_MARGIN=0x7f0b000b;
        public static final int DT_DIALOG_THEME_FADE=0x7f0b0005;
        public static final int DT_DIALOG_THEME_SLIDE=0x7f0b0006;
        public static final int DT_LAUNCH_PAGE_THEME=0x7f0b0003;
        public static final int DT_PAGE_THEME=0x7f0b0002;
        public static final int DT_SETTING_PAGE_THEME=0x7f0b0004;
        public static final int DT_TITLE_TEXT_THEME=0x7f0b000c;
        public static final int HeadBoxM=0x7f0b0019;
        public static final int NormalTheme=0x7f0b0018;
        public static final int OuterLinkWords=0x7f0b0015;
        public static final int SetWords=0x7f0b0016;
        public static final int StatusBarBackground=0x7f0b0017;
        public static final int Widget=0x7f0b0000;
        public static final int Widget_MenuDrawer=0x7f0b0001;
        public static final int umeng_xp_dialog_animations=0x7f0b0014;
        public static final int umeng_xp_dialog_but=0x7f0b0010;
        public static final int umeng_xp_dialog_cancel=0x7f0b0012;
        public static final int umeng_xp_dialog_download=0x7f0b0011;
        public static final int umeng_xp_dialog_download_window=0x7f0b0013;
        public static final int umeng_xp_download_but=0x7f0b000e;
        public static final int umeng_xp_grad_but=0x7f0b000d;
        public static final int umeng_xp_more_but=0x7f0b000f;
    }
    public static final class styleable {
        /**  自定义圓頁面指示器 indicator 
         */
        public static final int[] Indicator={
	0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
	0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
	0x7f010033
};
        public static final int Indicator_bitmapActive=7;
        public static final int Indicator_bitmapInactive=8;
        public static final int Indicator_circleActiveColor=3;
        public static final int Indicator_circleActiveType=5;
        public static final int Indicator_circleInactiveColor=4;
        public static final int Indicator_circleInactiveType=6;
        public static final int Indicator_circleRadius=2;
        public static final int Indicator_fadeOutTime=1;
        public static final int Indicator_innerMargin=0;
        /**  自定义ListPager参数 
         */
        public static final int[] ListPager={
	0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
	0x7f010005, 0x7f010006
};
        /**  每个子项的间隔 
         */
        public static final int ListPager_dividerDrawable=5;
        /**  每个子项的间隔 
         */
        public static final int ListPager_dividerHeight=4;
        public static final int ListPager_isReverse=0;
        /**  是否在页面底部显示后一页图标 
         */
        public static final int ListPager_isShowEndTime=2;
        /**  是否显示快速移动的 Scrollbar 
         */
        public static final int ListPager_isShowFastScrollBar=3;
        /**  是否在页面顶部显示前一页图标 
         */
        public static final int ListPager_isShowStartTime=1;
        /**  menudrawer 经常用到的属性 
         */
        public static final int[] MenuDrawer={
	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
	0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
	0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
	0x7f010014, 0x7f010015, 0x7f010016
};
        /**  是否允许 有指示器动画 
         */
        public static final int MenuDrawer_mdAllowIndicatorAnimation=8;
        /**  内容区域的背景 
         */
        public static final int MenuDrawer_mdContentBackground=0;
        /**  是否覆盖绘制主界面，从而不能点击/移动主界面（只针对于左右侧抽屉的情况） 
         */
        public static final int MenuDrawer_mdDrawOverlay=13;
        /**  指示器的文字（抽屉闭合状态） 
         */
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription=12;
        /**  指示器的文字（抽屉展开状态） 
         */
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription=11;
        /**  阴影效果图 
         */
        public static final int MenuDrawer_mdDropShadow=6;
        /**  阴影的颜色 
         */
        public static final int MenuDrawer_mdDropShadowColor=5;
        /**  是否让阴影可用 
         */
        public static final int MenuDrawer_mdDropShadowEnabled=3;
        /**  阴影的大小 
         */
        public static final int MenuDrawer_mdDropShadowSize=4;
        /**  菜单区域的背景的资源 
         */
        public static final int MenuDrawer_mdMenuBackground=1;
        /**  菜单的大小（与抽屉的位置有关系） 
         */
        public static final int MenuDrawer_mdMenuSize=2;
        /**  抽屉打开和闭合的动画时间 
         */
        public static final int MenuDrawer_mdMaxAnimationDuration=9;
        /**  侧边的指示器图形 
         */
        public static final int MenuDrawer_mdSlideDrawable=10;
        public static final int MenuDrawer_mdTouchBezelSize=7;
        /**  抽屉的位置 
         */
        public static final int MenuDrawer_mdPosition=14;
        /**  PullToRefresh 参数属性 
         */
        public static final int[] PullToRefresh={
	0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
	0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
	0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
	0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
	0x7f010027, 0x7f010028
};
        /**  背景色 
         */
        public static final int PullToRefresh_ptrAdapterViewBackground=15;
        public static final int PullToRefresh_ptrAnimationStyle=11;
        public static final int PullToRefresh_ptrDrawable=5;
        /**  位于底部的箭头 
         */
        public static final int PullToRefresh_ptrDrawableBottom=17;
        public static final int PullToRefresh_ptrDrawableEnd=7;
        public static final int PullToRefresh_ptrDrawableStart=6;
        /**  header 的背景 
         */
        public static final int PullToRefresh_ptrHeaderBackground=1;
        /**  header 副标题的颜色 
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=9;
        /**  header 标题的颜色 
         */
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=13;
        /**  刷新滚动模式 
         */
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=8;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=14;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=12;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=10;
        /**  位于顶部的箭头 
         */
        public static final int PullToRefresh_ptrDrawableTop=16;
        /**  viewflow 参数属性 
         */
        public static final int[] ViewFlow={
	0x7f010029, 0x7f01002a
};
        /**  缓冲的元素的数量 
         */
        public static final int ViewFlow_bufferedItemCount=0;
        public static final int ViewFlow_autoScrollDuration=1;
        /**  自定义 WaterFall 属性 (最基本的version ) 
         */
        public static final int[] Waterfall={
	0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
};
        /**  开启滚动条 
         */
        public static final int Waterfall_enableScrollBar=0;
        /**  column 的数量 
         */
        public static final int Waterfall_columnCount=1;
        /**  当前页的上一页 显示 的 item 的数量 
         */
        public static final int Waterfall_prevItemCount=2;
        /**  当前页的下一页 显示的 item 的数量 
         */
        public static final int Waterfall_nextItemCount=3;
        public static final int waterfall_column=0;
        /**  waterfall 的属性 
         */
        public static final int[] waterfall={
	0x7f010000
};
    }
    public static final class xml {
        public static final int dt_setting=0x7f050000;
        public static final int dt_setting_app=0x7f050001;
    }
}
