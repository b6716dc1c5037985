/*
 * Feeds a RecyclerView of particle effect choices and tracks which one is selected. A map of
 * descriptions is flattened into a list that starts with a blank "none" entry. Each row shows
 * either the "none" icon, a circular cover read from assets, or a fallback icon, together with the
 * display name. The selection is a single index, set from outside by package ID or by tapping a
 * row's image, and every change redraws the whole list so the old highlight clears. Taps are
 * passed on to the listener, which has to be set before rows are bound for the click handlers to
 * be attached.
 */
package com.velsalin.kamino.recorder.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

import java.util.ArrayList;
import java.util.Map;

public class ParticleEffectAdapter extends RecyclerView.Adapter<ParticleEffectAdapter.ViewHolder> {
    /**
     * Index 0 holds the "none" placeholder, so map entries start at index 1, in the map's
     * iteration order.
     */
    private ArrayList<ParticleDescription> mParticleList = new ArrayList<>();
    private ParticleEffectAdapter.OnItemClickListener mClickListener;
    private Context mContext;
    /**
     * -1 means no row is highlighted; any other value is an index into mParticleList.
     */
    private int mCurrentClickPos = -1;
    /**
     * Fallback icons for entries that have a particle type but no readable cover.
     */
    private int[] mPictures = {
            R.mipmap.particle_particle,
            R.mipmap.particle_heart,
            R.mipmap.particle_bonds,
            R.mipmap.particle_equation,
            R.mipmap.particle_cloudy,
            R.mipmap.particle_ambrella

    };


    public interface OnItemClickListener {
        void onItemClick(View view, ParticleDescription particleEffect, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * With a null map the list stays empty and the context is never stored.
     */
    public ParticleEffectAdapter(Context context, Map<String, ParticleDescription> mapList, int lensind) {
        if (mapList == null)
            return;
        mContext = context;
        generteParticleList(mapList,true);
    }

    public void setOnItemClickListener(ParticleEffectAdapter.OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Rebuilds the list from scratch; the selected index keeps its number, so it may point at a
     * different entry if the order changed.
     */
    public void UpdateFxListView(Map<String, ParticleDescription> mapList) {
        if (mapList != null) {
            generteParticleList(mapList,true);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches the exact asset package ID. The placeholder's ID is "NONE", so passing that selects
     * row 0, while null or an ID with no match clears the selection. The method returns early when
     * the index is unchanged, so no redraw happens in that case.
     */
    public void setCurrentSelected(String assetPackagePath) {
        int newPos = -1;

        if (assetPackagePath != null) {
            for (int i = 0; i < mParticleList.size(); i++) {
                ParticleDescription shortpath = mParticleList.get(i);
                if (shortpath != null && shortpath.getAssetPackageID().equals(assetPackagePath)) {
                    newPos = i;
                    break;
                }
            }
        }

        if(mCurrentClickPos == newPos) {
            return;
        }
        mCurrentClickPos = newPos;
        notifyDataSetChanged();
    }

    /**
     * bAddNone prepends a default description, which has no parser and therefore reports type -1.
     */
    private void generteParticleList(Map<String, ParticleDescription> mapList, boolean bAddNone) {

        if (mapList == null)
            return;

        mParticleList.clear();
        if (bAddNone) {
            ParticleDescription particleEffect = new ParticleDescription();
            mParticleList.add(particleEffect);
        }

        for (Map.Entry<String, ParticleDescription> entry: mapList.entrySet()) {
            ParticleDescription value = entry.getValue();
            mParticleList.add(value);
        }
    }

    @Override
    public ParticleEffectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_particle_effect, parent, false);
        ParticleEffectAdapter.ViewHolder viewHolder = new ParticleEffectAdapter.ViewHolder(view);
        // Non-recyclable holders are not reused for other positions, so listeners and images bound
        // for one row do not carry over to another.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    /**
     * Masks a bitmap to a circle. An opaque circle is drawn onto a transparent canvas, then SRC_IN
     * keeps only the original's pixels that fall inside it, leaving the corners transparent. The
     * centre and radius come from the width alone: a 120-pixel-wide image gives centre (60,60) and
     * radius 60. A null input returns null.
     */
    public Bitmap createCircleImage(Bitmap original){
        if (original == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, original.getWidth(), original.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(original.getWidth()/2,original.getWidth()/2,original.getWidth()/2,paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, rect, rect, paint);
        return output;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ParticleDescription pa = mParticleList.get(position);

        // A negative type means the entry has no description parser, as with the placeholder in
        // row 0.
        int type = pa.getParticleType();

        if (type < 0) {
            holder.item_image.setImageResource(R.mipmap.particle_none);
        } else {
            Bitmap cover =  pa.readCoverImage(holder.bg_view.getContext());

            cover = createCircleImage(cover);
            if (cover == null) {
                // The index depends on the list size, not on the position: 8 entries gives 8 % 6 =
                // 2, the third icon.
                int i = mParticleList.size() % mPictures.length;
                holder.item_image.setImageResource(mPictures[i]);
            } else
            {
                holder.item_image.setImageBitmap(cover);
            }
        }
        holder.item_text.setText(pa.getDispalyName());
        // The tag carries the row position into the click handlers, which read it back from the
        // view.
        holder.item_image.setTag(position);


        if (position == mCurrentClickPos) {
            holder.bg_layout.setVisibility(View.VISIBLE);
            holder.item_text.setTextColor(0xFF3DB5FE);
            // Row 0, the "none" entry, shows the highlight layout without the background image.
            if (position == 0) {
                holder.bg_image.setVisibility(View.GONE);
            } else {
                holder.bg_image.setVisibility(View.VISIBLE);
            }
        } else {
            holder.item_text.setTextColor(0xFFffffff);
            holder.bg_layout.setVisibility(View.GONE);
        }

        if (mClickListener != null) {
            holder.item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is stored before the listener runs, then the whole list is
                    // redrawn so the previous highlight disappears.
                    mCurrentClickPos = (int) view.getTag();
                    ParticleDescription particleEffect = mParticleList.get(mCurrentClickPos);
                    mClickListener.onItemClick(view, particleEffect, (int) view.getTag());
                    notifyDataSetChanged();
                }

            });

            holder.item_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mClickListener.onItemLongClick(view,(int) view.getTag());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mParticleList.size();
    }

    /**
     * Caches the views of one item_particle_effect row so binding does not repeat the findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton item_image;
        TextView item_text;
        LinearLayout bg_layout;
        View bg_view;
        ImageView bg_image;

        public ViewHolder(View itemView) {
            super(itemView);
            bg_view = (View) itemView.findViewById(R.id.particle_bg);
            item_image = (ImageButton) itemView.findViewById(R.id.particle_image);
            item_text = (TextView) itemView.findViewById(R.id.particle_text);
            bg_layout = (LinearLayout) itemView.findViewById(R.id.bg_layout);
            bg_image = (ImageView) itemView.findViewById(R.id.bg_image);
        }
    }
}
