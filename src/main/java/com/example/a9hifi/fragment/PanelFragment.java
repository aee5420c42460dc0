/*
 * Hosts a face panel for a chat input: a ViewPager with one tab per face group, where each page is
 * a grid of faces. The host supplies an InputPanelCallback through setListener. Face taps insert
 * into its input field and the backspace button sends that field a delete key; both do nothing
 * while no listener is set. The panel is wired in onViewCreated, so showPanel works only once the
 * view exists.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.a9hifi.R;
import com.example.a9hifi.adapter.FaceAdpter;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.google.android.material.tabs.TabLayout;

import app.media.FaceRepository;
import app.util.DisplayUtils2;

import java.io.File;
import java.util.List;

public class PanelFragment extends Fragment {
    private View facePanel;
    private InputPanelCallback listener;
    private View toolbarView;

    /**
     * Implemented by the host; getInputField is the target of both face inserts and delete key
     * presses.
     */
    public interface InputPanelCallback {
        EditText getInputField();
        void sendMedia(File file, long duration);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFacePanel(view);
    }

    public void setListener(InputPanelCallback listener) {
        this.listener = listener;
    }

    private void initFacePanel(View view) {
        facePanel = view.findViewById(R.id.lay_panel_face);
        View backspace = facePanel.findViewById(R.id.im_backspace);

        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // send a soft keyboard delete key press to the input field
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    // An EditText handles KEYCODE_DEL the way it handles the soft keyboard's
                    // delete key, removing the selection or the character before the cursor.
                    listener.getInputField().dispatchKeyEvent(event);
                }
            }
        });

        TabLayout tabLayout = facePanel.findViewById(R.id.tab);
        ViewPager pager = facePanel.findViewById(R.id.pager);
        tabLayout.setupWithViewPager(pager);
        // The column count is the screen width divided by 48dp, rounded down. Example: 1080 px at
        // density 3 gives 1080 / 144 = 7 columns.
        final int spanCount = DisplayUtils2.screenWidth() / DisplayUtils2.dpToPx(48);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count and the page titles re-read FaceRepository's groups on every call, so
                // the pages follow whatever list it returns.
                return FaceRepository.getFaceGroups(getContext()).size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page's key is its grid view itself, so a match is decided by identity.
                return view == o;
            }

            @Override
            public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView faceGrid = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.lay_face_content, container, false);
                faceGrid.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                List<FaceRepository.Face> faceList = FaceRepository.getFaceGroups(getContext()).get(position).faces;
                faceGrid.setAdapter(new FaceAdpter(faceList, new RecyclerAdapter.ClickListenerAdapter<FaceRepository.Face>() {
                    @Override
                    public void onItemClick(RecyclerAdapter.ViewHolder holder, FaceRepository.Face data) {
                        if (listener == null) {
                            return;
                        }

                        EditText editText = listener.getInputField();
                        // Faces are drawn 2dp larger than the input's text. Example: 42 px text at
                        // density 3 gives 48 px.
                        float size = editText.getTextSize() + DisplayUtils2.dpToPx(2.0f);
                        // The face goes straight into the field's Editable, so the text changes in
                        // place.
                        FaceRepository.insertFace(getContext(), editText.getText(), data, (int) size);
                    }
                }));
                // The grid is added to the container and returned as its own key, and destroyItem
                // removes that same view.
                container.addView(faceGrid);
                return faceGrid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return FaceRepository.getFaceGroups(getContext()).get(position).title;
            }
        });
    }

    /**
     * Needs onViewCreated to have run first, because facePanel is set there.
     */
    public void showPanel() {
        facePanel.setVisibility(View.VISIBLE);
    }
}
