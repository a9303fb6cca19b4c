package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;

/**
 * Spinner rows of a name with an optional logo. The two arrays run parallel; with no image array
 * the rows show text only.
 */
public class CustomSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final String[] imageUrls;
    private final LayoutInflater inflater;

    public CustomSpinnerAdapter(Context context, String[] names, String[] imageUrls) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.names = names;
        this.imageUrls = imageUrls;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Also serves the drop-down rows, since BaseAdapter's getDropDownView calls this.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_custom_spinner, parent, false);
        ImageView spinnerImages = view.findViewById(R.id.spinnerImages);
        TextView spinnerTextView = view.findViewById(R.id.spinnerTextView);
        spinnerTextView.setText(names[position]);
        if (imageUrls == null) {
            spinnerImages.setVisibility(View.GONE);
        } else {
            spinnerImages.setVisibility(View.VISIBLE);
            // Glide shows ic_default for an empty or failing logo URL.
            Glide.with(context).load(imageUrls[position]).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(spinnerImages);
        }
        return view;
    }
}
