/*
 * Groups the edict and zdict strings with one Simple_means entry; JsonRootBean holds one of these
 * under word_result. Setters keep references as given, and getters return null until set.
 */
package com.talvalia.myphototranslates.result;

public class Word_result {

    private String edict;
    private String zdict;
    private Simple_means simple_means;

    public void setEdict(String edict) {
        this.edict = edict;
    }

    public String getEdict() {
        return edict;
    }

    public void setZdict(String zdict) {
        this.zdict = zdict;
    }

    public String getZdict() {
        return zdict;
    }

    public void setSimple_means(Simple_means simple_means) {
        this.simple_means = simple_means;
    }

    public Simple_means getSimple_means() {
        return simple_means;
    }

}
