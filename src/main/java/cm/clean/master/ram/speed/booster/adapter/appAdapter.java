/*
 * Binds a list of apkFile entries to rows showing a name, an icon and a memory label, plus a tick
 * box and an install button. The tick states live in a boolean array shared with the caller by
 * reference. onBindViewHolder reads that array, setCheckItem writes one slot and rebinds that row,
 * and setCheck swaps in a new array and rebinds all rows. Tick box clicks go to the listener set
 * by setmClick, and the install button asks the system to open the row's file as an Android
 * package archive.
 */
package cm.clean.master.ram.speed.booster.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.model.apkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class appAdapter extends RecyclerView.Adapter<appAdapter.mViewHolder> {

    private List<apkFile> apks = new ArrayList<>();
    private boolean[] check;
    private Context context;
    private OnItemClick mClick;
    /**
     * Keeps the caller's list and array, not copies. check needs at least one slot per apk, since
     * each bind reads check[position].
     */
    public appAdapter(List<apkFile> apks, boolean[] check, Context context) {
        this.apks = apks;
        this.check = check;
        this.context = context;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(context).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, final int position) {
        // Reset from check on every bind, because a recycled holder still shows its previous row's
        // tick.
        holder.checkBox.setChecked(check[position]);
        apkFile apk = apks.get(position);
        holder.app_name.setText(apk.getAppName());
        holder.app_icon.setImageDrawable(apk.getApkIcon());
        holder.memory.setText(apk.getAppMemory());
        holder.install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read at click time from apks, using the position this row was bound
                // at.
                String fileName=apks.get(position).getFilePath();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a file Uri and the package-archive MIME type asks the system
                // installer to open the file.
                intent.setDataAndType(Uri.fromFile(new File(fileName)),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click only toggles the box on screen; check itself
                // changes only through setCheckItem or setCheck.
                if(mClick!=null)
                {
                    mClick.OnClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apks.size();
    }

   class mViewHolder extends RecyclerView.ViewHolder
    {
        private TextView app_name;
        private ImageView app_icon;
        private TextView memory;
        private CheckBox checkBox;
        private Button install;
        public mViewHolder(View itemView) {
            super(itemView);
            app_name=itemView.findViewById(R.id.apk_name);
            app_icon=itemView.findViewById(R.id.apk_icon);
            memory=itemView.findViewById(R.id.memory);
            checkBox=itemView.findViewById(R.id.checkBox);
            install=itemView.findViewById(R.id.install);
        }
    }

    public void setmClick(OnItemClick mClick) {
        this.mClick = mClick;
    }

    public void setCheck(boolean[] check) {
        this.check=check;
        notifyDataSetChanged();
    }

    /**
     * Writes into the shared array, so the caller sees the change too, then rebinds only that row.
     */
    public void setCheckItem(int position,boolean isChecked) {
        check[position]=isChecked;
        notifyItemChanged(position);
    }

    public interface OnItemClick
    {
        public void OnClick(View view,int position);
    }

}
