/*
 * Supplies a grid or list with one image cell for each file path, loading each image from local
 * storage with Picasso. The constructor takes the path list and a context. getCount, getItem and
 * getItemId index straight into that list. getView inflates a cell only when no recycled view is
 * passed in, keeps its ImageView in a Holder stored as the view's tag, and reuses that Holder for
 * recycled views.
 */
package com.bradano.sunflowersphotocollage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradano.sunflowersphotocollage.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterGallery extends BaseAdapter {

    private Context m_context;
    LayoutInflater inflater = null;
    ArrayList<String> pathArray = new ArrayList<>();
    Holder holder;

    public AdapterGallery(ArrayList<String> pathArr, Context ctx) {
        this.m_context = ctx;
        this.pathArray = pathArr;

        inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pathArray.size();
    }

    @Override
    public Object getItem(int position) {
        return pathArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {

            holder = new Holder();

            rowView = inflater.inflate(R.layout.adapter_grid_element_gallery, parent, false);

            holder.back_image = (ImageView) rowView.findViewById(R.id.gallery_adapter_back_image);

            rowView.setTag(holder);

        } else {
            holder = (Holder) rowView.getTag();
        }

        Picasso.with(m_context).load("file://" + pathArray.get(position)).fit().noFade().skipMemoryCache().placeholder(R.drawable.loading).into(holder.back_image);

        return rowView;
    }

    public class Holder {
        ImageView back_image;
    }
}
