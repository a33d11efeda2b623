/*
 * Plain holder pairing a language string with one nested Word_result, each behind a setter and
 * getter with no checks.
 */
package com.talvalia.myphototranslates.result;

public class JsonRootBean {

    private String lang;
    private Word_result word_result;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setWord_result(Word_result word_result) {
        this.word_result = word_result;
    }

    public Word_result getWord_result() {
        return word_result;
    }

}
