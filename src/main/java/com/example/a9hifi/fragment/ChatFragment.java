/*
 * Shows a chat about one product. The arguments supply the product and an optional shop, and the
 * uid of whichever is used becomes the peer id. The current user's uid and avatar come from the
 * login result or from stored preferences. Messages flow from ChatViewModel's LiveData into
 * MessageAdapter2, which picks a left or right text cell by comparing each senderId with myUid.
 * Sending builds a text Message, pushes it through the view model and appends it to the adapter at
 * once. A child PanelFragment sits in panelContainer and is shown or hidden through togglePanel,
 * with panelVisible tracking its state.
 */
package com.example.a9hifi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.InitApplication;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.example.a9hifi.model.LoginResultBean;
import com.example.a9hifi.model.Message;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.view.EmoEditText;
import com.example.a9hifi.view.UserImageText;
import com.example.a9hifi.viewmodel.ChatViewModel;

import app.media.FaceRepository;
import app.media.TypeListListener;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ChatFragment extends Fragment implements PanelFragment.InputPanelCallback {

    @Override
    public void sendMedia(final File file, final long length) {}

    /**
     * Adapter over the chat messages; the data list is created up front, so it holds an empty list
     * until the view model delivers messages.
     */
    public class MessageAdapter2 extends RecyclerAdapter<Message> {
        public MessageAdapter2() {
            this.data = new ArrayList<>();
        }

        /**
         * viewType is compared against layout resource ids, the same values getItemLayout returns,
         * so both text layouts share TextMessageHolder and only the inflated layout differs.
         */
        @Override
        public ViewHolder<Message> createViewHolder(View v, int viewType) {
            switch (viewType) {
                case R.layout.cell_chat_text_left:
                case R.layout.cell_chat_text_right:
                    return new TextMessageHolder(v);

                default:
                    break;
            }
            return null;
        }

        /**
         * A message counts as mine when its senderId equals myUid, and Objects.equals gives false
         * instead of throwing when senderId is null. For example, senderId "42" with myUid "42" on
         * a TYPE_STR message gives cell_chat_text_right, otherwise cell_chat_text_left.
         */
        @Override
        public int getItemLayout(int position, Message message) {
            boolean mySend = Objects.equals(message.senderId, myUid);
            switch (message.type) {
                case Message.TYPE_STR:
                    return mySend ? R.layout.cell_chat_text_right : R.layout.cell_chat_text_left;
            }
            return 0;
        }

    }

    /**
     * Base holder for the chat cells: finds the avatar view, and bindView loads myHeaderImg into
     * it with Glide.
     */
    public class MessageHolder extends RecyclerAdapter.ViewHolder<Message> {
        public ImageView avatarView;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.user_img_head);
        }

        @Override
        public void bindView(Message message) {
            Glide.with(getContext()).load(myHeaderImg).into(avatarView);
        }
    }

    /**
     * Text cell: runs the base avatar binding first, then renders the message content with emoji
     * replacement.
     */
    public class TextMessageHolder extends MessageHolder {
        public TextView contentText;

        public TextMessageHolder(@NonNull View itemView) {
            super(itemView);
            this.contentText = itemView.findViewById(R.id.txt_content);
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // The content is wrapped in a SpannableString so FaceRepository can attach emoji spans
            // to it before it is set on the view.
            SpannableString string = new SpannableString(message.content);

            // 设置表情，20为大小
            FaceRepository.setEmojiText(contentText, string, 20);
            contentText.setText(string);
        }
    }


    /**
     * PID_ARG carries the whole serialized ProductBean in newInstance, and onViewCreated reads it
     * back under the same key.
     */
    public static final String PID_ARG = "pid";
    public static final String SJNAME_ARG = "sjname";
    public static final String UID_ARG = "uid";
    public static final String PROIMG_ARG = "proimg";

    /**
     * Bundles the product and an optional shop; a null shop makes onViewCreated take the peer from
     * the product's uid.
     */
    public static Fragment newInstance(ProductBean product, ShopBean shop) {
        Fragment fragment = new ChatFragment();
        final Bundle args = new Bundle();
        args.putSerializable(PID_ARG, product);
        args.putSerializable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstanceFromArgs(int pid, String sjname, String uid, int status, String proimg) {
        Fragment fragment = new ChatFragment();
        final Bundle args = new Bundle();
        args.putInt(PID_ARG, pid);
        args.putString(SJNAME_ARG, sjname);
        args.putString(UID_ARG, uid);
        args.putString(PROIMG_ARG, proimg);
        return fragment;
    }

    public ChatViewModel viewModel;
    public RecyclerView chatList;
    public EmoEditText inputText;
    public PanelFragment panel;
    public FrameLayout panelContainer;
    public ImageView faceButton, triggerImg;
    public ImageView sendButton;
    /**
     * True while panelContainer is shown; togglePanel is the only place that flips it.
     */
    public boolean panelVisible = false;
    public TextView priceText, postText, titleText;
    public UserImageText userHeader;

    /**
     * The chat partner's uid as a string, taken from shop.uid when a shop was passed and from
     * product.uid otherwise; used as receiverId on sent messages.
     */
    public String peerId;
    /**
     * Filled by loadUserInfo; myUid is "0" when there is neither a login result nor a stored uid.
     */
    public String myUid, myHeaderImg;
    public ShopBean shop;
    public ProductBean product;
    public ImageView proImg;

    public MessageAdapter2 adapter;

    /**
     * Host activity when it implements TypeListListener; null otherwise and after onDetach.
     */
    public TypeListListener listener;

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof TypeListListener) {
            listener = (TypeListListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_chat_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * The product must be present here: the peer fallback, price text, image, sendWish and history
     * load all dereference it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        product = (ProductBean) args.getSerializable(PID_ARG);
        shop = (ShopBean) args.getSerializable("shop");

        proImg = view.findViewById(R.id.pro_img);
        userHeader = view.findViewById(R.id.user_img_text);
        // Without a shop, the product's seller uid, avatar and name head the chat; with one, the
        // shop's uid, avatar and title are used.
        if (null == shop) {
            peerId = String.valueOf(product.uid);
            userHeader.setUserInfo(product.headImg, product.uname, "", false);
        } else {
            peerId = String.valueOf(shop.uid);
            userHeader.setUserInfo(shop.headImg, shop.stitle, "", false);
        }

        // Must run before the uid check and before any message is built, because it sets myUid and
        // myHeaderImg.
        loadUserInfo();
        // "0" is the default loadUserInfo falls back to when nobody is logged in, so the hosting
        // activity is closed and none of the views below are wired.
        if (myUid.equals("0")) {
            getActivity().finish();
            return;
        }

        chatList = view.findViewById(R.id.chat_list);
        adapter = new MessageAdapter2();
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(adapter);

        // The view model is scoped to this fragment, and initDatabase is called before the
        // messages LiveData is observed.
        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        viewModel.initDatabase();
        viewModel.getMessages().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                // Each emission replaces the adapter's whole list and jumps straight to the newest
                // message at the end.
                adapter.replaceData(messages);
                chatList.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        sendButton = (ImageView) view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is rejected with a toast before any message is created.
                if (TextUtils.isEmpty(inputText.getText().toString())) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new text message gets a random UUID id, STATUS_CREATED and the current time,
                // with myUid as sender, peerId as receiver and the product id attached.
                Message message = new Message();
                message.id = UUID.randomUUID().toString();
                message.type = Message.TYPE_STR;
                message.status = Message.STATUS_CREATED;
                message.content = inputText.getText().toString();
                message.createAt = new Date();
                message.receiverId = peerId;
                message.senderId = myUid;
                message.proid = product.id;

                // The field is cleared first, then the message goes to the view model and is also
                // appended locally so it shows without waiting for the LiveData.
                inputText.setText("");
                viewModel.pushMessage(message);
                adapter.add(message);
                chatList.smoothScrollToPosition(adapter.getItemCount() - 1);

                if (panelVisible) {
                    // hide panels
                    togglePanel();
                }
            }
        });

        priceText = view.findViewById(R.id.pro_price);
        postText = view.findViewById(R.id.pro_post);
        // The price gets a yuan sign prefix, and the second line joins the pnew and post fields
        // with a space.
        priceText.setText("￥"+product.price);
        postText.setText(product.pnew + " " + product.post);

        inputText = (EmoEditText) view.findViewById(R.id.text_content);
        // Giving the text field focus closes the panel if it is open.
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && panelVisible) {
                    togglePanel();
                }
            }
        });

        // The panel is a child fragment found by its id; registering this fragment as its listener
        // connects it to getInputField and sendMedia.
        panel = (PanelFragment) getChildFragmentManager().findFragmentById(R.id.frag_panel);
        panel.setListener(this);
        panelContainer = (FrameLayout) view.findViewById(R.id.fragment_container);

        triggerImg = (ImageView) view.findViewById(R.id.trigger_img);
        // The type-list button closes the panel first, then asks the host to toggle its type list
        // through the listener.
        triggerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelVisible) {
                    // hide panels
                    togglePanel();
                }
                listener.toggleTypeList();
            }
        });

        faceButton = (ImageView) view.findViewById(R.id.btn_face);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle panel visibility
                togglePanel();
            }
        });

        // Only the first product image is loaded, and only when the image list is non-empty.
        if (product.proImg.size()>0) {
            Glide.with(getContext()).load(product.proImg.get(0).img).into(proImg);
        }
        // Once the views are wired, sendWish is called with this user and product, and the history
        // request follows.
        viewModel.sendWish(myUid, product.id);
        loadHistory();
    }

    /**
     * Prefers the in-memory login result; otherwise it reads uid and headerImg from the
     * "9hifimember" preferences, defaulting to "0" and an empty string.
     */
    private void loadUserInfo() {
        LoginResultBean loginResultBean = InitApplication.getLoginResult();
        if (loginResultBean != null) {
            myUid = String.valueOf(loginResultBean.uid);
            myHeaderImg = loginResultBean.headerImg;
        } else {
            SharedPreferences preferences = getActivity().getSharedPreferences("9hifimember", android.content.Context.MODE_PRIVATE);
            myUid = preferences.getString("uid", "0");
            myHeaderImg = preferences.getString("headerImg", "");
        }
    }

    /**
     * Showing makes the container visible and calls showPanel before setting the flag; hiding only
     * clears the flag and sets the container to GONE.
     */
    private void togglePanel() {
        // toggle panel visibility
        if (panelVisible) {
            panelVisible = false;
            panelContainer.setVisibility(View.GONE);
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            panel.showPanel();
            panelVisible = true;
        }
    }

    public void loadHistory() {
        // Requests the product's sorted messages, passing 0 for both remaining arguments.
        viewModel.loadSortedMessages(product.id, 0, 0);
    }

    /**
     * Hands the panel callback the EmoEditText, which is assigned in onViewCreated.
     */
    @Override
    public EditText getInputField() {
        return inputText;
    }
}
