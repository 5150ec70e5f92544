/*
 * Binds a list of MyFile entries to RecyclerView rows, inflating one row layout per item. A tap on
 * a row is passed back to the owning FileFragment through clickItem. Each row shows an icon picked
 * from the file's extension, the file name and its size in kilobytes.
 */
package com.bramerel.phototranslator.cameratranslator.controller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.model.MyFile;
import com.bramerel.phototranslator.cameratranslator.view.fragment.file.FileFragment;

import java.util.List;

public class RVFileAdapter extends RecyclerView.Adapter<RVFileAdapter.ViewHolder> {

    private FileFragment fragment;
    private List<MyFile> list;

    public RVFileAdapter(FileFragment fragment, List<MyFile> list) {
        this.fragment = fragment;
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llClick;
        public ImageView ivThumb;
        public TextView tvName, tvSize;

        public ViewHolder(View v) {
            super(v);
            llClick = v.findViewById(R.id.ll_click);
            ivThumb = v.findViewById(R.id.iv_thumb);
            tvName = v.findViewById(R.id.tv_name);
            tvSize = v.findViewById(R.id.tv_size);
        }
    }

    @Override
    public RVFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recycler_file, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final MyFile item = list.get(position);
        // The listener captures the final item bound at this position, so a reused holder gets a
        // new listener that reports the current item.
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.clickItem(item);
            }
        });

        // Extensions are compared after lowercasing, so ".PDF" matches too, and any extension
        // other than pdf, doc or docx sets no icon here.
        if (item.getFileType().toLowerCase().equals(".pdf")) {
            holder.ivThumb.setImageResource(R.drawable.ic_file_pdf);
        } else if (item.getFileType().toLowerCase().equals(".doc")
                || item.getFileType().toLowerCase().equals(".docx")) {
            holder.ivThumb.setImageResource(R.drawable.ic_file_doc);
        }
        holder.tvName.setText(item.getName());
        // Size is divided by 1024 with integer division, so 1536 bytes shows as "1 KB" and
        // anything under 1024 bytes shows as "0 KB".
        holder.tvSize.setText(item.getSize()/1024L +" KB");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
