/*
 * Maps an integer index to a native ad layout resource and to an optional view id inside that
 * layout, exposed through the AdPlacement interface. The static constants are preset instances,
 * one for each index from 0 to 29. getLayoutId and getExtraViewId both switch on the same final
 * index, so each instance always pairs one layout with one extra view id. Indices with no case get
 * the card-apply layout and -1.
 */
package com.valvobex.wallpaper.misc.ad;

import adlayout.AdPlacement;
import com.valvobex.wallpaper.R;

/**
 * Each instance picks a layout id and an optional extra view id by its index. The constants cover
 * indices 0 to 29 (27 to 29 under the names CARD_MEDIA, PLAIN and ITEM).
 */
public final class AdLayoutVariant implements AdPlacement {
    /**
     * Set once at construction and read by both switches on every call; neither result is cached.
     */
    public final int index;
    /**
     * Variant0 and Variant26 have no case in either switch, so both give ad_native_card_apply with
     * no extra view.
     */
    public static final AdLayoutVariant Variant0 = new AdLayoutVariant(0);
    public static final AdLayoutVariant Variant1 = new AdLayoutVariant(1);
    public static final AdLayoutVariant Variant2 = new AdLayoutVariant(2);
    public static final AdLayoutVariant Variant3 = new AdLayoutVariant(3);
    public static final AdLayoutVariant Variant4 = new AdLayoutVariant(4);
    public static final AdLayoutVariant Variant5 = new AdLayoutVariant(5);
    public static final AdLayoutVariant Variant6 = new AdLayoutVariant(6);
    public static final AdLayoutVariant Variant7 = new AdLayoutVariant(7);
    public static final AdLayoutVariant Variant8 = new AdLayoutVariant(8);
    public static final AdLayoutVariant Variant9 = new AdLayoutVariant(9);
    public static final AdLayoutVariant Variant10 = new AdLayoutVariant(10);
    public static final AdLayoutVariant Variant11 = new AdLayoutVariant(11);
    public static final AdLayoutVariant Variant12 = new AdLayoutVariant(12);
    public static final AdLayoutVariant Variant13 = new AdLayoutVariant(13);
    public static final AdLayoutVariant Variant14 = new AdLayoutVariant(14);
    public static final AdLayoutVariant Variant15 = new AdLayoutVariant(15);
    public static final AdLayoutVariant Variant16 = new AdLayoutVariant(16);
    public static final AdLayoutVariant Variant17 = new AdLayoutVariant(17);
    public static final AdLayoutVariant Variant18 = new AdLayoutVariant(18);
    public static final AdLayoutVariant Variant19 = new AdLayoutVariant(19);
    public static final AdLayoutVariant Variant20 = new AdLayoutVariant(20);
    public static final AdLayoutVariant Variant21 = new AdLayoutVariant(21);
    public static final AdLayoutVariant Variant22 = new AdLayoutVariant(22);
    public static final AdLayoutVariant Variant23 = new AdLayoutVariant(23);
    public static final AdLayoutVariant Variant24 = new AdLayoutVariant(24);
    public static final AdLayoutVariant Variant25 = new AdLayoutVariant(25);
    public static final AdLayoutVariant Variant26 = new AdLayoutVariant(26);
    /** The card-with-media layout (CardMediaAdBinder); its media view takes the ad's media. */
    public static final AdLayoutVariant CARD_MEDIA = new AdLayoutVariant(27);
    /** The plain layout whose root is the NativeAdView itself (PlainAdBinder). */
    public static final AdLayoutVariant PLAIN = new AdLayoutVariant(28);
    /** The shared native ad item layout (NativeAdItemBinding). */
    public static final AdLayoutVariant ITEM = new AdLayoutVariant(29);

    /**
     * Any int is accepted. Values outside 1–25 and 27–29 behave like index 0 in both switches.
     */
    public AdLayoutVariant(int index) {
        this.index = index;
    }

    /**
     * Example: Variant4 returns ad_native_enter and, from getExtraViewId, -1, while Variant5
     * returns ad_native_variant_5 together with R.id.ad_media.
     */
    @Override
    public int getLayoutId() {
        // Index 0, index 26 and any value outside 1–25 and 27–29 fall through to the default layout.
        switch (this.index) {
            // Index 1 is the only case that uses the coins layout.
            case 1:
                return R.layout.coins_ad_variant_1;
            // Indices 2, 5, 12, 19 and 27 pair their layout with R.id.ad_media in getExtraViewId,
            // so changing one of these layouts needs a matching check of that switch.
            case 2:
                return R.layout.ad_native_variant_2;
            case 3:
                return R.layout.ad_native_variant_3;
            case 4:
                return R.layout.ad_native_enter;
            case 5:
                return R.layout.ad_native_variant_5;
            case 6:
                return R.layout.ad_native_install;
            case 7:
                return R.layout.ad_native_form_1;
            case 8:
                return R.layout.ad_native_download;
            case 9:
                return R.layout.ad_native_appcompat;
            case 10:
                return R.layout.ad_native_appcompat_2;
            case 11:
                return R.layout.ad_native_compact;
            case 12:
                return R.layout.ad_native_card_2;
            case 13:
                return R.layout.ad_native_form_2;
            case 14:
                return R.layout.ad_native_form_3;
            case 15:
                return R.layout.ad_native_compact_install;
            case 16:
                return R.layout.ad_native_variant_16;
            case 17:
                return R.layout.ad_native_install_large;
            case 18:
                return R.layout.ad_native_variant_18;
            case 19:
                return R.layout.ad_native_variant_19;
            case 20:
                return R.layout.ad_native_button;
            case 21:
                return R.layout.ad_native_button_2;
            case 22:
                return R.layout.ad_native_variant_22;
            case 23:
                return R.layout.ad_native_variant_23;
            case 24:
                return R.layout.ad_native_variant_24;
            case 25:
                return R.layout.ad_native_apply;
            case 27:
                return R.layout.ad_native_card_media;
            // PLAIN has its own layout here but no case in getExtraViewId, so it reports -1.
            case 28:
                return R.layout.ad_native_plain;
            case 29:
                return com.valvobex.wallpaper.R.layout.native_ad_item;
            // Also reached by negative indices and by any value above 29.
            default:
                return R.layout.ad_native_card_apply;
        }
    }

    // Returns a view id inside the layout, or -1 when the layout has none.
    @Override
    public int getExtraViewId() {
        // Only indices 2, 5, 12, 19 and 27 (and 29, the item layout's media view) return a view id.
        // Every other index, unknown ones included, gets -1.
        switch (this.index) {
            // -1 equals View.NO_ID, the platform's marker for a view without an id.
            case 1:
                return -1;
            case 2:
                return R.id.ad_media;
            case 3:
                return -1;
            case 4:
                return -1;
            case 5:
                return R.id.ad_media;
            case 6:
                return -1;
            case 7:
                return -1;
            case 8:
                return -1;
            case 9:
                return -1;
            case 10:
                return -1;
            case 11:
                return -1;
            case 12:
                return R.id.ad_media;
            case 13:
                return -1;
            case 14:
                return -1;
            case 15:
                return -1;
            case 16:
                return -1;
            case 17:
                return -1;
            case 18:
                return -1;
            case 19:
                return R.id.ad_media;
            case 20:
                return -1;
            case 21:
                return -1;
            case 22:
                return -1;
            case 23:
                return -1;
            case 24:
                return -1;
            case 25:
                return -1;
            // CARD_MEDIA is the only named constant whose extra view is ad_media.
            case 27:
                return R.id.ad_media;
            // ITEM is the only index whose extra view is media_view rather than ad_media.
            case 29:
                return com.valvobex.wallpaper.R.id.media_view;
            default:
                return -1;
        }
    }

}
