/*
 * Lists membership packs with name, price, duration and description, each with a buy button that
 * asks for confirmation in a dialog. Yes passes the pack name and the open dialog to the
 * MemberShipSelection listener, and No dismisses the dialog. A new dialog is created on each buy
 * click and stored in a field that both button handlers read when tapped.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.listener.MemberShipSelection;
import com.shop.flashdeal.model.MembershipModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.Holder> {
    private final Context context;
    private final ArrayList<MembershipModel> list;
    MemberShipSelection listener;
    /**
     * Replaced on each buy click. The Yes and No handlers read this field, not a local copy, when
     * they run.
     */
    private Dialog dialog;

    public MembershipAdapter(Context context, ArrayList<MembershipModel> lists, MemberShipSelection listener) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        list = lists;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row XML's root layout attributes are ignored, and the layout
        // manager gives the row default params.
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_membership_adapter, null);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MembershipAdapter.Holder holder, final int position) {
        // The buy listener below is set on every bind so it captures the model for this position.
        final MembershipModel model = list.get(position);
        holder.tvName.setText(model.getPackName());
        holder.tvPrice.setText(model.getPackPrice());
        holder.tvDuration.setText(model.getPackDuration());
        holder.tvDesc.setText(model.getPackDescription());

        // Ask for confirmation before buying the pack
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh for each click from the membership_msg_dailog layout, whose txt_yes
                // and txt_no buttons get the handlers below.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.membership_msg_dailog);
                Button btnYes = dialog.findViewById(R.id.txt_yes);
                Button btnNo = dialog.findViewById(R.id.txt_no);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter does not dismiss the dialog on Yes; it hands the dialog to
                        // the listener together with the pack name.
                        listener.selectPlan(model.getPackName(), dialog);
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No only closes the dialog, and nothing is reported to the listener.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

   /**
    * Static, so it only caches the pack's views; the buy click is wired in onBindViewHolder.
    */
   static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvDuration;
        private final TextView tvDesc;
        private final Button btnBuy;


        Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.pack_name);
            tvPrice = itemView.findViewById(R.id.pack_price);
            tvDuration = itemView.findViewById(R.id.pack_duration);
            tvDesc = itemView.findViewById(R.id.pack_desc);
            btnBuy = itemView.findViewById(R.id.buy_member);
        }
    }


}
