/*
 * Shows main categories as name-and-image tiles; tapping an image opens a product list for that
 * category. With a FragmentInteractionCallback, the tap sends ACTION_DETAILS through
 * FragmentUtils.sendOpen with Flag "1", TitleName, CategoryId and the tab string. Without a
 * callback, it builds a ProductListFragment with the same first three arguments. That fragment
 * replaces R.id.frame_bottom in the hosting activity and is added to the back stack, so Back
 * returns to the categories.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.fragments.ProductListFragment;
import com.shop.flashdeal.model.MainCategoryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.FragmentUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FirstCategoryAdapter extends RecyclerView.Adapter<FirstCategoryAdapter.Holder> {
    /**
     * Action key handed to FragmentUtils.sendOpen along with the argument bundle on the callback
     * path.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEFirstCategoryAdapter.details";
    private final Context context;
    private final ArrayList<MainCategoryModel> list;
    /**
     * Forwarded under ".data_key_1" only on the callback path; the fallback fragment never
     * receives it.
     */
    String tab = "";
    /**
     * May be null; when it is, the click handler performs the fragment transaction itself.
     */
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;

    public FirstCategoryAdapter(Context context, ArrayList<MainCategoryModel> list, MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback, String tab) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.mFragmentInteractionCallback = mFragmentInteractionCallback;
        this.tab = tab;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_first_category_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Captured by the click listener, so a tap reads the name and id of the category bound at
        // that time.
        final MainCategoryModel model = list.get(position);
        holder.Name.setText(model.getName());
        Picasso.get().load(model.getImage()).placeholder(R.drawable.ic_default).into(holder.Image);
        holder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to AppCompatActivity; the cast result is used only on
                // the fallback path for its support fragment manager.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                if (mFragmentInteractionCallback != null) {
                    // Flag "1" is sent on both paths, so the receiving product list gets the same
                    // title and category arguments either way.
                    Bundle args = new Bundle();
                    args.putString("Flag", "1");
                    args.putString("TitleName", model.getName());
                    args.putString("CategoryId", model.getId());

                    args.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_DETAILS, args, mFragmentInteractionCallback, null);
                } else {
                    Fragment fragment = new ProductListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // Replaces whatever is in frame_bottom. addToBackStack(null) lets Back pop to
                    // the previous fragment rather than leave the activity.
                    fragmentManager.beginTransaction().replace(R.id.frame_bottom, fragment).addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the tile's text and image views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final ImageView Image;

        Holder(@NonNull View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView31);
            Image = itemView.findViewById(R.id.imageView4);
        }
    }
}
