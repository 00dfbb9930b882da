/*
 * Binds a list of strings to RecyclerView rows, one text row per entry, with a divider under every
 * row except the last. All rows share one text color, and a tap on a row is passed on as its
 * current adapter position to an optional OnClickItemListener.
 */
package com.vellevan.wzdialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.vellevan.wzdialog.R;
import com.vellevan.wzdialog.listener.OnClickItemListener;

import java.util.List;

public class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.ActionSheetViewHolder> {

    private Context context;
    private List<String> mDates;
    private OnClickItemListener onClickItemListener;
    /**
     * Default row color, read from resources when the adapter is built. setTextColor replaces it,
     * and only rows bound after that call pick up the new color.
     */
    private int textColor = ColorUtils.getColor(R.color.chat_color_999);

    public void setTextColor(int color) {
        textColor = color;
    }

    public ActionSheetAdapter(Context context, List<String> mDates, OnClickItemListener onClickItemListener) {
        this.context = context;
        this.mDates = mDates;
        this.onClickItemListener = onClickItemListener;
    }

    @NonNull
    @Override
    public ActionSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ActionSheetAdapter.ActionSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_item_action_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActionSheetViewHolder holder, int position) {
        holder.tv_action_sheet.setText(mDates.get(position));
        holder.tv_action_sheet.setTextColor(textColor);
        // The divider is hidden only on the final row. With three labels, positions 0 and 1 show
        // it and position 2 does not.
        if (position == mDates.size() - 1) {
            holder.lint_action_sheet.setVisibility(View.GONE);
        } else {
            holder.lint_action_sheet.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    // The position is read at click time rather than captured at bind time, so
                    // later inserts or removals don't change which index is reported. It can be
                    // RecyclerView.NO_POSITION if the row is no longer bound.
                    onClickItemListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    class ActionSheetViewHolder extends RecyclerView.ViewHolder {
        TextView tv_action_sheet;
        View lint_action_sheet;

        public ActionSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_action_sheet = itemView.findViewById(R.id.tv_action_sheet);
            this.lint_action_sheet = itemView.findViewById(R.id.lint_action_sheet);
        }
    }
}
