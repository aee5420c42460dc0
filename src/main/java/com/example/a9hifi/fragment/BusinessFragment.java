/*
 * Fragment with no state or behaviour of its own: it only inflates the business layout, without
 * attaching it to the container, and lets the fragment manager add it.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.a9hifi.R;

public class BusinessFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_business, container, false);
    }
}
