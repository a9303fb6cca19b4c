/*
 * Shows reviews with the reviewer's name, comment and star rating. Edit and delete links appear
 * only on reviews whose user id matches the "customer_id" stored in shared preferences. Taps on
 * those links go through each Holder to the ReviewEditDeleteClickListener with the row's current
 * adapter position. Outside the view-more-reviews screen only the first three reviews appear.
 * removeReview drops a review from the shared list and redraws every row.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.ReviewModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

    private final ArrayList<ReviewModel> list;
    /**
     * The listener of this adapter's screen. Each Holder reaches it through its adapter.
     */
    private final ReviewEditDeleteClickListener onClickListener;
    private final Context context;


    public ReviewAdapter(Context context, ArrayList<ReviewModel> list, ReviewEditDeleteClickListener onClickListener) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_review_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final ReviewModel model = list.get(position);
        holder.tvUserName.setText(model.getUserName());
        holder.tvComments.setText(model.getComment());
        // The star count arrives as text and is parsed here, so it must be a number such as "4" or
        // "3.5"; Float.parseFloat throws NumberFormatException on anything else.
        holder.ratingBar.setRating(Float.parseFloat(model.getStar()));
        // The review's user id is the receiver of equals, so it must be non-null. Both branches
        // set both links because a recycled row keeps the visibility it had for its previous
        // review.
        if (model.getUserId().equals(SharedPreference.getString(context, "customer_id"))) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

        // The divider is hidden only under the last item of the whole list. When the count is
        // capped, for example 3 of 7 reviews, the third row still shows its divider.
        holder.bottomLine.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three. For example, a list of 7 shows 3, and a list of 2 shows 2.
        // The "view more" screen shows them all.
        if (list.size() > 3 && !(context instanceof com.shop.flashdeal.activity.ViewMoreReviewActivity)) {
            return 3;
        } else {
            return list.size();
        }
    }

    /**
     * reviewPosition indexes the full list, the same index the edit and delete callbacks report;
     * an index outside it throws IndexOutOfBoundsException. notifyDataSetChanged rebinds all rows,
     * so dividers and the three-row cap are worked out again after the removal.
     */
    public void removeReview(int reviewPosition) {
        list.remove(reviewPosition);
        notifyDataSetChanged();
    }

    public interface ReviewEditDeleteClickListener {
        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvUserName;
        private final TextView tvComments;
        private final AppCompatRatingBar ratingBar;
        private final TextView tvEdit;
        private final TextView tvDelete;
        private final View bottomLine;

        Holder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.user_name);
            tvComments = itemView.findViewById(R.id.comments);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            bottomLine = itemView.findViewById(R.id.bottomLine);

            tvEdit.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tvEdit) {
                if (onClickListener != null) {
                    onClickListener.onEditClick(getAdapterPosition());
                }
            } else if (id == R.id.tvDelete) {
                if (onClickListener != null) {
                    onClickListener.onDeleteClick(getAdapterPosition());
                }
            }

        }
    }
}
