package mx.quanotra.glowlegacyrotating;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int particlenumber_names=0x7f050000;
        public static final int particlenumber_values=0x7f050001;
        public static final int scale_names=0x7f050002;
        public static final int scale_values=0x7f050003;
        public static final int speed0_names=0x7f050004;
        public static final int speed0_values=0x7f050005;
        public static final int theme_names=0x7f050006;
        public static final int theme_values=0x7f050007;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int circle0=0x7f020000;
        public static final int circle1=0x7f020001;
        public static final int circle2=0x7f020002;
        public static final int circle3=0x7f020003;
        public static final int evil_circle0=0x7f020004;
        public static final int evil_circle1=0x7f020005;
        public static final int evil_circle2=0x7f020006;
        public static final int evil_circle3=0x7f020007;
        public static final int green_circle0=0x7f020008;
        public static final int green_circle1=0x7f020009;
        public static final int green_circle2=0x7f02000a;
        public static final int green_circle3=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int pink_circle0=0x7f02000d;
        public static final int pink_circle1=0x7f02000e;
        public static final int pink_circle2=0x7f02000f;
        public static final int pink_circle3=0x7f020010;
        public static final int red_circle0=0x7f020011;
        public static final int red_circle1=0x7f020012;
        public static final int red_circle2=0x7f020013;
        public static final int red_circle3=0x7f020014;
        public static final int thumb=0x7f020015;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int More_Category_title=0x7f060021;
        public static final int WallpaperName=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int category_appearance_title=0x7f060018;
        public static final int category_motion_title=0x7f060005;
        public static final int description=0x7f060003;
        public static final int hello=0x7f060000;
        public static final int more_screen_summary=0x7f060023;
        public static final int more_screen_title=0x7f060022;
        public static final int particlenumber_summary=0x7f06001c;
        public static final int particlenumber_title=0x7f06001b;
        public static final int scale_summary=0x7f06001e;
        public static final int scale_title=0x7f06001d;
        public static final int screen_appearance_summary=0x7f06001a;
        public static final int screen_appearance_title=0x7f060019;
        public static final int screen_rotation_speed_summary=0x7f060007;
        public static final int screen_rotation_speed_title=0x7f060006;
        public static final int speed0_summary=0x7f060009;
        public static final int speed0_title=0x7f060008;
        public static final int speed1_summary=0x7f06000b;
        public static final int speed1_title=0x7f06000a;
        public static final int speed2_summary=0x7f06000d;
        public static final int speed2_title=0x7f06000c;
        public static final int speed3_summary=0x7f06000f;
        public static final int speed3_title=0x7f06000e;
        public static final int speed4_summary=0x7f060011;
        public static final int speed4_title=0x7f060010;
        public static final int speed5_summary=0x7f060013;
        public static final int speed5_title=0x7f060012;
        public static final int speed6_summary=0x7f060015;
        public static final int speed6_title=0x7f060014;
        public static final int speed7_summary=0x7f060017;
        public static final int speed7_title=0x7f060016;
        public static final int theme_summary=0x7f060020;
        public static final int theme_title=0x7f06001f;
        public static final int wallpaper_settings=0x7f060004;
    }
    public static final class xml {
        public static final int deep=0x7f040000;
        public static final int settings=0x7f040001;
    }
}
