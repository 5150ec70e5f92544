/*
 * Shows the saved translation history as a vertical list, or an empty-state view with a link back
 * to translating when there is nothing saved. Views are looked up in onViewCreated, which also
 * fetches the shared HistoryHelper; onResume then reloads every entry from it, so the helper must
 * be set before the first resume. One static instance is handed out by getInstance and cleared in
 * onDestroy. Tapping the empty-state text casts the host to MainActivity and turns its pager.
 */
package com.bramerel.phototranslator.cameratranslator.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.adapter.RVHistoryAdapter;
import com.bramerel.phototranslator.cameratranslator.controller.database.HistoryHelper;
import com.bramerel.phototranslator.cameratranslator.model.History;
import com.bramerel.phototranslator.cameratranslator.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it outlives calls to getInstance and is only reset when this instance is
     * destroyed.
     */
    private static HistoryFragment fragment;
    private TextView tvLetTrans;
    private View vgEmpty;
    private RecyclerView rvHistory;
    private ArrayList<History> listTrans;
    private HistoryHelper helper;

    /**
     * Until that fragment is destroyed, every call after the first returns the same instance,
     * with an empty arguments bundle.
     */
    public static HistoryFragment getInstance() {
        if (fragment == null) {
            fragment = new HistoryFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        helper = HistoryHelper.getInstance(getActivity());
    }

    private void initView(View view) {
        vgEmpty = view.findViewById(R.id.v_empty);
        tvLetTrans = view.findViewById(R.id.tvLetTrans);
        tvLetTrans.setOnClickListener(this);
        rvHistory = view.findViewById(R.id.rv_history);
        // Lets the RecyclerView skip re-measuring itself when items change, since its size comes
        // from the layout rather than its content.
        rvHistory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvHistory.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Reloaded on every resume, so entries saved since the fragment was last shown appear when
        // it comes back.
        listTrans = helper.getAll();
        if (listTrans.size() <= 0) {
            vgEmpty.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.GONE);
        } else {
            // Newest entries first
            Collections.reverse(listTrans);
            vgEmpty.setVisibility(View.GONE);
            rvHistory.setVisibility(View.VISIBLE);
            // A fresh adapter is built and attached on each resume rather than updating the
            // previous one.
            RVHistoryAdapter rvHistoryAdapter = new RVHistoryAdapter(getActivity(), this, listTrans);
            rvHistory.setAdapter(rvHistoryAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees this fragment and its views; the next getInstance makes a new one
        fragment = null;
    }

    @Override
    public void onClick(View v) {
        // Any other view id reaching this listener is ignored.
        if (v.getId() == R.id.tvLetTrans) {
            letTrans();
        }
    }

    // Switches the main pager back to the first (translate) page
    private void letTrans() {
        ((MainActivity) getActivity()).viewPager.setCurrentItem(0);
    }
}
