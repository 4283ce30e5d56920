/*
 * Binds the installed apps listed by UninstallActivity to rows showing a name, an icon and a tick
 * box. Tick states come from a boolean array that the activity also holds. setCheckItem writes one
 * slot and rebinds one row, and setCheck swaps in an array and rebinds all rows. Tick box clicks
 * are forwarded to the listener set by setmClick, using the row's position at click time.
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
import cm.clean.master.ram.speed.booster.model.apkFile;

import java.util.ArrayList;
import java.util.List;

public class installAppAdapter extends RecyclerView.Adapter<installAppAdapter.mViewHolder> {

    private List<apkFile> installApps = new ArrayList<>();
    private boolean[] check;
    private Context context;
    private OnItemClick mClick;
    /**
     * Keeps the caller's list and array by reference, so removals the caller makes are seen here;
     * check needs at least one slot per app.
     */
    public installAppAdapter(List<apkFile> installApps, boolean[] check, Context context) {
        this.installApps = installApps;
        this.check = check;
        this.context = context;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(context).inflate(R.layout.app_install_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, final int position) {
        // Reset on every bind so a recycled holder does not keep another row's tick.
        holder.checkBox.setChecked(check[position]);
        apkFile apkFile = installApps.get(position);
        holder.appName.setText(apkFile.getAppName());
        holder.appIcon.setImageDrawable(apkFile.getApkIcon());
        // Only the checkbox reports clicks to mClick, with the row's current position, which
        // changes without a new bind when a row above it is removed.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClick!=null)
                {
                    mClick.OnClick(v, holder.getAdapterPosition());
                }
            }
        });
        // The row itself gets an empty listener, so taps outside the tick box do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return installApps.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder
    {
        private TextView appName;
        private ImageView appIcon;
        private CheckBox checkBox;
        public mViewHolder(View itemView) {
            super(itemView);
            appName=itemView.findViewById(R.id.apk_name);
            appIcon=itemView.findViewById(R.id.apk_icon);
            checkBox=itemView.findViewById(R.id.checkBox);
        }
    }

    public void setmClick(OnItemClick mClick) {
        this.mClick = mClick;
    }

    /**
     * UninstallActivity passes back the same array after clearing it; the full rebind then shows
     * every row unticked.
     */
    public void setCheck(boolean[] check) {
        this.check=check;
        notifyDataSetChanged();
    }

    /**
     * Writes into the array the activity also holds, so both sides agree, then rebinds only that
     * row.
     */
    public void setCheckItem(int position,boolean isChecked) {
        check[position]=isChecked;
        notifyItemChanged(position);
    }

    public interface OnItemClick
    {
         void OnClick(View view,int position);
    }

}
