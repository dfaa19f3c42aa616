package me.galrafen.pushcatcher;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int button_default=0x7f050002;
        public static final int button_focused=0x7f050001;
        public static final int button_pressed=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int btn_allow=0x7f020000;
        public static final int btn_allow_background=0x7f020001;
        public static final int btn_allow_pushed=0x7f020002;
        public static final int btn_delete=0x7f020003;
        public static final int btn_delete_background=0x7f020004;
        public static final int btn_delete_pushed=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int layout_background=0x7f020007;
    }
    public static final class id {
        public static final int MyPushListView=0x7f0a0003;
        public static final int Sound=0x7f0a0004;
        public static final int SoundChoice=0x7f0a0005;
        public static final int about=0x7f0a0010;
        public static final int ack_button=0x7f0a000e;
        public static final int btnClearNotify=0x7f0a0001;
        public static final int btnCreateNotify=0x7f0a0000;
        public static final int btnListNotify=0x7f0a0002;
        public static final int export=0x7f0a0012;
        public static final int listapps=0x7f0a000b;
        public static final int rSound1=0x7f0a0006;
        public static final int rSound2=0x7f0a0007;
        public static final int rSound3=0x7f0a0008;
        public static final int rSound4=0x7f0a0009;
        public static final int rSound5=0x7f0a000a;
        public static final int settings=0x7f0a000f;
        public static final int share=0x7f0a0011;
        public static final int tv_counter=0x7f0a000d;
        public static final int tv_name=0x7f0a000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int alert=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int sound1=0x7f040000;
        public static final int sound2=0x7f040001;
        public static final int sound3=0x7f040002;
        public static final int sound4=0x7f040003;
        public static final int sound5=0x7f040004;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
