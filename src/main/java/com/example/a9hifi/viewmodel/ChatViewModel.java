/*
 * Keeps and sends the chat messages about one product. initDatabase must run first, because
 * pushMessage and loadSortedMessages both use the DAO it fetches. pushMessage saves a message to
 * the database and then posts it to the server. loadSortedMessages publishes a sorted copy through
 * the LiveData that getMessages returns.
 */
package com.example.a9hifi.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.a9hifi.db.AppDataBase;
import com.example.a9hifi.model.Message;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.db.MessageDao;
import app.media.UserSession;
import app.util.ApiUrls;
import okhttp3.Call;

/**
 * The chat about one product. Messages are kept in the app's Room
 * database (AppDataBase's message DAO) and sent through ApiUrls.pushMessageUrl; sendWish marks the
 * product as wished through ApiUrls.wishUrl.
 */
public class ChatViewModel extends ViewModel {
    private MessageDao messageDao;
    private final MutableLiveData<List<Message>> messages = new MutableLiveData<>();

    public void initDatabase() {
        messageDao = AppDataBase.getInstance().getMessageDao();
    }

    public LiveData<List<Message>> getMessages() {
        return messages;
    }

    /** Stores the message, then sends it; its status becomes done or failed with the reply. */
    public void pushMessage(final Message message) {
        // The message is stored before it is sent, so it is kept in the database whether or not
        // the post succeeds.
        messageDao.insertMessages(message);
        OkHttpUtils.post().url(ApiUrls.pushMessageUrl)
                .addParams("id", message.id)
                .addParams("type", String.valueOf(message.type))
                .addParams("content", message.content)
                .addParams("senderId", message.senderId)
                .addParams("receiverId", message.receiverId)
                .addParams("proid", String.valueOf(message.proid))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        message.status = Message.STATUS_FAILED;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        message.status = Message.STATUS_DONE;
                    }
                });
    }

    public void sendWish(String uid, int proId) {
        // The token is read from the current session on each call; sid is always 0, and both
        // replies are ignored.
        OkHttpUtils.get().url(ApiUrls.wishUrl + "&token=" + UserSession.getInstance().getToken()
                + "&uid=" + uid + "&sid=0&pid=" + proId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /** Posts the product's latest messages (the DAO gives the newest 50), oldest first. */
    public void loadSortedMessages(int proId, int start, int count) {
        // The messages are copied into a new list so that sorting does not change the list the DAO
        // returned.
        List<Message> list = new ArrayList<>(messageDao.findRecentMessages(proId));
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                // Sorts ascending by createAt: createAt values 5, 1 and 3 are published in the
                // order 1, 3, 5.
                return a.createAt.compareTo(b.createAt);
            }
        });
        // setValue delivers the list at once and must be called on the main thread, unlike
        // postValue.
        messages.setValue(list);
    }
}
