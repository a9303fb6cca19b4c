/*
 * Shows coupon offers as rows of title, description and code, and copies a row's code to the
 * system clipboard when its copy area is tapped. The adapter keeps the list passed to its
 * constructor, so the item count and every bind read the caller's list directly. Each holder sets
 * its click listener once, when it is created. The listener looks up the coupon by the row's
 * current adapter position at tap time, so a recycled holder copies the code of the row it now
 * shows.
 */
package com.shop.flashdeal.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.OfferList;
import com.shop.flashdeal.utils.AppUtility;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; onBindViewHolder, getItemCount and the clipboard click all index
     * into it, so they see any change the caller makes to it.
     */
    private final List<OfferList> list;

    /**
     * Used for the clipboard service and the toast in the holder's click listener, so it must stay
     * usable for as long as rows can be tapped.
     */
    private final Context context;


    public OffersAdapter(Context context, List<OfferList> list) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.list = list;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_offer_list, null);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Title, description and code all come from the same OfferList at this position.
        myViewHolder.tvCouponTitle.setText(list.get(position).getCouponTitle());
        myViewHolder.tvCouponDescription.setText(list.get(position).getCouponDescription());
        myViewHolder.tvCode.setText(list.get(position).getCouponCode());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * View Holder Inner Class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCouponTitle, tvCouponDescription, tvCode;
        public RelativeLayout relativeClipboard;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCouponTitle = itemView.findViewById(R.id.tvCouponTitle);
            tvCouponDescription = itemView.findViewById(R.id.tvCouponDescription);
            tvCode = itemView.findViewById(R.id.tvCode);
            relativeClipboard = itemView.findViewById(R.id.relativeClipboard);
            relativeClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position while the row is being removed or the list refreshed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // ClipboardManager.setText replaces the current clip with the plain coupon
                    // code, so only the last copied code is kept.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(list.get(getAdapterPosition()).getCouponCode());
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

}
