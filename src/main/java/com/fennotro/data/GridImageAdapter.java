/*
 * Grid adapter over two parallel lists set directly on its public fields: images holds drawable
 * resource ids and names holds their labels.
 */
package com.fennotro.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.pay1wallet.R;

import java.util.ArrayList;

public final class GridImageAdapter extends BaseAdapter {

    /**
     * Both lists must be filled and context set before the grid asks for views; images needs at
     * least as many entries as names, since the count comes from names.
     */
    public ArrayList images, names;
    public Context context;

    @Override
    public int getCount() { return names.size(); }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View grid;
        LayoutInflater layoutInflater = (LayoutInflater) LayoutInflater.from(context);
        // A new item view is inflated on every call; the recycled view passed in is not reused.
        grid = layoutInflater.inflate(R.layout.gridview_item, null);
        ImageView imageView = (ImageView) grid.findViewById(R.id.imageView);
        TextView textView = (TextView) grid.findViewById(R.id.textView);
        imageView.setImageResource((Integer) images.get(i));
        textView.setText((CharSequence) names.get(i));
        return grid;
    }
}
