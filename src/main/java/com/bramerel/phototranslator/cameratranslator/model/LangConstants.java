/*
 * Maps a spinner position to a language code, a display name and a flag drawable; for example,
 * position 2 gives "de", "German" and flag_de.
 */
package com.bramerel.phototranslator.cameratranslator.model;

import com.bramerel.phototranslator.cameratranslator.R;

/**
 * The languages offered. The three arrays share one order.
 */
public class LangConstants {

    public static final String[] arrCode = {"en", "fr", "de", "es", "vi"};

    public static final String[] arrLang = {"English", "French", "German", "Spanish", "Vietnamese"};

    public static final int[] arrFlag = {R.drawable.flag_en, R.drawable.flag_fr, R.drawable.flag_de,
            R.drawable.flag_es, R.drawable.flag_vi};
}
