package rendatro.cn.widget;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder the pictures of a new moment; items from getCanDataNum on (the "add" cell)
 * are not drop targets.
 */
public class MomentItemTouchHelper extends ItemTouchHelper {

    public MomentItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {

        /** How many leading items are pictures. */
        public abstract int getCanDataNum(int position);

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            int position = target.getAdapterPosition();
            return position < getCanDataNum(position);
        }
    }
}
