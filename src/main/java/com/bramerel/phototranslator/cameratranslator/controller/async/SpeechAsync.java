package com.bramerel.phototranslator.cameratranslator.controller.async;

import android.content.Context;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks a text in the language of the given code, once the text-to-speech engine is ready.
 */
public class SpeechAsync extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String text;
    private String langCode;
    private TextToSpeech tts;

    public SpeechAsync(Context context, String text, String langCode) {
        this.context = context;
        this.text = text;
        this.langCode = langCode;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Nothing is spoken when the engine failed or lacks the language.
                if (status == TextToSpeech.SUCCESS
                        && tts.setLanguage(new Locale(langCode)) >= TextToSpeech.LANG_AVAILABLE) {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
        return null;
    }
}
