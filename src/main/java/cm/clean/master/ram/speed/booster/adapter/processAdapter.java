/*
 * Binds a list of process entries to rows showing a name, an icon and a tick box. Each row's tick
 * is derived on every bind from whether its process is in unchecked, so there is no separate state
 * array, and the processes list itself is never changed here. A tick change updates unchecked and
 * then reports to the listener set by setmOnItemClickListener, using the row's position at the
 * time of the change.
 */
package cm.clean.master.ram.speed.booster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.model.process;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for processes. Every row starts ticked; the rows the user unticked are kept in unchecked,
 * and changes are reported outward.
 */
public class processAdapter extends RecyclerView.Adapter<processAdapter.mViewHolder> {

    private List<process> processes=new ArrayList<>();
    /**
     * Membership is tested with contains and changed with add and remove, so it follows the equals
     * of process.
     */
    private List<process> unchecked=new ArrayList<>();
    private Context context;
    private OnItemClick mOnItemClickListener;
    /**
     * Keeps the caller's list by reference.
     */
    public processAdapter(List<process> processes, Context context) {
        this.processes = processes;
        this.context = context;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new mViewHolder(LayoutInflater.from(context).inflate(R.layout.process_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder,final int position) {
       holder.apkName.setText(processes.get(position).getProcessName());
       holder.appIcon.setImageDrawable(processes.get(position).getProcessIcon());
       // The recycled holder's old listener is dropped first, so this reset reports nothing.
       holder.checkBox.setOnCheckedChangeListener(null);
       // Ticked unless the process is in unchecked. For example, after row 2 is unticked, scrolled
       // away and bound again, it shows unticked.
       holder.checkBox.setChecked(!unchecked.contains(processes.get(position)));
       holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the holder's position at the moment of the change, not the position the row
                // was bound at.
                int current = holder.getAdapterPosition();
                process p = processes.get(current);
                // The listener fires only on a real change and is detached during the bind reset,
                // so each user untick adds the process once and each retick removes one equal
                // entry.
                if (isChecked) unchecked.remove(p); else unchecked.add(p);
                if(mOnItemClickListener!=null)
                {
                    // Passes the checkbox, the row's current position and the new state.
                    mOnItemClickListener.OnItemClickListener(holder.checkBox,current,isChecked);
                }
           }
       });

    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder
    {
       private TextView apkName;
       private ImageView appIcon;
       private CheckBox checkBox;
        public mViewHolder(View itemView) {
            super(itemView);
            apkName=itemView.findViewById(R.id.apk_name);
            appIcon=itemView.findViewById(R.id.apk_icon);
            checkBox=itemView.findViewById(R.id.checkBox);
        }
    }

    public void setmOnItemClickListener(OnItemClick mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the checkbox view, the row's position and the new tick state.
     */
    public interface OnItemClick{
        public void OnItemClickListener(View view,int position,boolean isChecked);
    }
}
