/*
 * Shows, in a bottom sheet, the replies under one message "floor", with an input bar for posting a
 * new reply. The message, its list position and jid come from the arguments, and replies is the
 * message's own reply list. Tapping a reply sets replyIndex so the next post is addressed to that
 * reply's author; otherwise it goes to the message author. A global-layout listener measures the
 * keyboard's height and lifts the input bar by it. Posting shows a loading dialog; on success the
 * input is cleared, replyIndex is reset and the keyboard is hidden. The host activity must
 * implement FragmentInteraction, or onAttach throws.
 */
package com.example.a9hifi.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.adapter.ReplayContentAdapter2;
import com.example.a9hifi.dialog.LoadingDialog;
import com.example.a9hifi.model.MessageBean;
import com.example.a9hifi.model.MessageData;
import com.example.a9hifi.model.ReplayBean;
import com.example.a9hifi.model.User;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import app.media.UserSession;
import app.util.DisplayUtils2;
import app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

import java.util.List;

public class messageListFragment extends BaseFullBottomSheetFragment {

    public RecyclerView replyList;
    /**
     * Refers to the same list as message.replay, so filling it in place changes the message's data
     * too.
     */
    public List<ReplayBean> replies;
    public MessageBean message;
    public int position;
    public int jid;
    public EditText inputView;
    public ImageView closeButton;
    public LinearLayout inputLayout;
    public LoadingDialog loadingDialog;
    public ReplayContentAdapter2 adapter;
    public TextView floorLabel;
    /**
     * Last state given to setKeyboardState: 1 means shown, 0 means hidden.
     */
    public int inputMode;
    public String userId;
    public MaterialButton sendButton;
    /**
     * -1 means the next post answers the message author; otherwise it is an index into replies.
     */
    public int replyIndex =  -1 ;
    public FragmentInteraction listener;
    public static final String ARG_DATA = "data";
    public static final String ARG_POSITION = "position";
    public static final String ARG_JID = "jid";

    /**
     * The MessageBean goes in through putSerializable, so it must be Serializable.
     */
    public static messageListFragment newInstance(MessageBean dataItem,int position,int jid) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, dataItem);
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_JID, jid);
        messageListFragment fragment = new messageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws at attach time, so a host lacking the interface fails at once rather than later
        // in loadReplies.
        if (context instanceof FragmentInteraction) {
            listener = (FragmentInteraction) context;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.layout_jl_message_replay, container, false);

        closeButton = root.findViewById(R.id.close_iv);
        replyList = root.findViewById(R.id.replay_content);
        floorLabel = root.findViewById(R.id.jl_title);
        replyList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));

        Bundle args = getArguments();
        message = (MessageBean) args.getSerializable(ARG_DATA);
        position = args.getInt(ARG_POSITION);
        jid = args.getInt(ARG_JID);
        replies = message.replay;
        setupAdapter();
        // position is zero-based, so position 2 shows "3楼的回复".
        floorLabel.setText((position + 1) + "楼的回复");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse();
            }
        });

        inputLayout = root.findViewById(R.id.message_content_layout);

        inputLayout.setVisibility(View.VISIBLE);

        inputView = root.findViewById(R.id.message_content2);
        inputView.setHint("回复:" + message.member_name);
        // Runs on every layout pass of the view tree, which includes the keyboard opening and
        // closing.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener());
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus hides the keyboard and records state 0.
                    setKeyboardState(0);
                }
            }
        });

        User user = UserSession.getInstance().getUser();
        // When no user is logged in, userId stays null.
        if (user != null) {
            userId = String.valueOf(user.uid);
        }

        sendButton = root.findViewById(R.id.pub_ok_btn);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = inputView.getText().toString();
                // TextUtils.isEmpty checks only length, so input made only of spaces is still
                // posted.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_LONG).show();
                } else {
                    showLoading("正在发布");
                    PostFormBuilder builder = OkHttpUtils.post().url("https://api.audio-forum.example/message.ashx");
                    // With replyIndex -1 the reply targets message.member_id; otherwise it targets
                    // the tapped reply's author, e.g. replyIndex 2 uses replies.get(2).repaly_uid.
                    if (replyIndex==-1) {
                        builder.addParams("action", "replay")
                                .addParams("message_id", message.message_id)
                                .addParams("replay_user_id", userId)
                                .addParams("message_user_id", message.member_id)
                                .addParams("replay_content", content);
                    } else {
                        if (message != null) {
                            builder.addParams("action", "replay")
                                    .addParams("message_id", message.message_id)
                                    .addParams("replay_user_id", userId)
                                    .addParams("message_user_id", replies.get(replyIndex).repaly_uid)
                                    .addParams("replay_content", content);
                        }
                    }

                    // Both callbacks close the loading dialog, so it cannot stay open after the
                    // request ends.
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoading();
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            // Success is detected by the text "成功" anywhere in the body; it resets
                            // replyIndex so the next post goes to the message author again and
                            // shows the R.string.shenhe notice, while any other body is shown as a
                            // toast.
                            if (response.indexOf("成功") != -1) {
                                replyIndex = -1;
                                page = 0;

                                ToastUtil.showToast(getString(R.string.shenhe));
                                setKeyboardState(0);
                                inputView.setText("");
                            } else {
                                ToastUtil.showToast(response);
                            }
                        }
                    });


                }
            }
        });

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {

            listener = null;

        }
    }

    /**
     * heightDiff is screen height minus the bottom of the visible frame plus 1: screen 2000 with
     * visible bottom 1200 gives 801, and a visible bottom equal to the screen height gives 1.
     */
    public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // Calculate the height difference between the screen and the visible area
            int heightDiff = DisplayUtils2.getScreenHeight() - rect.bottom + 1;
            setBottomMargin(heightDiff);
        }
    }

    /**
     * Receives the full refreshed MessageData after loadReplies parses a response.
     */
    public interface FragmentInteraction {
        void onMessageData(MessageData messageData);
    }


    /**
     * Sent as the "hit" parameter by loadReplies; set to 0 after a successful post.
     */
    public int page = 1;






    /**
     * Only positive heights are applied, so a zero or negative value keeps the previous margin;
     * the cast requires the input bar's parent to be a RelativeLayout.
     */
    private void setBottomMargin(int bottomHeight) {
        if (bottomHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    inputLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = bottomHeight;
            inputLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 1 shows the keyboard and any other value hides it; the state is recorded even when no
     * InputMethodManager is found.
     */
    private void setKeyboardState(int state) {
        inputMode = state;
        if (state == 1) {
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // The soft keyboard attaches to the focused view, so focus is requested before
            // showSoftInput.
            inputView.requestFocus();
            imm.showSoftInput(inputView, InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } else {
            // clearFocus fires the focus listener, which calls this method again with 0; that
            // nested call ends because the view no longer has focus.
            inputView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /**
     * Runs only while attached; a tapped item passes its reply index, which sets replyIndex, the
     * hint and opens the keyboard.
     */
    private void setupAdapter() {
        if (isAdded()) {
            adapter = new ReplayContentAdapter2(message);
            adapter.setListener(new ReplayContentAdapter2.ReplayItemClickListener() {
                @Override
                public void onItemClick(int nthLevel) {
                    //回复的序号
                    replyIndex = nthLevel;
                    inputView.setHint("回复:" + replies.get(nthLevel).repaly_name);
                    showKeyboard();
                }
            });
            replyList.setAdapter(adapter);
        }

    }

    /**
     * The query is built from jid, userId and page; a body containing "result" is parsed with
     * Gson, and replies is refilled from the message at the same position in the refreshed list
     * before the adapter and listener are told.
     */
    private void loadReplies() {

        String url = "&id=" + jid + "&uid=" + userId + "&hit=" + page;

        OkHttpUtils.get().url(url)

                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.indexOf("result") != -1) {
                            Gson gson = new Gson();
                            MessageData messageData = gson.fromJson(response, MessageData.class);
                            if (messageData.result != null) {
                                replies.clear();
                                replies.addAll(messageData.result.messageList.get(position).replay);
                                adapter.notifyDataSetChanged();
                                listener.onMessageData(messageData);
                            }

                        }

                        hideLoading();
                    }



                });
    }


    /**
     * Does nothing when no dialog has been created yet.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * The dialog is created once and its text set only then, so later calls keep the first
     * description.
     */
    private void showLoading(String desc) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(desc);
        }
        loadingDialog.show();
    }

    /**
     * Same as setKeyboardState(1): focuses the input and shows the keyboard.
     */
    private void showKeyboard() {
        setKeyboardState(1);
    }


}
