package com.bradano.sunflowersphotocollage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.custom_elements.GridViewItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter that shows one layout overlay per item, loaded from the assets with Picasso.
 */
public class AdapterLayoutGrid extends BaseAdapter {

    private Context m_context;
    LayoutInflater inflater = null;
    List<GridViewItem> items;

    public AdapterLayoutGrid(Context ctx, List<GridViewItem> items) {
        this.m_context = ctx;
        this.items = items;

        inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.adapter_grid_element_gallery, parent, false);
        }

        ImageView back_image = (ImageView) rowView.findViewById(R.id.gallery_adapter_back_image);
        Picasso.with(m_context).load("file:///android_asset/grid_overlays/" + items.get(position).icon).fit().noFade().into(back_image);

        return rowView;
    }
}
