/*
 * Shows the text of each notification in one TextView per row, reading the model from the list
 * passed in when the row is bound. The row layout is inflated without a parent, and the holder
 * caches its single view lookup.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.NotificationModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private final Context context;
    private final ArrayList<NotificationModel> list;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> lists) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        list = lists;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row XML's root layout attributes are ignored, and the layout
        // manager gives the row default params.
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_adapter, null);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        NotificationModel model = list.get(position);
        holder.tvNotification.setText(model.getNotification());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that looks up txt_notification once so that later binds skip the lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvNotification;

        Holder(@NonNull View itemView) {
            super(itemView);
            tvNotification = itemView.findViewById(R.id.txt_notification);
        }
    }
}
