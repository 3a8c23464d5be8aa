/*
 * Shows the color swatches listed by the UtilsNotch singleton and stores the tapped one's id. Each
 * row tints its image with the item's color and shows a tick when the NOTCH_COLOR preference,
 * default 11, equals the item id. A tap saves that id and rebinds every row so the tick moves.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsNotch;

public class NotchColorAdapter extends RecyclerView.Adapter<NotchColorAdapter.ItemHoder> {
    private UtilsNotch utilsNotch;

    public NotchColorAdapter() {
        utilsNotch = UtilsNotch.getInstance();
    }

    @Override
    public ItemHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_notch, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHoder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return utilsNotch.getNotchItemList().size();
    }

    public class ItemHoder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView imageApply;

        public ItemHoder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_color);
            imageApply = itemView.findViewById(R.id.image_apply);
        }

        public void bindData(int position) {
            final UtilsNotch.NotchItem notchItem = utilsNotch.getNotchItemList().get(position);
            // Color.parseColor throws IllegalArgumentException when the color string is not in a
            // format it accepts, such as #RRGGBB.
            imageView.setColorFilter(Color.parseColor(notchItem.getColor()));
            final UtilShareFrefence utilShareFrefence = UtilShareFrefence.getInstance(itemView.getContext());
            // With nothing saved the value reads as 11, so only an item whose id is 11 shows the
            // tick; if no item has that id, none does.
            if (utilShareFrefence.getInt("NOTCH_COLOR", 11) == notchItem.getId()) {
                imageApply.setVisibility(View.VISIBLE);
            } else {
                imageApply.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utilShareFrefence.putInt("NOTCH_COLOR", notchItem.getId());
                    // Rebinds all rows so the old tick hides and the new one shows.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
