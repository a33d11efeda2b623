/*
 * Plain holder for one word entry. It keeps a source string, a word name, a list of meanings, a
 * Tags object and a list of Symbols. Setters store the references as given, so any field left
 * unset reads back as null.
 */
package com.talvalia.myphototranslates.result;

import java.util.List;

public class Simple_means {

    private String from;
    private List<String> word_means;
    private Tags tags;
    private List<Symbols> symbols;
    private String word_name;

    public void setSymbols(List<Symbols> symbols) {
        this.symbols = symbols;
    }

    public List<Symbols> getSymbols() {
        return symbols;
    }

    public void setWord_name(String word_name) {
        this.word_name = word_name;
    }

    public String getWord_name() {
        return word_name;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setWord_means(List<String> word_means) {
        this.word_means = word_means;
    }

    public List<String> getWord_means() {
        return word_means;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public Tags getTags() {
        return tags;
    }

}
