/*
 * Carries one row of the history table as HistoryHelper.getAll builds it; its fields are set once
 * in the constructor and are only read afterwards.
 */
package com.bramerel.phototranslator.cameratranslator.model;

/**
 * One saved translation: its row id, the two language codes and the two texts.
 */
public class History {

    /**
     * The AUTOINCREMENT key that HistoryHelper.delete matches on.
     */
    private long id;
    private String inCode, outCode, inText, outText;

    public History(long id, String inCode, String outCode, String inText, String outText) {
        this.id = id;
        this.inCode = inCode;
        this.outCode = outCode;
        this.inText = inText;
        this.outText = outText;
    }

    public long getId() {
        return id;
    }

    public String getInCode() {
        return inCode;
    }

    public String getOutCode() {
        return outCode;
    }

    public String getInText() {
        return inText;
    }

    public String getOutText() {
        return outText;
    }
}
