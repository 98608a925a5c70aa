/*
 * Holds Android resource identifiers as public static int fields, grouped by resource type into
 * the nested classes id, string and style, which callers read statically, for example
 * R_2.string.selected. The outer class and each nested class have only a private constructor, so
 * none of them is ever instantiated and the int values are the whole content.
 */
package com.google.accompanist.pager.indicators;

public final class R_2 {

    /**
     * View ids and view tag keys; the accessibility_custom_action fields form a run of 32 entries,
     * numbered 0 through 31.
     */
    public static final class id {
        /**
         * The run is ordered by name as strings, not as numbers, so _10 through _19 sit between _1
         * and _2, and each value is one more than the entry before it, ending with _9.
         */
        public static int accessibility_custom_action_0 = 2131361817;
        public static int accessibility_custom_action_1 = 2131361818;
        public static int accessibility_custom_action_10 = 2131361819;
        public static int accessibility_custom_action_11 = 2131361820;
        public static int accessibility_custom_action_12 = 2131361821;
        public static int accessibility_custom_action_13 = 2131361822;
        public static int accessibility_custom_action_14 = 2131361823;
        public static int accessibility_custom_action_15 = 2131361824;
        public static int accessibility_custom_action_16 = 2131361825;
        public static int accessibility_custom_action_17 = 2131361826;
        public static int accessibility_custom_action_18 = 2131361827;
        public static int accessibility_custom_action_19 = 2131361828;
        /**
         * Example of that string order: _2 has the value just after _19, not the value after _1.
         */
        public static int accessibility_custom_action_2 = 2131361829;
        public static int accessibility_custom_action_20 = 2131361830;
        public static int accessibility_custom_action_21 = 2131361831;
        public static int accessibility_custom_action_22 = 2131361832;
        public static int accessibility_custom_action_23 = 2131361833;
        public static int accessibility_custom_action_24 = 2131361834;
        public static int accessibility_custom_action_25 = 2131361835;
        public static int accessibility_custom_action_26 = 2131361836;
        public static int accessibility_custom_action_27 = 2131361837;
        public static int accessibility_custom_action_28 = 2131361838;
        public static int accessibility_custom_action_29 = 2131361839;
        public static int accessibility_custom_action_3 = 2131361840;
        public static int accessibility_custom_action_30 = 2131361841;
        public static int accessibility_custom_action_31 = 2131361842;
        public static int accessibility_custom_action_4 = 2131361843;
        public static int accessibility_custom_action_5 = 2131361844;
        public static int accessibility_custom_action_6 = 2131361845;
        public static int accessibility_custom_action_7 = 2131361846;
        public static int accessibility_custom_action_8 = 2131361847;
        public static int accessibility_custom_action_9 = 2131361848;
        /**
         * The remaining ids are not consecutive with the run above, nor with one another.
         */
        public static int androidx_compose_ui_view_composition_context = 2131361914;
        public static int compose_view_saveable_id_tag = 2131362122;
        public static int hide_in_inspector_tag = 2131362362;
        public static int inspection_slot_table_set = 2131362404;
        public static int wrapped_composition_tag = 2131363565;

        /**
         * Private so the group cannot be instantiated; only the static fields are meant to be
         * used.
         */
        private id() {
        }
    }

    /**
     * Ids for text resources; a caller turns one into text through the platform resource lookup,
     * for example Context.getString.
     */
    public static final class string {
        public static int close_drawer = 2132017292;
        public static int close_sheet = 2132017293;
        public static int default_error_message = 2132017321;
        public static int in_progress = 2132017497;
        public static int indeterminate = 2132017498;
        public static int navigation_menu = 2132017745;
        public static int not_selected = 2132017753;
        public static int selected = 2132017829;
        public static int tab = 2132017881;
        public static int template_percent = 2132017882;

        private string() {
        }
    }

    /**
     * No instances of the outer class are created; it exists only to hold the nested groups.
     */
    private R_2() {
    }

    /**
     * Ids for style resources, of which this group has a single entry.
     */
    public static final class style {
        public static int DialogWindowTheme = 2132083009;

        /**
         * Private for the same reason as the other groups' constructors.
         */
        private style() {
        }
    }
}
