package com.talvalia.myphototranslates.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talvalia.myphototranslates.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表适配器
 */
public class NoteAdapter extends BaseAdapter {
    private Context context;
    private List<Note> list;        //页面传入的全部文档
    private List<Note> showList;    //当前显示的文档
    private String key = "";        //当前搜索词
    private Filter filter;

    public NoteAdapter(Context context, List<Note> list) {
        this.context = context;
        this.list = list;
        this.showList = list;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_note_title);
            holder.tv_content = convertView.findViewById(R.id.tv_note_content);
            holder.tv_time = convertView.findViewById(R.id.tv_note_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Note note = showList.get(position);
        holder.tv_title.setText(note.getTitle());
        holder.tv_content.setText(note.getContent());
        holder.tv_time.setText(note.getTime());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        //页面重新装入列表后，按当前搜索词重新筛选
        showList = pick(key);
        super.notifyDataSetChanged();
    }

    //按标题或内容筛选，不分大小写；空搜索词显示全部
    private List<Note> pick(String key) {
        if (key.length() == 0) {
            return list;
        }
        String k = key.toLowerCase();
        List<Note> result = new ArrayList<Note>();
        for (Note note : list) {
            if (has(note.getTitle(), k) || has(note.getContent(), k)) {
                result.add(note);
            }
        }
        return result;
    }

    private boolean has(String text, String k) {
        return text != null && text.toLowerCase().contains(k);
    }

    //搜索
    public Filter getFilter1() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    //筛选在主线程的 publishResults 中进行，这里不读列表
                    return new FilterResults();
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    key = constraint == null ? "" : constraint.toString();
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }
}
