/*
 * Lists background images from the UtilBackground singleton in a RecyclerView and lets a tap pick
 * one. Each bound row loads its URI string with Glide and shows a tick when that string equals the
 * PATH_BACKGROUND preference. A tap writes the string to PATH_BACKGROUND, sets USE_BACKGROUND to
 * BackgroundDialog.DEFAULT, shows a toast and rebinds every row so the tick moves to the chosen
 * image.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.BackgroundDialog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilBackground;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemHolder> {
    private UtilBackground utilBackground;

    public BackgroundAdapter(Context context) {
        utilBackground = UtilBackground.getInstance(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Reads the singleton's list on every call, so its size must not change without the
        // adapter being notified, or RecyclerView will report an inconsistency.
        return utilBackground.getListBackGround().size();
    }

    /**
     * Non-static so each row can reach utilBackground and call the adapter's notifyDataSetChanged
     * from its click listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView imageApply;
        private UtilShareFrefence uiUtilShareFrefence;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_bg);
            imageApply = itemView.findViewById(R.id.image_apply);
        }

        public void bindData(int position) {
            uiUtilShareFrefence = UtilShareFrefence.getInstance(itemView.getContext());
            final String image = utilBackground.getListBackGround().get(position);
            UtilLog.log("loadimageBACKGROUND: " + uiUtilShareFrefence.getString("PATH_BACKGROUND", "background"));
            // Before any choice is saved, the b1 asset path is used as the default, so the list
            // entry equal to that string shows the tick.
            if (image.equals(uiUtilShareFrefence.getString("PATH_BACKGROUND", "file:///android_asset/background/b1.png"))) {
                imageApply.setVisibility(View.VISIBLE);
            } else {
                imageApply.setVisibility(View.GONE);
            }
            Glide.with(itemView.getContext()).load(Uri.parse(image)).into(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uiUtilShareFrefence.putString("PATH_BACKGROUND", image);
                    uiUtilShareFrefence.putInt("USE_BACKGROUND", BackgroundDialog.DEFAULT);
                    Toast.makeText(itemView.getContext(),"Successful",Toast.LENGTH_SHORT).show();
                    // Rebinding every row hides the old tick and shows the new one; without it the
                    // previously chosen row would keep its tick until it is bound again.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
