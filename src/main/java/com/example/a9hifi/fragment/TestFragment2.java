/*
 * Shows a text field with a face button and a submit button, and embeds a PanelFragment as a child
 * fragment found by its container id. The face button makes the air layout visible and asks the
 * panel to show itself. This fragment also acts as the panel's callback and hands it the EditText
 * through getInputField.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.a9hifi.R;

import java.io.File;

public class TestFragment2 extends Fragment implements PanelFragment.InputPanelCallback {

    private EditText contentEdit;
    private ImageView submitButton,faceButton;
    private PanelFragment panelFragment;
    private FrameLayout airLayout;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentEdit = view.findViewById(R.id.edit_content);
        faceButton = view.findViewById(R.id.btn_face);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields are assigned at the end of onViewCreated, after this listener is
                // set; that works because they are read only when the button is tapped.
                airLayout.setVisibility(View.VISIBLE);
                panelFragment.showPanel();
            }
        });
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString();
            }
        });
        // The cast requires the fragment in frag_panel to be a PanelFragment, and registering this
        // as its listener lets the panel reach the input field.
        panelFragment = (PanelFragment) getChildFragmentManager().findFragmentById(R.id.frag_panel);
        panelFragment.setListener(this);
        airLayout = view.findViewById(R.id.airLayout);
    }

    @Override
    public EditText getInputField() {
        // Returns the same EditText the submit handler reads from, so the panel and the submit
        // button work on one field.
        return contentEdit;
    }
    @Override
    public void sendMedia(File media, long duration) {
    }
}
