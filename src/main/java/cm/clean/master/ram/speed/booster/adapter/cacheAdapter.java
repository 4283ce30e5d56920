/*
 * Binds a list of cacheFile entries to rows showing a name, an icon and three size labels (cache,
 * app and data), each with a tick box. Tick states come from a boolean array held by reference.
 * Binds read it, setCheckItem writes one slot and rebinds one row, setCheck swaps in a new array
 * and rebinds all rows, and getCheck hands the same array back out. Tick box clicks are forwarded
 * with the bound position to the listener set by setmClick.
 */
package cm.clean.master.ram.speed.booster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.model.cacheFile;

import java.util.ArrayList;
import java.util.List;

public class cacheAdapter extends RecyclerView.Adapter<cacheAdapter.mViewHolder> {
    private List<cacheFile> cacheFiles = new ArrayList<>();
    private boolean[] check;
    private Context context;
    private OnItemClick mClick;
    /**
     * Keeps the caller's list and array, not copies; check needs at least one slot per entry.
     */
    public cacheAdapter(List<cacheFile> cacheFiles, boolean[] check, Context context) {
        this.cacheFiles = cacheFiles;
        this.check = check;
        this.context = context;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(context).inflate(R.layout.cache_item, parent, false));
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, final int position) {
        // Reset on every bind so a recycled holder does not keep another row's tick.
        holder.checkBox.setChecked(check[position]);
        cacheFile cacheFile = cacheFiles.get(position);
        holder.cacheName.setText(cacheFile.getCacheName());
        // Each label carries a fixed prefix, e.g. "cache:" followed by the text from
        // getCacheMemory().
        holder.cacheMemory.setText("cache:"+cacheFile.getCacheMemory());
        holder.codeMemory.setText("app:"+cacheFile.getCodeMemory());
        holder.dataMemory.setText("data:"+cacheFile.getDataMemory());
        holder.cacheIcon.setImageDrawable(cacheFile.getCacheIcon());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position this row was bound at. Without a listener, the
                // box toggles on screen but check stays unchanged.
                if(mClick!=null)
                {
                    mClick.OnClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cacheFiles.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder
    {
        private TextView cacheName;
        private TextView cacheMemory;
        private TextView codeMemory;
        private  TextView dataMemory;
        private ImageView cacheIcon;
        private CheckBox checkBox;
        public mViewHolder(View itemView) {
            super(itemView);
            cacheName=itemView.findViewById(R.id.cache_name);
            cacheMemory=itemView.findViewById(R.id.cache_memory);
            codeMemory=itemView.findViewById(R.id.code_memory);
            dataMemory=itemView.findViewById(R.id.data_memory);
            cacheIcon=itemView.findViewById(R.id.cache_icon);
            checkBox=itemView.findViewById(R.id.checkBox);
        }
    }
    /**
     * Returns the live array, not a copy, so writes through it change what the next bind shows,
     * though no notify is sent.
     */
    public boolean[] getCheck() {
        return check;
    }
    /**
     * Replaces the array and rebinds every row so all ticks match it.
     */
    public void setCheck(boolean[] check) {
        this.check=check;
        notifyDataSetChanged();
    }

    /**
     * Writes one slot in the shared array and rebinds only that row.
     */
    public void setCheckItem(int position,boolean isChecked) {
        check[position]=isChecked;
        notifyItemChanged(position);
    }
    public void setmClick(OnItemClick mClick) {
        this.mClick = mClick;
    }

    public interface OnItemClick
    {
        public void OnClick(View view, int position);
    }
}
