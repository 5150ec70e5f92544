/*
 * Lists the files under the external storage root whose absolute path ends with the suffix given
 * at creation, and opens PDFs so the host activity can return an image. Once the view exists, init
 * binds the list and empty-state views, then initData starts a LoadFile task on the thread pool.
 * The task walks the directory tree into a list in the background, then shows either an adapter
 * over that list or the empty layout. A tapped PDF opens PDFViewActivity with request code 5, and
 * its reply decides the host activity's result before it finishes.
 */
package com.bramerel.phototranslator.cameratranslator.view.fragment.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.adapter.RVFileAdapter;
import com.bramerel.phototranslator.cameratranslator.model.MyFile;
import com.bramerel.phototranslator.cameratranslator.view.activity.file.PDFViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {

    private RecyclerView rvFile;
    private List<MyFile> list = new ArrayList<>();
    private RelativeLayout rlEmpty;
    private String pattern = "";
    private LoadFile loadFile;

    /**
     * Puts the suffix in the arguments bundle, so it survives the system recreating the fragment
     * and is read back in onCreate.
     */
    public static FileFragment getInstance(String pattern){
        FileFragment fragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pattern",pattern);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built by getInstance, which sets the arguments read
        // here.
        pattern = getArguments().getString("pattern");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the scan starts, since the task's post step writes to rvFile
        // and rlEmpty.
        init(view);
        initData();
    }

    private void init(View view){
        list = new ArrayList<>();
        rvFile = view.findViewById(R.id.rv_file);
        rvFile.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFile.setLayoutManager(linearLayoutManager);

        rlEmpty = view.findViewById(R.id.rl_empty);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The scan's dialog belongs to this activity's window, so it closes with the view
        loadFile.cancel(true);
        loadFile.pd.dismiss();
        super.onDestroyView();
    }

    private void initData(){
        loadFile = new LoadFile(getActivity());
        // Runs on the shared thread pool rather than the default serial executor, so this scan
        // does not queue behind other AsyncTasks.
        loadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Depth-first: each subdirectory is entered as it is met, unless its path contains
     * VideoDownloader. Any exception, including a null listing for an unreadable folder, ends only
     * that folder's loop; files already added stay.
     */
    private void walkdir(File dir, List<MyFile> list) {
        try {
            for (File f : dir.listFiles()) {
                if (f.isDirectory() && !f.getAbsolutePath().contains("VideoDownloader")) {
                    walkdir(f, list);
                }

                // For example, /sdcard/a/b.pdf with suffix .pdf is recorded with its name, path
                // and length in bytes.
                if (f.isFile() && f.getAbsolutePath().endsWith(pattern)) {
                    String fileName = f.getName();
                    String path = f.getPath();
                    long size = f.length();
                    list.add(new MyFile(fileName, path, size));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickItem(MyFile item){
        // The file type is compared in lower case, so .PDF also opens the viewer.
        if (item.getFileType().toLowerCase().equals(".pdf")){
            openPDF(item.getPath());
        } else if (item.getFileType().toLowerCase().equals(".doc")){

        } else if (item.getFileType().toLowerCase().equals(".docx")){

        }

    }

    private void openPDF(String path){
        Intent intent = new Intent(getActivity(), PDFViewActivity.class);
        intent.putExtra("key_pdf_file_path",path);
        // Request code 5 is what onActivityResult checks to recognise the viewer's reply.
        startActivityForResult(intent,5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply is handled; any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5){
                try {
                    // After a successful reply, the host activity always finishes. If the image
                    // file exists, it finishes with the path as its OK result. Otherwise it sets
                    // no result here, including when a missing extra makes this lookup throw.
                    String imagePath = data.getStringExtra("key_pdf_out_image");
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()){
                        Intent intent = new Intent();
                        intent.putExtra("key_pdf_out_image", imagePath);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                } catch (Exception e){
                    getActivity().finish();
                }

            }
        }
    }

    /**
     * The dialog is built in the constructor, so onDestroyView can reach it through the task.
     */
    private class LoadFile extends AsyncTask<Void,Void,Void> {

        private Context context;
        private ProgressDialog pd;
        // Each scan fills its own list, so a scan left over from an old view adds nothing here
        private List<MyFile> found = list;

        public LoadFile(Context context) {
            this.context = context;
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            pd.show();
            pd.setTitle("Please wait");
            // Not cancelable by the user; only onPostExecute or onDestroyView closes it.
            pd.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String externalStorage = Environment.getExternalStorageDirectory().toString(); // get path root sdcard
            File file = new File(externalStorage);
            // Runs off the main thread; it only adds to the list and touches no views.
            walkdir(file, found);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();
            // The fragment's current list field is the same list the scan filled, since init
            // replaced it before this task was built.
            if (list != null && list.size() > 0){
                rlEmpty.setVisibility(View.GONE);
                rvFile.setVisibility(View.VISIBLE);
                RVFileAdapter rvFileAdapter = new RVFileAdapter(FileFragment.this,list);
                rvFile.setAdapter(rvFileAdapter);
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                rvFile.setVisibility(View.GONE);
            }
            super.onPostExecute(aVoid);
        }
    }
}
