package com.bradano.sunflowersphotocollage.adapters;

import android.content.Context;

import com.bradano.sunflowersphotocollage.custom_elements.GridViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter that shows one layout overlay per item. The gallery's cells serve: Picasso loads
 * "file:///android_asset/..." from the assets.
 */
public class AdapterLayoutGrid extends AdapterGallery {

    public AdapterLayoutGrid(Context ctx, List<GridViewItem> items) {
        super(assetPaths(items), ctx);
    }

    /**
     * One path per item, in the items' order, so a grid position indexes both lists.
     */
    private static ArrayList<String> assetPaths(List<GridViewItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (GridViewItem item : items) {
            paths.add("/android_asset/grid_overlays/" + item.icon);
        }
        return paths;
    }
}
