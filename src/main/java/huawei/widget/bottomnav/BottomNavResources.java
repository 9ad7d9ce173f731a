/*
 * Holds bottom navigation resource identifiers as plain int constants: a styleable attribute array
 * with its index constants, plus layout, view id, style, integer and dimension ids. Each value
 * only works if it equals the id that the app's resource table assigns to that resource. Inside
 * this class the nested class named Integer shadows java.lang.Integer, so a bare Integer here
 * refers to the nested class.
 */
package huawei.widget.bottomnav;

/**
 * Huawei Bottom Navigation Resources
 */
public final class BottomNavResources {

    /**
     * Bottom Navigation Styles Styleable
     */
    public static final class Styleable {
        /**
         * Attribute array passed to obtainStyledAttributes; its order defines the index constants
         * below, and its values are in ascending order, starting with the framework background
         * attribute.
         */
        public static final int[] HwBottomNavigationView = {android.R.attr.background, 2130968634,
            2130968635, 2130968636, 2130968637, 2130968783,
            2130968784, 2130968825};

        /**
         * TypedArray getters take these positions in the array, not the attribute ids; 0 is the
         * slot of android.R.attr.background.
         */
        public static final int HwBottomNavigationView_android_background = 0;

        public static final int HwBottomNavigationView_bottomNavBlurOverlayColor = 1;

        public static final int HwBottomNavigationView_bottomNavBlurType = 2;

        public static final int HwBottomNavigationView_bottomNavDivider = 3;

        public static final int HwBottomNavigationView_bottomNavMenu = 4;

        public static final int HwBottomNavigationView_iconActiveColor = 5;

        public static final int HwBottomNavigationView_iconDefaultColor = 6;

        /**
         * The last index, 7, matches the array's eight entries; adding or reordering entries
         * requires renumbering every index.
         */
        public static final int HwBottomNavigationView_messageBgColor = 7;
    }

    /**
     * bottomnav the layout of LinearLayout
     */
    public static final class Layout {
        /**
         * Layout resource id used for each navigation item.
         */
        public static final int bottomnav_item_layout = 2131427368;
    }

    /**
     * bottomnav the id of item
     */
    public static final class Id {
        /**
         * View ids within the item layout.
         */
        public static final int container = 2131296332;

        public static final int startIcon = 2131296599;

        public static final int content = 2131296333;

        public static final int topIcon = 2131296634;
    }

    /**
     * bottomnav the Style of BottomNavigationView
     */
    public static final class Style {
        public static final int Widget_Emui_HwBottomNavigationView = 2131755409;

        public static final int Widget_Emui_HwBottomNavigationView_Emphasize
            = 2131755410;
    }

    /**
     * bottomnav the integer
     */
    public static final class Integer {
        /**
         * Integer resource ids, which are distinct from the integer values they name.
         */
        public static final int hwbottomnav_blur_type = 2131361796;

        public static final int hwbottomnav_item_min_textsize = 2131361799;

        public static final int hwbottomnav_item_land_textsize = 2131361798;

        public static final int hwbottomnav_item_port_textsize = 2131361800;

        public static final int hwbottomnav_text_stepgranularity = 2131361801;

        public static final int hwbottomnav_icon_anim_duration = 2131361797;
    }

    /**
     * bottomnav the Dimensions
     */
    public static final class Dimen {
        /**
         * Dimension resource ids; the pixel sizes come from whatever Resources call reads them.
         */
        public static final int hwbottomnav_item_text_margin = 2131165342;

        public static final int hwbottomnav_item_start_magin = 2131165341;

        public static final int hwbottomnav_item_icon_size = 2131165337;

        public static final int hwbottomnav_item_top_margin = 2131165343;

        public static final int hwbottomnav_item_vertical_padding = 2131165344;

        public static final int hwbottomnav_item_horizontal_padding = 2131165336;

        public static final int hwbottomnav_divider_height = 2131165335;

        public static final int hwbottomnav_item_red_dot_radius = 2131165340;

        public static final int hwbottomnav_item_land_minheight = 2131165338;

        public static final int hwbottomnav_item_port_minheight = 2131165339;
    }
}
