/*
 * Shows a fixed palette of seven color swatches and lets the user pick one. The palette holds
 * color resource ids, not resolved colors, so getCurColor, getColorByIndex and setColor all work
 * with resource ids. Selection starts at the first entry and is moved by a click or by setColor.
 * The selected swatch gets an outline stroked in its own color.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

public class ColorRecyclerViewAdapter extends RecyclerView.Adapter<ColorRecyclerViewAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        private View m_colorView;
        private View m_bgView;

        public ViewHolder(View itemView) {
            super(itemView);
            m_colorView = itemView.findViewById(R.id.color_item_view);
            m_bgView = itemView.findViewById(R.id.color_item_bg_view);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    private OnItemSelectedListener m_onItemSelectedListener;
    private int m_selectedPos = 0;
    private Context m_context;

    private int[] colorArray = {R.color.nv_white, R.color.nv_colorRed, R.color.nv_colorYellow,
            R.color.nv_colorGreen, R.color.nv_colorBlue, R.color.nv_colorPurple, R.color.nv_colorPink};

    public ColorRecyclerViewAdapter(Context context) {
        m_context = context;
    }

    /**
     * Gives the resource id of the selected entry, not a resolved color value.
     */
    public int getCurColor() {
        return colorArray[m_selectedPos];
    }

    /**
     * Indexes at or past the end give -1; a negative index is not checked.
     */
    public int getColorByIndex(int index) {
        if (index < colorArray.length) {
            return colorArray[index];
        }

        return -1;
    }

    /**
     * Matches by resource id. If no entry matches, the selection stays as it was and nothing is
     * refreshed.
     */
    public void setColor(int color) {
        for (int i = 0; i < colorArray.length; ++i) {
            if (color == colorArray[i]) {
                m_selectedPos = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return colorArray.length;
    }

    @Override
    public ColorRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parentView, int i) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.nv_caption_color_recycler_view_item, parentView, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int curPos) {
        // The cast needs the swatch's layout background to be a GradientDrawable, and its fill is
        // tinted for each row.
        GradientDrawable gradientDrawable = (GradientDrawable)holder.m_colorView.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(m_context, colorArray[curPos]));

        if (m_selectedPos == curPos) {
            holder.m_bgView.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_caption_color_bg_shape));
            gradientDrawable = (GradientDrawable)holder.m_bgView.getBackground();
            // Draws a 2-pixel outline in the swatch's own color. Example: for the red entry, the
            // red swatch gets a red outline.
            gradientDrawable.setStroke(2, ContextCompat.getColor(m_context, colorArray[curPos]));
        } else {
            holder.m_bgView.setBackground(null);
        }

        holder.m_colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_onItemSelectedListener != null) {
                    // The listener runs before m_selectedPos changes, so calling getCurColor
                    // inside it still gives the old color.
                    m_onItemSelectedListener.onItemSelected(curPos);
                }

                // Only the old and new rows are redrawn. Example: with entry 0 selected, clicking
                // entry 3 rebinds rows 0 and 3.
                notifyItemChanged(m_selectedPos);
                m_selectedPos = curPos;
                notifyItemChanged(m_selectedPos);
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.m_onItemSelectedListener = onItemSelectedListener;
    }
}
