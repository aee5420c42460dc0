/*
 * A test screen whose four buttons all share one click handler that branches on the clicked view's
 * id. Two buttons start and stop a Lottie gift animation, one shows a LoadingDialog, and the last
 * schedules a one-time MessageWork job through WorkManager. That job is scheduled only when a
 * saved login with a non-empty token exists, and it carries the login's uid and token as input
 * data.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.example.a9hifi.R;
import com.example.a9hifi.dialog.LoadingDialog;
import com.example.a9hifi.model.LoginResultBean;
import com.example.a9hifi.service.MessageWork;

import app.media.LoginHelper;

import java.util.concurrent.TimeUnit;

public class TestFragment4 extends Fragment {
    private Button testButton,testButton2,testButton3,workButton;
    MaterialDialog dialog;
    private LottieAnimationView giftAnimation;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_test2,container,false);
        testButton = view.findViewById(R.id.test_btn);
        // The method reference fits View.OnClickListener, so each button is routed through the
        // private onClick below.
        testButton.setOnClickListener(
                this::onClick
        );

        testButton2 = view.findViewById(R.id.test_btn2);
        testButton2.setOnClickListener(
                this::onClick
        );
        testButton3 = view.findViewById(R.id.test_btn3);
        testButton3.setOnClickListener(
                this::onClick
        );
        giftAnimation = view.findViewById(R.id.lt_gift);
        workButton = view.findViewById(R.id.test_work);
        workButton.setOnClickListener(
                this::onClick
        );
        return view;
    }

    private void onClick(View view) {
        switch (view.getId()){
            case R.id.test_btn:
                giftAnimation.playAnimation();
                break;
            case R.id.test_btn2:
                // Pausing and then cancelling halts the animation started by the first button.
                giftAnimation.pauseAnimation();
                giftAnimation.cancelAnimation();
                break;
            case R.id.test_btn3:
                new LoadingDialog(getContext()).show();
                break;
            case R.id.test_work:
                LoginResultBean loginResultBean = LoginHelper.loadLoginBean(getActivity());
                // A missing saved login or an empty token skips scheduling without any message to
                // the user.
                if(loginResultBean!=null&&!TextUtils.isEmpty(loginResultBean.token)){
                    // Cancels every pending request in this app's WorkManager, not only the ones
                    // tagged message, so repeated taps do not queue duplicates of this job.
                    WorkManager.getInstance(getActivity()).cancelAllWork();
                    // The worker's input is uid as an int and token as a string.
                    Data data = new Data.Builder().putInt("uid",loginResultBean.uid).putString("token",loginResultBean.token).build();
                    // Linear backoff with a ten-minute base: if the worker asks to retry, the
                    // waits grow as 10, 20, 30 minutes and so on. The message tag lets the request
                    // be looked up or cancelled by tag.
                    OneTimeWorkRequest messageWorkRequest = new OneTimeWorkRequest
                            .Builder(MessageWork.class
                    ).addTag("message")
                            .setBackoffCriteria(BackoffPolicy.LINEAR,10,TimeUnit.MINUTES)
                            .setInputData(data)
                            .build();
                    WorkManager.getInstance(getActivity()).enqueue(messageWorkRequest);
                }
                break;
        }
    }

}
