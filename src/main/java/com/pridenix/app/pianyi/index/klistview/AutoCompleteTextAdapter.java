package com.pridenix.app.pianyi.index.klistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.http.NameValuePair;

/**
 * Adapter for an AutoCompleteTextView. It shows the values of name/value pairs, and on selection
 * it reports the matching pair's name and value.
 */
public class AutoCompleteTextAdapter extends BaseAdapter implements Filterable,AdapterView.OnItemClickListener{
	
	private Context mContext;
	private List<String> dataList;
	private List<NameValuePair> mNameValuePairsData;
	private BaseFilter mFilter;
	private IAutoCompleteTextOnClickListener listener;
	
	public AutoCompleteTextAdapter(Context context){
		
		this.mContext = context;
		
	}
	
	public void setIAutoCompleteTextOnClick(IAutoCompleteTextOnClickListener l){
		
		listener = l;
	}
	
	/**
	 * Call this before getFilter() is first used. BaseFilter copies dataList when it is created,
	 * and it is created only once. Also registers this adapter as the view's item click listener.
	 */
	public void setAdapterData(List<NameValuePair> list,AutoCompleteTextView autoCompleteTextView){
		
		mNameValuePairsData = list;
		dataList = new ArrayList<String>();
		autoCompleteTextView.setOnItemClickListener(this);
		for(NameValuePair nameValuePairs : list){
			dataList.add(nameValuePairs.getValue());
		}
	}

	@Override
	public int getCount() {
		return dataList != null && dataList.size() > 0 ?
				dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_text, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.search_item);
		textView.setText(getItem(position).toString());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		
		if(mFilter == null)
			mFilter = new BaseFilter();
		return mFilter;
	}
	
	class BaseFilter extends Filter{

		/**
		 * Snapshot taken when the filter is built. Every filtering pass runs against this copy,
		 * not against the current dataList.
		 */
		private List<String> mOriginalValues = new ArrayList<String>(dataList);
		private List<String> mFilterResult = new ArrayList<String>();
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A new list instance is built for every pass and is handed out as results.values,
			// so dataList ends up pointing at it.
			mFilterResult = new ArrayList<String>();
			// A single lowercase letter matches against the pinyin of each value's first
			// character, e.g. "b" matches when any of its readings starts with "b", so both "c"
			// and "z" match 重庆. Any other input must equal that first character exactly.
			if(isLetter(constraint)){
				for(String value : mOriginalValues){
					//将第一个汉字转换为汉音拼音
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(value.charAt(0));
					StringBuffer buff = new StringBuffer();
					for(int i = 0; i < pinyin.length; i ++){
						buff.append(" ").append(pinyin[i]);
					}
					String s = buff.toString();
					if(s.contains(" " + constraint)){
						mFilterResult.add(value);
					}
					
				}
			}else{
				for(String value : mOriginalValues){
					//非字母,直接按照第一个汉字来匹配
					if(String.valueOf(value.charAt(0)).equals(String.valueOf(constraint))){
						mFilterResult.add(value);
					}
				}
			}
			filterResults.values = mFilterResult;
			filterResults.count = mFilterResult.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			dataList = (List<String>) results.values;
			// An empty result invalidates the adapter so the dropdown drops its rows.
			if(results.count > 0){
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
		
		//匹配是否为字母
		private boolean isLetter(CharSequence constraint){
			
			// True only when the constraint is exactly one character from 'a' (97) to 'z' (122).
			// Uppercase or longer input takes the exact-character branch.
			for(int i = 97; i <= 122 ; i++){
				if(String.valueOf((char)i).equals(String.valueOf(constraint)))
					return true;
			}
			return false;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Finds the pair by its display value, so with duplicate values the first pair wins. The
		// listener must be set before any selection.
		String cityName = dataList.get(position);
		for(NameValuePair nameValuePair : mNameValuePairsData){
			if(cityName.equals(nameValuePair.getValue())){
				listener.onSelected(nameValuePair.getName(),nameValuePair.getValue());
				break;
			}
		}
		
	}
	
	public interface IAutoCompleteTextOnClickListener{

		void onSelected(String name,String value);
	}

}
