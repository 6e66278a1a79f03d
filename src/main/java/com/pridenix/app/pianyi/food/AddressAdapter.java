/*
 * Binds a list of address strings to rows and lets a tap on a row delete that address. Deletion
 * changes both the in-memory list and the shared preferences, where addresses live in five fixed
 * slots "addrs0" to "addrs4" and their count is stored under "addressNum". After a delete, the
 * later slots are shifted down one place, the last slot is cleared and the list is redrawn.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public  class AddressAdapter extends BaseAdapter {
    /**
     * The caller's list passed to setList is used by reference, so deletes made here also change
     * the caller's list.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;
    
    public AddressAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder vh;
        // The holder is built only when a fresh row is inflated; recycled rows bring their holder
        // back through the view tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.addr_list, null);
            vh = new ViewHolder();
                vh.text = (TextView)v.findViewById(R.id.addr_text);
                vh.rel = (RelativeLayout)v.findViewById(R.id.addr_rel);
                vh.image = (ImageView)v.findViewById(R.id.addr_delete);
            v.setTag(vh);
        } else {
            v = convertView;
        }
            vh = (ViewHolder)v.getTag();
            vh.text.setText(list.get(position));
            // The click target is the whole row layout, and the captured position is the row's
            // position at bind time.
            vh.rel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The list is shrunk first so that the count saved to "addressNum" just below
					// is already the new, smaller size.
					list.remove(position);				
					SharedPreferenceUtil.removeString(context, "addrs"+position);
					SharedPreferenceUtil.saveInt(context, "addressNum", list.size());
					// 将后面保存的地址依次前移一位
					for (int j = (position+1); j < 5; j++) {
						String str = SharedPreferenceUtil.getString(context, "addrs"+j);
						SharedPreferenceUtil.saveString(context, "addrs"+(j-1), str);
					}
					SharedPreferenceUtil.removeString(context, "addrs4");
					notifyDataSetChanged();
				}
			});
            
            
            
        return v;
    }

    class ViewHolder {
        private TextView text;
        private RelativeLayout rel;
        private ImageView image;
    }

}
