package app.fax.listener;

import android.view.View;

public class ListItemClickListener implements View.OnClickListener {
    public final HistoryAdapter owner;
    public final int position ;

    public ListItemClickListener(HistoryAdapter owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignored while no listener is set; otherwise the bind-time position is passed to onOpen.
        if(owner.listener != null) {
            owner.listener.onOpen(position);
        }
    }
}
