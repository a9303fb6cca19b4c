/*
 * Lists service names as grid cells and reports a tap back to the listener as the tapped name
 * string. Each cell's icon is picked by comparing its name with two string resources, falling back
 * to a third icon. The vertical divider is hidden on every third cell. The Holder reads the
 * adapter's strings and listener directly, which is why it is an inner, non-static class.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlashdealServicesAdapter extends RecyclerView.Adapter<FlashdealServicesAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> strings;
    private final OnFlashdealServicesClickListner listner;

    public FlashdealServicesAdapter(Context context, ArrayList<String> strings, OnFlashdealServicesClickListner listner) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.strings = strings;
        this.listner = listner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flashdeal_services, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") final int position) {
        // Case-insensitive match: the direct money transfer string gets ic_dmt2, the rent payment
        // string gets ic_rent, and any other name gets ic_aeps.
        int img = strings.get(position).equalsIgnoreCase(context.getString(R.string.txt_direct_money_transfer)) ? R.drawable.ic_dmt2 : strings.get(position).equalsIgnoreCase(context.getString(R.string.txt_rent_payment)) ? R.drawable.ic_rent : R.drawable.ic_aeps;
        holder.Name.setText(strings.get(position));
        // Hide the vertical divider after every third item in a row
        holder.viewDividerVert.setVisibility((position + 1) % 3 == 0 ? View.GONE : View.VISIBLE);
        // Picasso loads the local drawable resource id. The small logo placeholder shows both
        // while loading and if loading fails.
        Picasso.get().load(img).placeholder(R.drawable.logo_placeholder_small).error(R.drawable.logo_placeholder_small).into(holder.Image);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Non-static so the click listener can reach the adapter's strings and listner fields.
     */
    class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final ImageView Image;
        public final View viewDividerVert;

        Holder(@NonNull View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView31);
            Image = itemView.findViewById(R.id.imageView4);
            viewDividerVert = itemView.findViewById(R.id.viewDividerVert);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the name reported matches the
                    // row's current position, not the position it was first bound at.
                    listner.OnFlashdealServicesClick(strings.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Implemented by the host screen; it receives the display string itself, so callers tell
     * services apart by comparing text.
     */
    public interface OnFlashdealServicesClickListner {
        void OnFlashdealServicesClick(String flashdealServices);
    }
}
