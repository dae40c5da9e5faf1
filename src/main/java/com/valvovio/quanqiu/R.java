package com.valvovio.quanqiu;

public final class R {
    public static final class attr {
        /** Color of background 背景色
    <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
    "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
    "<code>#<i>aarrggbb</i></code>".
    @attr ref com.valvovio.quanqiu.R.styleable#net_youmi_android_AdView_backgroundColor
  */
        public static final int backgroundColor=0x7f010000;
        /** Color of text 前景字体的颜色
     <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
     "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
     "<code>#<i>aarrggbb</i></code>".
     @attr ref com.valvovio.quanqiu.R.styleable#net_youmi_android_AdView_textColor
     */
        public static final int textColor=0x7f010001;
        /** Whether to blend this ad view with the background 是否将广告与当前容器背景色进行混合
     <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     @attr ref com.valvovio.quanqiu.R.styleable#net_youmi_android_AdView_backgroundTransparent
     */
        public static final int backgroundTransparent=0x7f010002;
        public static final int focuse=0x7f010003;
        public static final int city=0x7f010004;
        public static final int key=0x7f010005;
        public static final int btText=0x7f010006;
        public static final int btSelText=0x7f010007;
        public static final int university=0x7f010008;
        public static final int src_image=0x7f010009;
        public static final int src_select=0x7f01000a;
        public static final int backgroud=0x7f01000b;
        public static final int onpresspic=0x7f01000c;
        public static final int layout=0x7f01000d;
    }
    public static final class color {
        public static final int white=0x7f040000;
        public static final int black=0x7f040001;
        public static final int gray=0x7f040002;
        public static final int transparent=0x7f040003;
    }
    public static final class dimen {
        public static final int mainui_bt_height=0x7f050000;
        public static final int mainui_bt_width=0x7f050001;
    }
    public static final class drawable {
        public static final int autostop=0x7f020000;
        public static final int back_bkg=0x7f020001;
        public static final int back_press_bkg=0x7f020002;
        public static final int backtomain=0x7f020003;
        public static final int bk=0x7f020004;
        public static final int bookmark=0x7f020005;
        public static final int bookmark_off=0x7f020006;
        public static final int bookmark_on=0x7f020007;
        public static final int bookmark_press=0x7f020008;
        public static final int bt_bg=0x7f020009;
        public static final int bt_bg_normal=0x7f02000a;
        public static final int bt_bg_pressed=0x7f02000b;
        public static final int camera=0x7f02000c;
        public static final int center_pop_menu_bg=0x7f02000d;
        public static final int cityitem_bg=0x7f02000e;
        public static final int control_pause=0x7f02000f;
        public static final int control_play=0x7f020010;
        public static final int delete_normal=0x7f020011;
        public static final int delete_press=0x7f020012;
        public static final int deletebtn=0x7f020013;
        public static final int fitscream=0x7f020014;
        public static final int fullscream=0x7f020015;
        public static final int hdvideo=0x7f020016;
        public static final int ic_menu_setting=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int item_bg=0x7f020019;
        public static final int item_pressed=0x7f02001a;
        public static final int item_pressed1=0x7f02001b;
        public static final int item_pressed3=0x7f02001c;
        public static final int item_selected=0x7f02001d;
        public static final int item_unselected=0x7f02001e;
        public static final int itembk=0x7f02001f;
        public static final int jinbi=0x7f020020;
        public static final int ldvideo=0x7f020021;
        public static final int list1_press=0x7f020022;
        public static final int list_press=0x7f020023;
        public static final int list_press1=0x7f020024;
        public static final int list_selector_background=0x7f020025;
        public static final int list_selector_pressed=0x7f020026;
        public static final int listview_divider=0x7f020027;
        public static final int load=0x7f020028;
        public static final int menu_bkg=0x7f020029;
        public static final int menu_down=0x7f02002a;
        public static final int menu_down_fcous=0x7f02002b;
        public static final int menu_down_normal=0x7f02002c;
        public static final int menu_itembg_focused=0x7f02002d;
        public static final int menu_itembg_pressed=0x7f02002e;
        public static final int menu_left=0x7f02002f;
        public static final int menu_left_fcous=0x7f020030;
        public static final int menu_left_normal=0x7f020031;
        public static final int menu_option=0x7f020032;
        public static final int menu_refersh__fcous=0x7f020033;
        public static final int menu_refersh__normal=0x7f020034;
        public static final int menu_reflash=0x7f020035;
        public static final int menu_right=0x7f020036;
        public static final int menu_right_fcous=0x7f020037;
        public static final int menu_right_normal=0x7f020038;
        public static final int menu_up=0x7f020039;
        public static final int menu_up_fcous=0x7f02003a;
        public static final int menu_up_normal=0x7f02003b;
        public static final int more_bg=0x7f02003c;
        public static final int myapp=0x7f02003d;
        public static final int option_normal=0x7f02003e;
        public static final int option_press=0x7f02003f;
        public static final int play_normal=0x7f020040;
        public static final int play_press=0x7f020041;
        public static final int playback_seekbar_style=0x7f020042;
        public static final int playback_seekbar_style2=0x7f020043;
        public static final int playback_seekbar_thumb=0x7f020044;
        public static final int playbtn=0x7f020045;
        public static final int pop_menu_bg=0x7f020046;
        public static final int progress_dot_default=0x7f020047;
        public static final int progress_dot_pressed=0x7f020048;
        public static final int push=0x7f020049;
        public static final int quit=0x7f02004a;
        public static final int record=0x7f02004b;
        public static final int recordvideo=0x7f02004c;
        public static final int replay=0x7f02004d;
        public static final int secondshot=0x7f02004e;
        public static final int seek_bar_bg=0x7f02004f;
        public static final int seekbar_style=0x7f020050;
        public static final int selectbt_bg=0x7f020051;
        public static final int selectpkg=0x7f020052;
        public static final int setting=0x7f020053;
        public static final int shoufa=0x7f020054;
        public static final int startrecord=0x7f020055;
        public static final int stoprecord=0x7f020056;
        public static final int to_black=0x7f020057;
        public static final int toolbar_bk=0x7f020058;
        public static final int toolbar_bk2=0x7f020059;
        public static final int transfer=0x7f02005a;
        public static final int update=0x7f02005b;
        public static final int videoplay_progress_thumb_normal=0x7f02005c;
        public static final int webviewbg00=0x7f02005d;
        public static final int webviewbg01=0x7f02005e;
        public static final int webviewbg02=0x7f02005f;
        public static final int webviewbg03=0x7f020060;
        public static final int webviewbg04=0x7f020061;
        public static final int webviewbg041=0x7f020062;
        public static final int webviewbg05=0x7f020063;
        public static final int webviewbg06=0x7f020064;
        public static final int webviewbg07=0x7f020065;
        public static final int webviewbg1=0x7f020066;
        public static final int webviewbg2=0x7f020067;
        public static final int webviewbg3=0x7f020068;
        public static final int webviewbg4=0x7f020069;
        public static final int webviewbg5=0x7f02006a;
        public static final int webviewbg6=0x7f02006b;
        public static final int webviewbg7=0x7f02006c;
    }
    public static final class id {
        public static final int Gallery02=0x7f070034;
        public static final int ImageView01=0x7f07002b;
        public static final int verinfo=0x7f07002c;
        public static final int ImageView02=0x7f07002e;
        public static final int relativeLayout1=0x7f07002d;
        public static final int adview=0x7f07002f;
        public static final int headadView=0x7f070030;
        public static final int textView1=0x7f070031;
        public static final int titlebar=0x7f070032;
        public static final int androidmk=0x7f070033;
        public static final int ListView01=0x7f070035;
        public static final int askfree=0x7f070036;
        public static final int Gallery01=0x7f070037;
        public static final int bottomadView=0x7f070038;
        public static final int notification_icon=0x7f07003a;
        public static final int notification_title=0x7f07003b;
        public static final int btmore=0x7f070039;
        public static final int notification2=0x7f07003c;
        public static final int notification_name=0x7f07003d;
        public static final int btplay=0x7f07003e;
        public static final int RelativeLayout02=0x7f07003f;
        public static final int textOverImage=0x7f070040;
        public static final int linearLayout1=0x7f070041;
        public static final int saverecord=0x7f070042;
        public static final int secondshot=0x7f070043;
        public static final int autorecord=0x7f070044;
        public static final int browserrecord=0x7f070045;
        public static final int cityvideo=0x7f070046;
        public static final int btautostop=0x7f070047;
        public static final int btautoload=0x7f070048;
        public static final int btfull=0x7f070049;
        public static final int text=0x7f07004a;
        public static final int ad_container=0x7f07004b;
        public static final int show_msg=0x7f07004c;
        public static final int get_balance=0x7f07004d;
        public static final int make_money=0x7f07004e;
        public static final int consume=0x7f07004f;
        public static final int linearLayout2=0x7f070050;
        public static final int freecity=0x7f070051;
        public static final int linearLayout3=0x7f070052;
        public static final int freecontrol=0x7f070053;
        public static final int update=0x7f070054;
        public static final int linearLayout4=0x7f070056;
        public static final int btrecord=0x7f070055;
        public static final int linearLayout5=0x7f070057;
        public static final int linearLayout6=0x7f070058;
        public static final int linearLayout7=0x7f070059;
        public static final int button1=0x7f07005a;
        public static final int button2=0x7f07005b;
        public static final int button3=0x7f07005c;
        public static final int button4=0x7f07005d;
        public static final int button5=0x7f07005e;
        public static final int CheckBox01=0x7f07005f;
        public static final int btdelete=0x7f070060;
        public static final int progressBar=0x7f070061;
        public static final int pre=0x7f070062;
        public static final int reflash=0x7f070063;
        public static final int next=0x7f070065;
        public static final int webview1=0x7f070066;
        public static final int update_notification_progresstext=0x7f070002;
        public static final int update_notification_progressblock=0x7f070003;
        public static final int update_notification_progressbar=0x7f070004;
        public static final int download_icon=0x7f070000;
        public static final int download_name=0x7f070001;
        public static final int LinearLayout01=0x7f070009;
        public static final int showtext=0x7f070018;
        public static final int messagetext=0x7f070019;
        public static final int surface_view=0x7f070015;
        public static final int nativesurface_view=0x7f070016;
        public static final int ProgressBar01=0x7f070017;
        public static final int TextView02=0x7f07000b;
        public static final int TextView01=0x7f07000c;
        public static final int RelativeLayout01=0x7f07000a;
        public static final int bthdvideo=0x7f07000d;
        public static final int title=0x7f07000e;
        public static final int titleimg=0x7f07000f;
        public static final int titleimgtext=0x7f070010;
        public static final int titleText=0x7f070011;
        public static final int showfa=0x7f070012;
        public static final int adView=0x7f070013;
        public static final int underadview=0x7f070014;
        public static final int videoad=0x7f07001b;
        public static final int replay=0x7f07001a;
        public static final int recordfiletext=0x7f07001c;
        public static final int toolbar=0x7f07001d;
        public static final int record=0x7f07001e;
        public static final int play=0x7f07001f;
        public static final int more=0x7f070020;
        public static final int seekbar=0x7f070021;
        public static final int tvCurrTime=0x7f070022;
        public static final int seek=0x7f070023;
        public static final int tvDTime=0x7f070024;
        public static final int menubk=0x7f070025;
        public static final int camcontrol=0x7f070026;
        public static final int moveup=0x7f070027;
        public static final int moveleft=0x7f070028;
        public static final int moveright=0x7f070029;
        public static final int movedown=0x7f07002a;
        public static final int btImage=0x7f070007;
        public static final int btText=0x7f070008;
        public static final int btappoffer=0x7f070005;
        public static final int bottom=0x7f070006;
        public static final int menu=0x7f070064;
    }
    public static final class layout {
        public static final int app_download_notification=0x7f030000;
        public static final int appoffer=0x7f030001;
        public static final int bt=0x7f030002;
        public static final int cityitem=0x7f030003;
        public static final int hdvideo=0x7f030004;
        public static final int hvideoview=0x7f030005;
        public static final int listitem=0x7f030006;
        public static final int localadview=0x7f030007;
        public static final int main=0x7f030008;
        public static final int more=0x7f030009;
        public static final int notification=0x7f03000a;
        public static final int play=0x7f03000b;
        public static final int playitem=0x7f03000c;
        public static final int playmenu=0x7f03000d;
        public static final int playmenu2=0x7f03000e;
        public static final int playmenu3=0x7f03000f;
        public static final int replayitem=0x7f030010;
        public static final int secondshot=0x7f030011;
        public static final int selectvideo=0x7f030012;
        public static final int showapplayout=0x7f030013;
        public static final int showapplayout2=0x7f030014;
        public static final int startrecord=0x7f030015;
        public static final int test=0x7f030016;
        public static final int titleitem=0x7f030017;
        public static final int toolbaritem=0x7f030018;
        public static final int update=0x7f030019;
        public static final int videoitem=0x7f03001a;
        public static final int videoview=0x7f03001b;
        public static final int videoview2=0x7f03001c;
        public static final int webplayview=0x7f03001d;
    }
    public static final class string {
        public static final int hello=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int fullscreem=0x7f060002;
        public static final int fitscreem=0x7f060003;
        public static final int play=0x7f060004;
        public static final int pause=0x7f060005;
        public static final int more=0x7f060006;
        public static final int hdvideo=0x7f060007;
        public static final int ldvideo=0x7f060008;
        public static final int appoffer=0x7f060009;
        public static final int recordmode=0x7f06000a;
        public static final int autorecord=0x7f06000b;
        public static final int secondshot=0x7f06000c;
        public static final int browserrecord=0x7f06000d;
        public static final int cityvideo=0x7f06000e;
        public static final int startrecord=0x7f06000f;
        public static final int stoprecord=0x7f060010;
        public static final int replay=0x7f060011;
        public static final int saverecord=0x7f060012;
        public static final int autostop=0x7f060013;
        public static final int autoplay=0x7f060014;
        public static final int quit=0x7f060015;
        public static final int back=0x7f060016;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a MyAttr.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MyAttr_backgroud com.valvovio.quanqiu:backgroud}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_btSelText com.valvovio.quanqiu:btSelText}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_btText com.valvovio.quanqiu:btText}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_city com.valvovio.quanqiu:city}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_focuse com.valvovio.quanqiu:focuse}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_key com.valvovio.quanqiu:key}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_layout com.valvovio.quanqiu:layout}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_onpresspic com.valvovio.quanqiu:onpresspic}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_src_image com.valvovio.quanqiu:src_image}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_src_select com.valvovio.quanqiu:src_select}</code></td><td></td></tr>
         * <tr><td><code>{@link #MyAttr_university com.valvovio.quanqiu:university}</code></td><td></td></tr>
         * </table>
         * @see #MyAttr_backgroud
         * @see #MyAttr_btSelText
         * @see #MyAttr_btText
         * @see #MyAttr_city
         * @see #MyAttr_focuse
         * @see #MyAttr_key
         * @see #MyAttr_layout
         * @see #MyAttr_onpresspic
         * @see #MyAttr_src_image
         * @see #MyAttr_src_select
         * @see #MyAttr_university
         */
        public static final int[] MyAttr = {
                0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
                0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int MyAttr_backgroud=8;
        public static final int MyAttr_btSelText=4;
        public static final int MyAttr_btText=3;
        public static final int MyAttr_city=1;
        public static final int MyAttr_focuse=0;
        public static final int MyAttr_key=2;
        public static final int MyAttr_layout=10;
        public static final int MyAttr_onpresspic=9;
        public static final int MyAttr_src_image=6;
        public static final int MyAttr_src_select=7;
        public static final int MyAttr_university=5;
        /** Attributes that can be used with a net_youmi_android_AdView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #net_youmi_android_AdView_backgroundColor net.youmi.android:backgroundColor}</code></td><td>Color of background 背景色</td></tr>
         * <tr><td><code>{@link #net_youmi_android_AdView_backgroundTransparent net.youmi.android:backgroundTransparent}</code></td><td>Whether to blend this ad view with the background 是否将广告与当前容器背景色进行混合</td></tr>
         * <tr><td><code>{@link #net_youmi_android_AdView_textColor net.youmi.android:textColor}</code></td><td>Color of text 前景字体的颜色</td></tr>
         * </table>
         * @see #net_youmi_android_AdView_backgroundColor
         * @see #net_youmi_android_AdView_textColor
         * @see #net_youmi_android_AdView_backgroundTransparent
         */
        public static final int[] net_youmi_android_AdView = {
                0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link com.valvovio.quanqiu.R.attr#backgroundColor}
         * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         * <p>
         * <p><bf>Must</bf> be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         * @attr name net.youmi.android:backgroundColor
         */
        public static final int net_youmi_android_AdView_backgroundColor=0;
        /**
         * <p>This symbol is the offset where the {@link com.valvovio.quanqiu.R.attr#backgroundTransparent}
         * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         * <p>
         * <p><bf>Must</bf> be a boolean value, either "<code>true</code>" or "<code>false</code>".
         * @attr name net.youmi.android:backgroundTransparent
         */
        public static final int net_youmi_android_AdView_backgroundTransparent=2;
        /**
         * <p>This symbol is the offset where the {@link com.valvovio.quanqiu.R.attr#textColor}
         * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         * <p>
         * <p><bf>Must</bf> be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         * @attr name net.youmi.android:textColor
         */
        public static final int net_youmi_android_AdView_textColor=1;
    };
}
