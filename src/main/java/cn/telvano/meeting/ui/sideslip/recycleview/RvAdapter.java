/*
 * Binds a list of strings to RecyclerView rows. Each row inflates item_rv_list, and its holder
 * caches the TextView that shows list.get(position).
 */
package cn.telvano.meeting.ui.sideslip.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvano.meeting.R;

import java.util.List;

/**
 * 列表适配器：每行显示一个字符串
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {

    private Context context;
    private List<String> list;

    public RvAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is stored by reference, so the row count and texts follow later changes to it;
        // the RecyclerView redraws only after a notify call.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_item.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding only sets text.
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
