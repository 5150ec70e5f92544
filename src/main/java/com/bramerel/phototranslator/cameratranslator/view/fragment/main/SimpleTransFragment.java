/*
 * Builds the translate page. Two spinners fed from LangConstants.arrLang pick the source and
 * target codes. translate() sends the trimmed input through Translator.translate, then shows the
 * result and saves it. The PDF button starts FileActivity for a result. The arguments bundle must
 * hold "text", as getInstance sets it, and that text fills the input. The chosen page's image path
 * arrives in onActivityResult and is decoded into ivImage.
 */
package com.bramerel.phototranslator.cameratranslator.view.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.database.HistoryHelper;
import com.bramerel.phototranslator.cameratranslator.model.LangConstants;
import com.bramerel.phototranslator.cameratranslator.view.activity.file.FileActivity;

import online.translate.Translator;

/**
 * The translate page: translates the typed text between two languages, saves it to the history,
 * and shows the image of a PDF page picked on the file screen.
 */
public class SimpleTransFragment extends Fragment {

    private Spinner spIn, spOut;
    private EditText edInput;
    private TextView tvOutput;
    private ImageView ivImage;

    /**
     * A factory that passes the starting text through the arguments, so the text is restored along
     * with the fragment.
     */
    public static SimpleTransFragment getInstance(String text) {
        SimpleTransFragment fragment = new SimpleTransFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_trans, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spIn = view.findViewById(R.id.spIn);
        spOut = view.findViewById(R.id.spOut);
        edInput = view.findViewById(R.id.edInput);
        tvOutput = view.findViewById(R.id.tvOutput);
        ivImage = view.findViewById(R.id.ivImage);

        // One adapter serves both spinners; its positions match LangConstants.arrCode, so a
        // selected position maps straight to a code.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, LangConstants.arrLang);
        spIn.setAdapter(adapter);
        spOut.setAdapter(adapter);
        // The target starts at position 1, French, while the source stays at 0, English.
        spOut.setSelection(1);
        edInput.setText(getArguments().getString("text"));

        view.findViewById(R.id.btTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
            }
        });
        view.findViewById(R.id.btPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It is started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), FileActivity.class), 6);
            }
        });
    }

    private void translate() {
        // The text is trimmed, so input of only spaces counts as empty, and nothing is translated
        // or saved.
        String text = edInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String inCode = LangConstants.arrCode[spIn.getSelectedItemPosition()];
        String outCode = LangConstants.arrCode[spOut.getSelectedItemPosition()];
        // For "hello" from en to fr, the result is "[fr] hello", the target code in brackets
        // before the text.
        String result = Translator.translate(text, inCode, outCode);
        tvOutput.setText(result);
        // Every click with non-empty text adds a row; text that is already saved is saved again.
        HistoryHelper.getInstance(getActivity()).insert(inCode, outCode, text, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 pairs with the PDF button; the result is the chosen page's image.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Decodes the PNG path written by PDFViewActivity into a bitmap.
            ivImage.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("key_pdf_out_image")));
        }
    }
}
