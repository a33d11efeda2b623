/*
 * Holds the language code strings passed to Config.lang; the activity uses EN as its fixed source.
 */
package com.talvalia.myphototranslates.translate;

/**
 * 目前支持的语种及语种简写
 *
 */
public class Language {
    public static final String EN = "en";
    public static final String ZH = "zh";
    public static final String JP = "jp";
    public static final String KOR = "kor";
}
