/*
 * Names the app's native ad placements and maps each one to a renderer registered in AdRegistry.
 * Each constant carries a placement name, passed to the superclass as oid, and its own index,
 * which loadAd switches on to choose the renderer. Most cases register only when the name is not
 * yet registered, so the first registration for a name stays; cases 4, 5, 20 and 21 register on
 * every call. Indices 25 to 28 have no case of their own and share the default renderer.
 */
package com.valvobex.wallpaper.misc.ad;

import ads.AdRegistry;

public final class NativeAdPlacement extends AdPlacement2 {
    /**
     * Chooses the branch in loadAd. It is kept here because the superclass always receives 1 as
     * its own index.
     */
    public final int index;
    /**
     * Indices run from 0 to 28 with no gaps. A new constant needs a matching case in loadAd, or it
     * falls to the default renderer.
     */
    public static final NativeAdPlacement CoinsCenterNative = new NativeAdPlacement("coins_center_native", 0);
    public static final NativeAdPlacement ThemeDetailNative = new NativeAdPlacement("theme_detail_native", 1);
    /**
     * Example: the first loadAd on DownloadNative finds "download_native" unregistered and
     * registers DownloadAdBinder; a second call finds it and changes nothing.
     */
    public static final NativeAdPlacement DownloadNative = new NativeAdPlacement("download_native", 2);
    /**
     * The names are used verbatim as registry keys, so their mixed casing has to be kept exactly
     * as written.
     */
    public static final NativeAdPlacement FeatureIntroduceFullNative = new NativeAdPlacement("FeatureIntroducefullnative", 3);
    /**
     * Index 4 registers FindMoreAdBinder without checking, so every loadAd on this placement
     * registers again.
     */
    public static final NativeAdPlacement WallpaperFeedNative = new NativeAdPlacement("wallpaper_feed_native", 4);
    public static final NativeAdPlacement WallpaperIntroduceNative = new NativeAdPlacement("wallpaper_introduce_native", 5);
    public static final NativeAdPlacement LanguageChoosePage = new NativeAdPlacement("LanguageChoosePage", 6);
    /**
     * MyPreviewNative and PreviewNative (7 and 8) share the ApplyAdRenderer instance under two
     * names.
     */
    public static final NativeAdPlacement MyPreviewNative = new NativeAdPlacement("my_preview_native", 7);
    public static final NativeAdPlacement PreviewNative = new NativeAdPlacement("preview_native", 8);
    public static final NativeAdPlacement SetAsNative = new NativeAdPlacement("set_as_native", 9);
    public static final NativeAdPlacement SetupSuccessfullyNative = new NativeAdPlacement("SetupSuccessfullyNative", 10);
    public static final NativeAdPlacement SuccessNative = new NativeAdPlacement("success_native", 11);
    /**
     * ThemeBottomPreviewPop and ThemeBottomPreviewPopTheme (12 and 13) share FrameNativeAdRenderer
     * under two names.
     */
    public static final NativeAdPlacement ThemeBottomPreviewPop = new NativeAdPlacement("ThemeBottomPreviewPop", 12);
    public static final NativeAdPlacement ThemeBottomPreviewPopTheme = new NativeAdPlacement("ThemeBottomPreviewPopTheme", 13);
    public static final NativeAdPlacement ThemePreviewPopNative = new NativeAdPlacement("ThemePreviewPopNative", 14);
    public static final NativeAdPlacement UnlockNative = new NativeAdPlacement("unlock_native", 15);
    public static final NativeAdPlacement ThemeDownloadNative = new NativeAdPlacement("theme_download_native", 16);
    public static final NativeAdPlacement ThemeBottomNative = new NativeAdPlacement("ThemeBottomNative", 17);
    public static final NativeAdPlacement ThemeUnlockNative = new NativeAdPlacement("ThemeUnlockNative", 18);
    public static final NativeAdPlacement WallpaperSetNative = new NativeAdPlacement("WallpaperSetNative", 19);
    /**
     * Index 20 registers AppCompatAdBinder on every call, without checking the name first.
     */
    public static final NativeAdPlacement DetailBottomNativeBanner = new NativeAdPlacement("detail_bottom_native_banner", 20);
    public static final NativeAdPlacement WidgetChoiceNative = new NativeAdPlacement("WidgetChoiceNative", 21);
    public static final NativeAdPlacement WpBigPreviewPageNative = new NativeAdPlacement("WPBigPreviewPageNative", 22);
    public static final NativeAdPlacement WpDownloadPreviewPop = new NativeAdPlacement("WPDownloadPreviewPop", 23);
    public static final NativeAdPlacement WpSavePageNative = new NativeAdPlacement("WPsavepagenative", 24);
    /**
     * Index 25 has no case and gets InstallAdRenderer2 from the default branch, unlike
     * WpSavePageNative's InstallAdRenderer.
     */
    public static final NativeAdPlacement WpUnlockPopNative = new NativeAdPlacement("WPUnlockpopnative", 25);
    /**
     * The main screen's bottom banner and the My tab's native. Their renderers are registered by
     * Ad.init (PlainAdBinder, CallToActionAdBinder); loadAd keeps that registration.
     */
    public static final NativeAdPlacement MainBottomNativeBanner = new NativeAdPlacement("main_bottom_native_banner", 26);
    public static final NativeAdPlacement MyNative = new NativeAdPlacement("my_native", 27);
    /** The puzzle screen's bottom native ad; it gets the default renderer (WpUnlockPop's). */
    public static final NativeAdPlacement PuzzleNative = new NativeAdPlacement("puzzle_native", 28);

    /**
     * The superclass always receives 1, whatever index is passed; the index only reaches this
     * class's switch. Example: ("download_native", 2) gives super("download_native", 1) and index
     * 2.
     */
    public NativeAdPlacement(String str, int index) {
        super(str, 1);
        this.index = index;
    }

    // Registers the renderer for this placement; some placements overwrite an existing registration.
    @Override // com.valvobex.wallpaper.misc.ad.AdPlacement2
    public final void loadAd() {
        // These three renderers are each used by two cases, so they are fetched once before the
        // switch.
        ApplyAdRenderer previewRenderer = ApplyAdRenderer.INSTANCE;
        FrameNativeAdRenderer themeBottomPreviewPopRenderer = FrameNativeAdRenderer.INSTANCE;
        AppCompatStyledApplyAdRenderer wpPreviewRenderer = AppCompatStyledApplyAdRenderer.INSTANCE;
        // The switch runs on this class's own index field, not on the value given to the
        // superclass.
        switch (this.index) {
            case 0: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                // this.oid is cast to String. A name of any other type throws ClassCastException
                // here.
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, PlainAdRenderer.INSTANCE);
                }
                return;
            }
            // ThemeDetailNative gets DefaultNativeAdRenderer, but only if its name has no renderer
            // yet.
            case 1: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, DefaultNativeAdRenderer.INSTANCE);
                }
                return;
            }
            case 2: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, DownloadAdBinder.INSTANCE);
                }
                return;
            }
            // FeatureIntroduceFullNative uses StartAdBinder with a check, while case 5 uses the
            // separate StartAdRenderer without one.
            case 3: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, StartAdBinder.INSTANCE);
                }
                return;
            }
            // A repeat call registers FindMoreAdBinder again under the same name.
            case 4: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                FindMoreAdBinder renderer = FindMoreAdBinder.INSTANCE;
                AdRegistry.register((String) this.oid, renderer);
                return;
            }
            // Like case 4, this registers on every call, so WallpaperIntroduceNative's renderer is
            // StartAdRenderer after any loadAd, whatever was registered before.
            case 5: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                StartAdRenderer renderer = StartAdRenderer.INSTANCE;
                AdRegistry.register((String) this.oid, renderer);
                return;
            }
            case 6: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, CompactNativeAdRenderer.INSTANCE);
                }
                return;
            }
            // Cases 7 and 8 register the same previewRenderer instance, each under its own name
            // and each with its own check.
            case 7: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, previewRenderer);
                }
                return;
            }
            case 8: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, previewRenderer);
                }
                return;
            }
            case 9: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, DefaultApplyAdRenderer.INSTANCE);
                }
                return;
            }
            case 10: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, CardNativeAdRenderer.INSTANCE);
                }
                return;
            }
            case 11: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, CardNativeAdRenderer2.INSTANCE);
                }
                return;
            }
            // Cases 12 and 13 share the FrameNativeAdRenderer instance; each name is checked
            // separately, so one can be registered while the other is not.
            case 12: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, themeBottomPreviewPopRenderer);
                }
                return;
            }
            case 13: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, themeBottomPreviewPopRenderer);
                }
                return;
            }
            case 14: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, CardApplyAdRenderer.INSTANCE);
                }
                return;
            }
            // UnlockNative is the only placement that gets EnterAdBinder.
            case 15: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, EnterAdBinder.INSTANCE);
                }
                return;
            }
            case 16: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, CompactInstallAdRenderer.INSTANCE);
                }
                return;
            }
            case 17: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, ButtonAdBinder.INSTANCE);
                }
                return;
            }
            case 18: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, AppCompatApplyAdRenderer.INSTANCE);
                }
                return;
            }
            case 19: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, NativeAdViewRenderer.INSTANCE);
                }
                return;
            }
            // Cases 20 and 21 register without checking, so DetailBottomNativeBanner and
            // WidgetChoiceNative get their binder again on every loadAd.
            case 20: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                AppCompatAdBinder renderer = AppCompatAdBinder.INSTANCE;
                AdRegistry.register((String) this.oid, renderer);
                return;
            }
            case 21: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                ViewBindingAdBinder renderer = ViewBindingAdBinder.INSTANCE;
                AdRegistry.register((String) this.oid, renderer);
                return;
            }
            // WPBigPreviewPageNative and WPDownloadPreviewPop share AppCompatStyledApplyAdRenderer under
            // separate names.
            case 22: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, wpPreviewRenderer);
                }
                return;
            }
            case 23: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, wpPreviewRenderer);
                }
                return;
            }
            // WpSavePageNative gets InstallAdRenderer, which is a different renderer from the
            // default branch's InstallAdRenderer2.
            case 24: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, InstallAdRenderer.INSTANCE);
                }
                return;
            }
            // Covers indices 25 to 28 and any other value. Example: MainBottomNativeBanner (26)
            // finds its name already registered by an earlier caller and keeps that renderer;
            // InstallAdRenderer2 is registered only when the name has none.
            default: {
                AdRegistry adRegistry = AdRegistry.INSTANCE;
                String key = (String) this.oid;
                if (!AdRegistry.isRegistered(key)) {
                    AdRegistry.register(key, InstallAdRenderer2.INSTANCE);
                }
                return;
            }
        }
    }
}
