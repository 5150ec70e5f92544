/*
 * Shows saved translation history entries in a RecyclerView. Each row holds the source and target
 * language names and flags, the source text and the translated text. Buttons on each row delete
 * the entry after a yes/no dialog, speak the translation through SpeechAsync, copy it to the
 * clipboard or share it as plain text. Deletion goes through HistoryHelper first, and the
 * in-memory list changes only when that reports success. Once the list is empty, the owning
 * HistoryFragment gets onResume called.
 */
package com.bramerel.phototranslator.cameratranslator.controller.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.async.SpeechAsync;
import com.bramerel.phototranslator.cameratranslator.controller.database.HistoryHelper;
import com.bramerel.phototranslator.cameratranslator.model.History;
import com.bramerel.phototranslator.cameratranslator.model.LangConstants;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.HistoryFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class RVHistoryAdapter extends RecyclerView.Adapter<RVHistoryAdapter.ViewHolder> {

    /**
     * Used to build dialogs and toasts, look up the clipboard service and start the share chooser.
     */
    private Context context;
    private HistoryFragment fragment;
    /**
     * This is the same list shown on screen, and delete removes entries from it directly.
     */
    private ArrayList<History> list;

    public RVHistoryAdapter(Context context, HistoryFragment fragment, ArrayList<History> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLang,tvLangR,tvSource, tvResult;
        public ImageView ivFlag,ivFlagR,ivDelete,ivVolume,ivCopy,ivShare;

        public ViewHolder(View v) {
            super(v);
            tvLang = v.findViewById(R.id.tvLang);
            tvLangR = v.findViewById(R.id.tvLangR);
            ivFlag = v.findViewById(R.id.ivFlag);
            ivFlagR = v.findViewById(R.id.ivFlagR);
            ivDelete = v.findViewById(R.id.ivDelete);
            ivVolume = v.findViewById(R.id.ivVolume);
            ivCopy = v.findViewById(R.id.ivCopy);
            ivShare = v.findViewById(R.id.ivShare);
            tvSource = v.findViewById(R.id.tvSource);
            tvResult = v.findViewById(R.id.tvResult);
        }
    }

    @Override
    public RVHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recycler_history, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final History history = list.get(position);

        // Each language code is looked up by its position in LangConstants.arrCode, and that same
        // index selects the flag from arrFlag and the name from arrLang, so the three arrays must
        // stay parallel.
        int inIndex = Arrays.asList(LangConstants.arrCode).indexOf(history.getInCode());
        int outIndex = Arrays.asList(LangConstants.arrCode).indexOf(history.getOutCode());

        holder.ivFlag.setImageResource(LangConstants.arrFlag[inIndex]);
        holder.ivFlagR.setImageResource(LangConstants.arrFlag[outIndex]);

        holder.tvLang.setText(LangConstants.arrLang[inIndex]);
        holder.tvLangR.setText(LangConstants.arrLang[outIndex]);

        holder.tvSource.setText(history.getInText());
        holder.tvResult.setText(history.getOutText());

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both buttons: the which argument tells positive from
                // negative, and in either case the dialog is dismissed.
                DialogInterface.OnClickListener dialogClickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        delete(history);
                                        dialog.dismiss();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete it?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        holder.ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the translated text in the output language on the shared thread pool, so
                // several speech tasks can run at once instead of queueing on the default serial
                // executor.
                SpeechAsync speechAsync = new SpeechAsync(context,history.getOutText(),history.getOutCode());
                speechAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label and the toast text both use the copied string resource.
                ClipData clip = ClipData.newPlainText(context.getString(R.string.copied), history.getOutText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, history.getOutText());
                sendIntent.setType("text/plain");
                // Wraps the send intent in a chooser so the user picks the target app, with a
                // title made of the share_app string plus an ellipsis.
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_app) + "..."));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private void delete(History history){
        // The database delete runs first. When it reports failure, the row stays in the list and a
        // cannot_delete toast is shown instead.
        boolean deleted = HistoryHelper.getInstance(context).delete(history);
        if (deleted){
            // Removes the same instance that was bound to this row, then notifyDataSetChanged
            // redraws all rows instead of animating a single removal.
            list.remove(history);
            notifyDataSetChanged();
            if (list.size() <= 0){
                // When the last entry is gone, the owning fragment's onResume is invoked directly.
                fragment.onResume();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
        }
    }

    private void delete() {
    }
}
