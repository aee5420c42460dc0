/*
 * Shows one message list from the message data in the starting intent, hosted as a fragment in
 * R.id.message_list.
 */
package com.example.a9hifi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.a9hifi.fragment.messageListFragment;
import com.example.a9hifi.model.MessageData;

public class MessageListActivity extends AppCompatActivity {


    private Fragment createFragment() {
        Intent intent = getIntent();
        // Reads the "Data" ResultBean and takes its messageList entry at "position", which
        // defaults to 0. "jid", also defaulting to 0, is passed as the type.
        MessageData.ResultBean resultBean = (MessageData.ResultBean) intent.getSerializableExtra("Data");
        int listPosition = intent.getIntExtra("position", 0);
        int type = intent.getIntExtra("jid", 0);
        return messageListFragment.newInstance(resultBean.messageList.get(listPosition), listPosition, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.message_list);
        // A fragment is created only when the container is empty, so a recreated activity keeps
        // the restored fragment instead of adding a second one.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.message_list, fragment)
                    .commit();
        }
    }
}
