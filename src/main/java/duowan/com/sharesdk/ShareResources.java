/*
 * Groups fixed int constants into nested static holder classes named by kind: colors, drawables,
 * layouts, strings and view ids. Each value is a literal compile-time constant, so Java copies it
 * into every class that uses it, and changing a value means recompiling those classes as well.
 * Nothing here computes or checks these numbers, so each one must match, by hand, whatever lookup
 * it is used with.
 */
package duowan.com.sharesdk;

public final class ShareResources {


    /**
     * Covers the background, the title and item text, and the cancel control's normal, pressed and
     * text states.
     */
    public static final class ShareColors {
        public static final int share_bg = 2131558647;
        public static final int cancel_normal_color = 2131558458;
        public static final int cancel_pressed_color = 2131558459;
        public static final int share_item_text_color = 2131558648;
        public static final int share_title_text_color = 2131558649;
        public static final int cancel_text_color = 2131558460;
    }

    /**
     * Every share target has one selector plus a plain icon and a highlighted icon, and the cancel
     * control has its own selector.
     */
    public static final class ShareDrawables {
        public static final int share_to_wechat_selector = 2130837952;
        public static final int share_to_qzone_selector = 2130837951;
        public static final int share_to_qq_selector = 2130837950;
        public static final int share_to_weibo_selector = 2130837953;
        public static final int share_to_pengyouquan_selector = 2130837949;

        /**
         * The plain and highlighted entries come in pairs, and a pair should be updated together
         * when one of them changes.
         */
        public static final int ico_wechat = 2130837789;
        public static final int ico_wechat_highlighted = 2130837790;
        public static final int ico_weibo_highlighted = 2130837792;
        public static final int ico_weibo = 2130837791;
        public static final int ico_qq = 2130837782;
        public static final int ico_qq_highlighted = 2130837783;
        public static final int ico_qzone = 2130837784;
        public static final int ico_qzone_highlighted = 2130837785;
        public static final int ico_pengyouquan = 2130837777;
        public static final int ico_pengyouquan_highlighted = 2130837778;

        public static final int cancel_selector = 2130837614;
    }

    /**
     * Holds two entries: the single share item and the whole share screen.
     */
    public static final class ShareLayouts {
        public static final int share_item = 2130968780;
        public static final int activity_share = 2130968641;
    }

    /**
     * One label per share target, plus the heading and the cancel text.
     */
    public static final class ShareStrings {
        public static final int wechat = 2131165524;
        public static final int weibo = 2131165525;
        public static final int qq = 2131165419;
        public static final int qzone = 2131165428;
        public static final int pengyouquan = 2131165412;
        public static final int share_to = 2131165450;
        public static final int share_cancel = 2131165449;

    }

    /**
     * Holds ids for the target items, the cancel text, the grid and the root, followed by a block
     * of alignment and orientation names.
     */
    public static final class ViewIds {
        public static final int wechat = 2131623950;
        public static final int weibo = 2131623951;
        public static final int qq = 2131623945;
        public static final int qzone = 2131623946;
        public static final int pengyouquan = 2131623942;
        public static final int tv_cancel = 2131624182;
        public static final int gridlayout = 2131624181;
        public static final int root_view = 2131624180;

        /**
         * The names from here down describe placement, filling, clipping, orientation and margin
         * or bounds alignment, not share targets.
         */
        public static final int top = 2131623979;
        public static final int bottom = 2131623970;
        public static final int left = 2131623976;
        public static final int right = 2131623977;
        public static final int center_vertical = 2131623973;
        public static final int fill_vertical = 2131623975;
        public static final int center_horizontal = 2131623972;
        public static final int fill_horizontal = 2131623988;
        public static final int center = 2131623971;
        public static final int fill = 2131623987;
        public static final int clip_vertical = 2131623986;
        public static final int clip_horizontal = 2131623985;
        public static final int start = 2131623978;
        public static final int end = 2131623974;
        public static final int horizontal = 2131623997;
        public static final int vertical = 2131623998;
        public static final int alignMargins = 2131624000;
        public static final int alignBounds = 2131623999;
    }
}
