/*
 * List adapter for manufacturers in the garage. Each row shows a name, a "new" badge, a logo
 * loaded by Glide and a progress bar of owned cars against total cars. Rows are recycled through a
 * holder in the view tag, so every bound property is set again on each getView.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briritor.cars.R;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.views.Progress;

import java.util.ArrayList;
import java.util.List;

public class ManufactureAdapter extends BaseAdapter {
    private ManufactureViewHolder viewHolder;
    private Manufacture currentManufacture;
    private List<Manufacture> manufactures = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getManufacture(position);
    }

    public ManufactureAdapter(Context context) {
        manufactures = new ArrayList<>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setManufactures(List<Manufacture> manufactures) {
        this.manufactures = manufactures;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return manufactures.size();
    }

    public Manufacture getManufacture(int position) {
        return manufactures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The manufacturer id serves as the row id.
        return manufactures.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItemView();
        }
        else {
            viewHolder = (ManufactureViewHolder) convertView.getTag();
        }

        currentManufacture = manufactures.get(position);
        // Set to either VISIBLE or GONE on every bind, so a recycled row does not keep another
        // manufacturer's badge.
        viewHolder.newBadgeView.setVisibility(currentManufacture.mHasNewCars ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(currentManufacture.mName);
        // Glide ties the request to the image view, so an earlier load started for a recycled row
        // is replaced rather than landing on the wrong logo.
        Glide.with(convertView.getContext())
                .load(currentManufacture.mLogoUrl)
                .fitCenter()
                .into(viewHolder.logoView);

        // For a manufacturer with 12 cars, of which the player owns 5, the bar shows 5 out of 12.
        viewHolder.countProgress.setMax(currentManufacture.mCarsCount);
        viewHolder.countProgress.setProgress(currentManufacture.mOwnCarsCount);
        viewHolder.countProgress.invalidate();

        return convertView;
    }

    private View inflateItemView() {
        View convertView = inflater.inflate(R.layout.garage_manufacture_list_item, null);
        viewHolder = new ManufactureViewHolder();
        viewHolder.nameView = (TextView)convertView.findViewById(R.id.manufacture_name);
        viewHolder.newBadgeView = (TextView)convertView.findViewById(R.id.manufacturer_new_badge);
        viewHolder.logoView = (ImageView)convertView.findViewById(R.id.manufacture_logo);
        viewHolder.countProgress = (Progress)convertView.findViewById(R.id.manufacture_count_progress);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class ManufactureViewHolder {
        public TextView nameView;
        public TextView newBadgeView;
        public ImageView logoView;
        public Progress countProgress;
    }
}
