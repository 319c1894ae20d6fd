/*
 * Keeps the reader's text size and line spacing in one shared instance, loaded from preferences
 * when it is built and written back by the setters, iterateFontSize and commit. The
 * calculate*ByProgress methods map a settings slider position to a value and change only the
 * in-memory field, so commit must follow for the change to persist; the *ForSettings methods
 * invert those mappings to position the slider.
 */
package ru.syvovio.client.utils;

import ru.syvovio.client.common.PreferencesManager;

public class FontSizeHelper {
    public static final FontSizeHelper instance = new FontSizeHelper();

    private static final String KEY_FONT_SIZE = "___font_size";
    private static final String KEY_FONT_SPACING = "___font_spacing";

    private static final int MIN_FONT_SIZE = 10;
    private static final int MAX_FONT_SIZE = 20;

    private static final int FONT_SIZE_INCREMENT = 2;

    private float mFontSizeText = PreferencesManager.getInst().get(KEY_FONT_SIZE, 14f);
    private float mFontSpacingText = PreferencesManager.getInst().get(KEY_FONT_SPACING, 1f);

    private FontSizeHelper() {}

    public void setFontSpacingText(final float spacing) {
        mFontSpacingText = spacing;
        PreferencesManager.getInst().put(KEY_FONT_SPACING, mFontSpacingText);
    }

    public void setFontSizeText(int size) {
        mFontSizeText = size;
        PreferencesManager.getInst().put(KEY_FONT_SIZE, mFontSizeText);
    }

    /**
     * Steps the size by 2 and wraps past the maximum: 14 → 16 → 18 → 20 → 22 (over 20) → 10.
     */
    public void iterateFontSize() {
        mFontSizeText += FONT_SIZE_INCREMENT;
        if (mFontSizeText > MAX_FONT_SIZE) mFontSizeText = MIN_FONT_SIZE;
        PreferencesManager.getInst().put(KEY_FONT_SIZE, mFontSizeText);
    }

    /**
     * Titles are always 6 larger than body text, e.g. 20 for the default size of 14.
     */
    public float getFontSizeTitle() {
        return mFontSizeText + 6;
    }

    public float getFontSizeLead() {
        return mFontSizeText;
    }

    public float getFontSizeText() {
        return mFontSizeText;
    }

    public float getFontSpacingText() {
        return mFontSpacingText;
    }

    public float calculateFontSizeByProgress(final int progress) {
        // Maps progress 0..100 onto sizes 10..20: progress 40 gives 10 + 0.4 * 10 = 14.
        mFontSizeText = MIN_FONT_SIZE + progress / 100f * (MAX_FONT_SIZE - MIN_FONT_SIZE);
        return mFontSizeText;
    }

    public float calculateProgressFontSizeForSettings() {
        // Inverse of calculateFontSizeByProgress, since one progress step equals 0.1 of size: size
        // 14 gives (14 - 10) / 0.1 = 40.
        return (mFontSizeText - MIN_FONT_SIZE) / 0.1f;
    }

    public float calculateFontSpacingByProgress(final int progress) {
        // Each progress step adds 1/200: progress 40 gives 0.8 + 0.2 = 1.0, the default spacing,
        // and the inverse below turns 1.0 back into 40.
        mFontSpacingText = 0.8f + progress / 200f;
        return mFontSpacingText;
    }

    public float calculateProgressFontSpacingForSettings() {
        return (mFontSpacingText - 0.8f) * 200;
    }

    public void commit() {
        PreferencesManager.getInst().put(KEY_FONT_SIZE, mFontSizeText);
        PreferencesManager.getInst().put(KEY_FONT_SPACING, mFontSpacingText);
    }

}
