/*
 * Shows PlayerInfo entries as list rows with a label and a fixed-size icon, reading items from the
 * list given to the constructor.
 */
package app.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp2.start.and.play.music.player.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerListAdapter  extends ArrayAdapter {
    private Context context;
    /**
     * Replaced by the constructor's list, the same object handed to ArrayAdapter, so getItem and
     * getCount read it directly.
     */
    private List players=new ArrayList();
    /**
     * Hold only the views of the row most recently bound; they are reassigned on every getView
     * call.
     */
    private ImageView iconView;
    private TextView nameView;

    public PlayerListAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.context=context;
        this.players=objects;
    }

    @Override
    public PlayerInfo getItem(int position) {
        return (PlayerInfo) players.get(position);
    }

    @Override
    public int getCount() {
        return  players.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only a null convertView inflates player_listitem.
        if(convertView==null) {
            convertView =  ((LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.player_listitem,parent,false);
        }
        PlayerInfo item=getItem(position);
        iconView=(ImageView)convertView.findViewById(R.id.player_icon);
        nameView=(TextView)convertView.findViewById(R.id.playername);
        nameView.setText(item.label);
        // Icons are forced to a 50 dp square: at density 2.0 that is 100 by 100 pixels, truncated
        // to an int.
        float dpi=context.getResources().getDisplayMetrics().density;
        int dim=(int)(dpi*50);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dim,dim);
        iconView.setLayoutParams(param);
        iconView.setImageDrawable(item.icon);
        return convertView;
    }
}
