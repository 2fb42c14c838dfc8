// Stand-in for mva2 (MultiViewAdapter, not served) ItemViewHolder, under the short name the app uses.
package mva2.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c extends RecyclerView.ViewHolder {
    public c(View itemView) {
        super(itemView);
    }
}
