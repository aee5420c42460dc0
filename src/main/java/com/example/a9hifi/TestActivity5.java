/*
 * Shows a screen with start and stop buttons bound from its layout. It declares a VideoCapture
 * field that this code never assigns and no click handlers.
 */
package com.example.a9hifi;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.VideoCapture;

public class TestActivity5 extends AppCompatActivity {

    public Button startButton, stopButton;

    public VideoCapture videoCapture;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test5);

        startButton = findViewById(R.id.start_btn);
        stopButton = findViewById(R.id.stop_btn);


    }
}
