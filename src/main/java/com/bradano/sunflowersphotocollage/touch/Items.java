/*
 * Holds one string title and returns it from getText.
 */
package com.bradano.sunflowersphotocollage.touch;

public class Items {

    private String title;

    public Items(String title) {
        this.title = title;
    }

    public String getText() {

        return title;
    }
}
