package com.talvalia.myphototranslates.image;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvalia.myphototranslates.R;

import java.io.File;
import java.util.List;

/**
 * 相册图片网格
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Activity activity;
    private List<ImageContent.Image> list;
    private OnImageItemClickListener onImageItemClickListener;

    public ImageAdapter(Activity activity, List<ImageContent.Image> list) {
        this.activity = activity;
        this.list = list;
    }

    /** 换成新的图片列表并刷新 **/
    public void taggle(List<ImageContent.Image> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(activity).load(new File(list.get(position).path)).into(holder.item_image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;

        ViewHolder(View view) {
            super(view);
            item_image = view.findViewById(R.id.item_image);
        }
    }

    public interface OnImageItemClickListener {
        void onItemClick(int position);
    }
}
