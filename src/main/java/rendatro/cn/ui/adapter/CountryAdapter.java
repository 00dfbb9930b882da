/*
 * RecyclerView adapter for a country picker shown in a dialog. Each row shows a localized country
 * name, its calling code and a check mark on the current country. The display language is read
 * from cached app data on every bind and defaults to zh_CN. A row tap goes to the OnPickListener
 * with the position, the bean and the dialog; with no listener set, taps do nothing.
 */
package rendatro.cn.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.CountryBean;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    protected List<CountryBean> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Supplies the context and is passed back on every pick.
     */
    private final Dialog mDialog;
    private OnPickListener mOnPickListener;

    public void setOnPickListener(OnPickListener mOnPickListener) {
        this.mOnPickListener = mOnPickListener;
    }

    public CountryAdapter(Dialog dialog, List<CountryBean> datas) {
        mContext = dialog.getContext();
        mDialog = dialog;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<CountryBean> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list reference without notifying; the caller must refresh. Returns this for
     * chaining.
     */
    public CountryAdapter setDatas(List<CountryBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CountryBean countryBean = mDatas.get(position);
        // The language is read per row, so a change shows on the next bind without rebuilding the
        // adapter.
        String language = CacheAppData.read(mContext, "language");
        if (StringUtils.isBlank(language)) {
            language = "zh_CN";
        }
        // zh_CN uses the Chinese name and ID uses getNameId; en_US, my_ZG and any other code use
        // getName.
        switch (language) {
            case "zh_CN":
                holder.tvCountry.setText(countryBean.getNameCn());
                break;
            case "en_US":
                holder.tvCountry.setText(countryBean.getName());
                break;
            case "my_ZG":
                holder.tvCountry.setText(countryBean.getName());
                break;
            case "ID":
                holder.tvCountry.setText(countryBean.getNameId());
                break;
            default:
                holder.tvCountry.setText(countryBean.getName());
        }
        holder.tvCode.setText(countryBean.getCallingCode());
        if (countryBean.isCurrent()) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
            holder.ivChecked.setVisibility(View.INVISIBLE);
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPickListener != null) {
                    // The position passed is the one captured when this row was last bound.
                    mOnPickListener.onPick(position, countryBean, mDialog);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountry;
        TextView tvCode;
        ImageView ivChecked;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_country);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            ivChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            content = itemView.findViewById(R.id.content);
        }
    }


}
