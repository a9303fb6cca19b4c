/*
 * Shows recharge services as icon-and-name tiles and routes a tap either to the recharge screen or
 * to login. Binding only loads the icon through Picasso and sets the name. On a tap, the handler
 * reads the saved "customer_id". A non-empty value opens RechargeActivity for the tapped service
 * with request code 101, so the host Activity receives the outcome in its result callback. An
 * empty value shows a login prompt and opens LoginActivity.
 */
package com.shop.flashdeal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.activity.RechargeActivity;
import com.shop.flashdeal.model.RechargeServiceModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RechargeServiceAdapter extends RecyclerView.Adapter<RechargeServiceAdapter.Holder> {

    /**
     * Kept as an Activity rather than a plain Context, because startActivityForResult is only
     * available on Activity.
     */
    private Activity context;
    private List<RechargeServiceModel> list;

    public RechargeServiceAdapter(Activity mActivity, List<RechargeServiceModel> data) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = mActivity;
        this.list = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recharge_service_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final RechargeServiceModel model = list.get(position);
        Picasso.get().load(model.getServiceIcon()).placeholder(R.drawable.logo_placeholder_small).error(R.drawable.logo_placeholder_small).into(holder.ivServiceIcon);
        holder.tvServiceName.setText(model.getServiceName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivServiceIcon;
        private final TextView tvServiceName;

        Holder(View itemView) {
            super(itemView);

            ivServiceIcon = itemView.findViewById(R.id.imageView4);
            tvServiceName = itemView.findViewById(R.id.textView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored id counts as logged out. The tile is then not opened and the
                    // user is sent to log in instead.
                    if (!SharedPreference.getString(context, "customer_id").equals("")) {
                        final Intent intent = new Intent(context, RechargeActivity.class);
                        // The whole RechargeServiceModel is passed under "rechargeService", the
                        // same key the order history uses for repeat recharges.
                        intent.putExtra("rechargeService", list.get(getAdapterPosition()));
                        context.startActivityForResult(intent, 101);
                    } else {
                        Toast.makeText(context, "Please Login First", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        }
    }

}
