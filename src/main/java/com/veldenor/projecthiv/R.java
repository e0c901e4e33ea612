package com.veldenor.projecthiv;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int save_high_score=0x7f030001;
        public static final int save_levels_unlocked=0x7f030002;
        public static final int save_times_played=0x7f030003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }
}
