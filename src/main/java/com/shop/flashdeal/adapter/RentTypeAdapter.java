package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.listener.RentTypeClickCallBack;
import com.shop.flashdeal.model.RentTypeModel;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows rent types as icon and name tiles, records which tile was last tapped and reports it to
 * the callback.
 */
public class RentTypeAdapter extends RecyclerView.Adapter<RentTypeAdapter.Holder> {

    private final Context context;
    private final ArrayList<RentTypeModel> list;
    /**
     * -1 means no type has been tapped yet. Otherwise it holds the index of the last tapped row.
     */
    int selectedPosition = -1;
    private RentTypeClickCallBack rentTypeClickCallBack;

    public RentTypeAdapter(Context context, ArrayList<RentTypeModel> lists, RentTypeClickCallBack rentTypeClickCallBack) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.rentTypeClickCallBack = rentTypeClickCallBack;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rent_type_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final RentTypeModel model = list.get(position);
        holder.tvTypeName.setText(model.getName());
        // ic_default is shown until Picasso finishes loading the icon.
        Picasso.get().load(model.getIcon()).placeholder(R.drawable.ic_default).into(holder.ivIcon);

        // Both branches set a background because recycled views keep their old one.
        if (position == selectedPosition) {
            holder.linMain.setBackground(context.getDrawable(R.drawable.ic_rent_select));
        } else {
            holder.linMain.setBackground(context.getDrawable(R.drawable.ic_rent_unselect));
        }
        // A tap stores this row's index, gives it the selected background, redraws the rows so the
        // one tapped before loses its own, and reports the type to the callback.
        holder.linMain.setOnClickListener(view -> {
            this.selectedPosition = position;
            holder.linMain.setBackground(context.getDrawable(R.drawable.ic_rent_select));
            notifyDataSetChanged();
            rentTypeClickCallBack.selectPlan(model);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final RelativeLayout linMain;
        private final ImageView ivIcon;
        private final TextView tvTypeName;

        Holder(View itemView) {
            super(itemView);
            linMain = itemView.findViewById(R.id.linMain);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
        }
    }
}
