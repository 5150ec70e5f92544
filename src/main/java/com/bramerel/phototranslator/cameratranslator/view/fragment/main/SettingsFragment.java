package com.bramerel.phototranslator.cameratranslator.view.fragment.main;

import androidx.fragment.app.Fragment;

// The settings pages have no content yet.
public class SettingsFragment extends Fragment {
}
