// Stand-in for com.google.android.exoplayer2.text.CueGroup (ExoPlayer after 2.14.2, which is the version
// served here and has no CueGroup): the cues shown at one time, with their presentation time. a is its
// bundle reader (shrunk name of fromBundle); the bundle layout is the later ExoPlayer one (keys are
// field numbers in radix 36), written by toBundle. Cues are rebuilt with 2.14.2's Cue.Builder.
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import com.google.android.exoplayer2.Bundleable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CueGroup implements Bundleable {
    private static final int FIELD_CUES = 0;
    private static final int FIELD_PRESENTATION_TIME_US = 1;

    private static final int CUE_TEXT = 0;
    private static final int CUE_TEXT_ALIGNMENT = 1;
    private static final int CUE_MULTI_ROW_ALIGNMENT = 2;
    private static final int CUE_BITMAP = 3;
    private static final int CUE_LINE = 4;
    private static final int CUE_LINE_TYPE = 5;
    private static final int CUE_LINE_ANCHOR = 6;
    private static final int CUE_POSITION = 7;
    private static final int CUE_POSITION_ANCHOR = 8;
    private static final int CUE_TEXT_SIZE_TYPE = 9;
    private static final int CUE_TEXT_SIZE = 10;
    private static final int CUE_SIZE = 11;
    private static final int CUE_BITMAP_HEIGHT = 12;
    private static final int CUE_WINDOW_COLOR = 13;
    private static final int CUE_WINDOW_COLOR_SET = 14;
    private static final int CUE_VERTICAL_TYPE = 15;
    private static final int CUE_SHEAR_DEGREES = 16;

    public final List<Cue> cues;
    public final long presentationTimeUs;

    public CueGroup(List<Cue> cues, long presentationTimeUs) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> cueBundles = new ArrayList<>();
        // Every cue is written, including cues that carry a bitmap, where ExoPlayer's
        // CueGroup.toBundle leaves bitmap cues out of the list it bundles.
        for (Cue cue : cues) cueBundles.add(cueToBundle(cue));
        bundle.putParcelableArrayList(key(FIELD_CUES), cueBundles);
        bundle.putLong(key(FIELD_PRESENTATION_TIME_US), presentationTimeUs);
        return bundle;
    }

    public static CueGroup a(Bundle bundle) {
        ArrayList<Bundle> cueBundles = bundle.getParcelableArrayList(key(FIELD_CUES));
        List<Cue> cues = new ArrayList<>();
        if (cueBundles != null) {
            for (Bundle cueBundle : cueBundles) cues.add(cueFromBundle(cueBundle));
        }
        return new CueGroup(cues, bundle.getLong(key(FIELD_PRESENTATION_TIME_US)));
    }

    private static Bundle cueToBundle(Cue cue) {
        Bundle b = new Bundle();
        b.putCharSequence(key(CUE_TEXT), cue.text);
        b.putSerializable(key(CUE_TEXT_ALIGNMENT), cue.textAlignment);
        b.putSerializable(key(CUE_MULTI_ROW_ALIGNMENT), cue.multiRowAlignment);
        b.putParcelable(key(CUE_BITMAP), cue.bitmap);
        b.putFloat(key(CUE_LINE), cue.line);
        b.putInt(key(CUE_LINE_TYPE), cue.lineType);
        b.putInt(key(CUE_LINE_ANCHOR), cue.lineAnchor);
        b.putFloat(key(CUE_POSITION), cue.position);
        b.putInt(key(CUE_POSITION_ANCHOR), cue.positionAnchor);
        b.putInt(key(CUE_TEXT_SIZE_TYPE), cue.textSizeType);
        b.putFloat(key(CUE_TEXT_SIZE), cue.textSize);
        b.putFloat(key(CUE_SIZE), cue.size);
        b.putFloat(key(CUE_BITMAP_HEIGHT), cue.bitmapHeight);
        b.putBoolean(key(CUE_WINDOW_COLOR_SET), cue.windowColorSet);
        b.putInt(key(CUE_WINDOW_COLOR), cue.windowColor);
        b.putInt(key(CUE_VERTICAL_TYPE), cue.verticalType);
        b.putFloat(key(CUE_SHEAR_DEGREES), cue.shearDegrees);
        return b;
    }

    /** Reads one cue from a bundle in the layout cueToBundle writes. */
    public static Cue cue(Bundle b) {
        return cueFromBundle(b);
    }

    private static Cue cueFromBundle(Bundle b) {
        Cue.Builder builder = new Cue.Builder();
        CharSequence text = b.getCharSequence(key(CUE_TEXT));
        if (text != null) builder.setText(text);
        Serializable textAlignment = b.getSerializable(key(CUE_TEXT_ALIGNMENT));
        if (textAlignment instanceof Layout.Alignment) builder.setTextAlignment((Layout.Alignment) textAlignment);
        Serializable multiRowAlignment = b.getSerializable(key(CUE_MULTI_ROW_ALIGNMENT));
        if (multiRowAlignment instanceof Layout.Alignment) builder.setMultiRowAlignment((Layout.Alignment) multiRowAlignment);
        Bitmap bitmap = b.getParcelable(key(CUE_BITMAP));
        if (bitmap != null) builder.setBitmap(bitmap);
        if (b.containsKey(key(CUE_LINE)) && b.containsKey(key(CUE_LINE_TYPE))) {
            builder.setLine(b.getFloat(key(CUE_LINE)), b.getInt(key(CUE_LINE_TYPE)));
        }
        if (b.containsKey(key(CUE_LINE_ANCHOR))) builder.setLineAnchor(b.getInt(key(CUE_LINE_ANCHOR)));
        if (b.containsKey(key(CUE_POSITION))) builder.setPosition(b.getFloat(key(CUE_POSITION)));
        if (b.containsKey(key(CUE_POSITION_ANCHOR))) builder.setPositionAnchor(b.getInt(key(CUE_POSITION_ANCHOR)));
        if (b.containsKey(key(CUE_TEXT_SIZE)) && b.containsKey(key(CUE_TEXT_SIZE_TYPE))) {
            builder.setTextSize(b.getFloat(key(CUE_TEXT_SIZE)), b.getInt(key(CUE_TEXT_SIZE_TYPE)));
        }
        if (b.containsKey(key(CUE_SIZE))) builder.setSize(b.getFloat(key(CUE_SIZE)));
        if (b.containsKey(key(CUE_BITMAP_HEIGHT))) builder.setBitmapHeight(b.getFloat(key(CUE_BITMAP_HEIGHT)));
        if (b.containsKey(key(CUE_WINDOW_COLOR)) && b.getBoolean(key(CUE_WINDOW_COLOR_SET), true)) {
            builder.setWindowColor(b.getInt(key(CUE_WINDOW_COLOR)));
        }
        if (b.containsKey(key(CUE_VERTICAL_TYPE))) builder.setVerticalType(b.getInt(key(CUE_VERTICAL_TYPE)));
        if (b.containsKey(key(CUE_SHEAR_DEGREES))) builder.setShearDegrees(b.getFloat(key(CUE_SHEAR_DEGREES)));
        return builder.build();
    }

    private static String key(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
