package jp.wasabeef.richeditor;

public final class R {
    public static final class drawable {
        public static final int bg = 2130837579;
        public static final int bg_color = 2130837585;
        public static final int blockquote = 2130837596;
        public static final int bold = 2130837597;
        public static final int h1 = 2130837911;
        public static final int h2 = 2130837912;
        public static final int h3 = 2130837913;
        public static final int h4 = 2130837914;
        public static final int h5 = 2130837915;
        public static final int h6 = 2130837916;
        public static final int html_edit = 2130837917;
        public static final int indent = 2130837953;
        public static final int insert_image = 2130837954;
        public static final int insert_link = 2130837955;
        public static final int italic = 2130837956;
        public static final int justify_center = 2130837957;
        public static final int justify_left = 2130837958;
        public static final int justify_right = 2130837959;
        public static final int outdent = 2130837974;
        public static final int redo = 2130837980;
        public static final int strikethrough = 2130838026;
        public static final int subscript = 2130838027;
        public static final int superscript = 2130838028;
        public static final int txt_color = 2130838034;
        public static final int underline = 2130838059;
        public static final int undo = 2130838060;
    }
}
