package com.bramerel.mp3;

public final class R {
    public static final class array {
        public static final int nav_drawer_icons=0x7f060001;
        public static final int nav_drawer_items=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int beginbg=0x7f020000;
        public static final int btn_backward=0x7f020001;
        public static final int btn_forward=0x7f020002;
        public static final int btn_next=0x7f020003;
        public static final int btn_pause=0x7f020004;
        public static final int btn_play=0x7f020005;
        public static final int btn_previous=0x7f020006;
        public static final int btn_repeat=0x7f020007;
        public static final int btn_repeat_focused=0x7f020008;
        public static final int btn_shuffle=0x7f020009;
        public static final int btn_shuffle_focused=0x7f02000a;
        public static final int counter_bg=0x7f02000b;
        public static final int g=0x7f02000c;
        public static final int gg=0x7f02000d;
        public static final int heart=0x7f02000e;
        public static final int hg=0x7f02000f;
        public static final int ic_72x72=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int icon_item_list=0x7f020012;
        public static final int iconlovo=0x7f020013;
        public static final int images=0x7f020014;
        public static final int img_btn_backward=0x7f020015;
        public static final int img_btn_backward_pressed=0x7f020016;
        public static final int img_btn_forward=0x7f020017;
        public static final int img_btn_forward_pressed=0x7f020018;
        public static final int img_btn_next=0x7f020019;
        public static final int img_btn_next_pressed=0x7f02001a;
        public static final int img_btn_pause=0x7f02001b;
        public static final int img_btn_pause_pressed=0x7f02001c;
        public static final int img_btn_play=0x7f02001d;
        public static final int img_btn_play_pressed=0x7f02001e;
        public static final int img_btn_playlist_pressed=0x7f02001f;
        public static final int img_btn_previous=0x7f020020;
        public static final int img_btn_previous_pressed=0x7f020021;
        public static final int img_btn_repeat=0x7f020022;
        public static final int img_btn_repeat_pressed=0x7f020023;
        public static final int img_btn_shuffle=0x7f020024;
        public static final int img_btn_shuffle_pressed=0x7f020025;
        public static final int img_player=0x7f020026;
        public static final int img_seekbar_bg=0x7f020027;
        public static final int img_seekbar_progress_blue=0x7f020028;
        public static final int img_splash=0x7f020029;
        public static final int imgpausing=0x7f02002a;
        public static final int imgplaying=0x7f02002b;
        public static final int list_item_bg_normal=0x7f02002c;
        public static final int list_item_bg_pressed=0x7f02002d;
        public static final int list_selector=0x7f02002e;
        public static final int logoicon=0x7f02002f;
        public static final int mainmenudjmusic=0x7f020030;
        public static final int mborder_green=0x7f020031;
        public static final int mp3=0x7f020032;
        public static final int music72=0x7f020033;
        public static final int search1=0x7f020034;
        public static final int seek_handler=0x7f020035;
        public static final int seekbar_progress=0x7f020036;
        public static final int seekbar_progress_bg=0x7f020037;
        public static final int sound=0x7f020038;
    }
    public static final class id {
        public static final int action_settings=0x7f09002e;
        public static final int adViewLayout=0x7f090019;
        public static final int btnBackward=0x7f090015;
        public static final int btnForward=0x7f090017;
        public static final int btnNext=0x7f090018;
        public static final int btnPlay=0x7f090016;
        public static final int btnPrevious=0x7f090014;
        public static final int btnRepeat=0x7f09001e;
        public static final int btnShuffle=0x7f09001f;
        public static final int button1=0x7f09002d;
        public static final int counter=0x7f090002;
        public static final int dialog=0x7f090024;
        public static final int drawer_layout=0x7f090009;
        public static final int editText1=0x7f09002c;
        public static final int frame_container=0x7f09000a;
        public static final int gridView1=0x7f090027;
        public static final int headerPlaylist=0x7f090028;
        public static final int header_menuListAlbum=0x7f090012;
        public static final int icon=0x7f090000;
        public static final int iconAlbum=0x7f09000c;
        public static final int img_thumbnail_song=0x7f090029;
        public static final int imgbt1_header=0x7f090005;
        public static final int imgbt_header=0x7f090008;
        public static final int item_clear_disc_cache=0x7f090030;
        public static final int item_clear_memory_cache=0x7f09002f;
        public static final int item_pause_on_scroll=0x7f090031;
        public static final int layout_header=0x7f090004;
        public static final int layout_listviewsong=0x7f090020;
        public static final int list_slidermenu=0x7f09000b;
        public static final int listplayersong=0x7f090021;
        public static final int loadmore=0x7f090026;
        public static final int loadmore1=0x7f090025;
        public static final int player_footer_bg=0x7f090013;
        public static final int player_header_bg=0x7f090011;
        public static final int progressBar1=0x7f09000f;
        public static final int songCurrentDurationLabel=0x7f09001c;
        public static final int songProgressBar=0x7f09001a;
        public static final int songTitle=0x7f09002a;
        public static final int songTotalDurationLabel=0x7f09001d;
        public static final int textView1=0x7f090010;
        public static final int textView2=0x7f09000e;
        public static final int timerDisplay=0x7f09001b;
        public static final int title=0x7f090001;
        public static final int tvCheckBack=0x7f090023;
        public static final int tvCheckResume=0x7f090022;
        public static final int tvInforheader=0x7f090007;
        public static final int tvLogoTitleheader=0x7f090006;
        public static final int tv_singer=0x7f09002b;
        public static final int tvnameAlbum=0x7f09000d;
        public static final int txtLabel=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int bg_player_footer=0x7f030001;
        public static final int drawable=0x7f030002;
        public static final int fragment_home=0x7f030003;
        public static final int layou_include_header=0x7f030004;
        public static final int layout_menuslide=0x7f030005;
        public static final int list_song_anbum=0x7f030006;
        public static final int loading_layout=0x7f030007;
        public static final int mainoff=0x7f030008;
        public static final int mcustom_toast_green=0x7f030009;
        public static final int menu_list_album=0x7f03000a;
        public static final int player=0x7f03000b;
        public static final int playlist=0x7f03000c;
        public static final int playlist_item=0x7f03000d;
        public static final int rounded_corner=0x7f03000e;
        public static final int timkiem=0x7f03000f;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int button_image_gallery=0x7f05000c;
        public static final int button_image_grid=0x7f05000a;
        public static final int button_image_list=0x7f050009;
        public static final int button_image_pager=0x7f05000b;
        public static final int desc_list_item_icon=0x7f050012;
        public static final int descr_image=0x7f05000f;
        public static final int drawer_close=0x7f050011;
        public static final int drawer_open=0x7f050010;
        public static final int hello_world=0x7f050002;
        public static final int imgview_header=0x7f05000d;
        public static final int internet=0x7f05000e;
        public static final int label_activity_examples=0x7f050004;
        public static final int menu_item_clear_disc_cache=0x7f050006;
        public static final int menu_item_clear_memory_cache=0x7f050005;
        public static final int menu_item_pause_on_fling=0x7f050008;
        public static final int menu_item_pause_on_scroll=0x7f050007;
        public static final int songoff=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
