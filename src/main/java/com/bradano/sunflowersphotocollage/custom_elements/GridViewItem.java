/*
 * Immutable holder for one string, kept in the public final field icon.
 */
package com.bradano.sunflowersphotocollage.custom_elements;

public class GridViewItem {
    public final String icon;

    public GridViewItem(String icon) {
        this.icon = icon;
    }

}
