/*
 * Lists teams fetched by HuoquzhiyuanduiwuThread and opens JiaruduiwuActivity for the tapped one.
 * onCreate starts the thread with Huoquduiwuhandler and then wires the ListView. When a what == 1
 * message arrives, the handler swaps in its "list" and sets a fresh StringAdapter, which reads the
 * shared arraylist for its count and titles. Each row map is read for "id" and "title".
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.HuoquzhiyuanduiwuThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseduiwuActivity extends Activity {
    /**
     * Shared by the handler, the adapter and the item click listener; it starts empty and is
     * replaced whole by each what == 1 message.
     */
    private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<>();
    Handler Huoquduiwuhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().getSerializable("list");
                    // A new adapter is built for every what == 1 message; it keeps no copy of the
                    // rows and reads arraylist directly.
                    stringAdapter = new StringAdapter(ChooseduiwuActivity.this);
                    list.setAdapter(stringAdapter);
                    return;
                case 2:
                    Toast.makeText(ChooseduiwuActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
                    return;
                case 3:
                    Toast.makeText(ChooseduiwuActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();
                    return;
                case 4:
                    Toast.makeText(ChooseduiwuActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();
                    return;
                default:
                    return;
            }
        }
    };
    private ListView list;
    private StringAdapter stringAdapter;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tittle_listview);
        // The thread may start before list is assigned, because handler messages run on this main
        // thread only after onCreate returns.
        new HuoquzhiyuanduiwuThread(this, this.Huoquduiwuhandler).doStart();
        this.list = (ListView) findViewById(R.id.list);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ChooseduiwuActivity.this, JiaruduiwuActivity.class);
                // position indexes arraylist directly since the adapter shows rows in list order;
                // id and title go on as strings.
                intent.putExtra("id", arraylist.get(position).get("id").toString());
                intent.putExtra("duiming", arraylist.get(position).get("title").toString());
                startActivity(intent);
                // finish drops this list from the back stack, so back from JiaruduiwuActivity
                // skips it.
                finish();
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so row data is reached
     * through arraylist by position.
     */
    class StringAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        public StringAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses a recycled row view when the ListView supplies one and inflates item_string
            // only otherwise.
            if (view == null) {
                view = this.inflater.inflate(R.layout.item_string, null);
            }
            ((TextView) view.findViewById(R.id.title)).setText(arraylist.get(position).get("title").toString());
            return view;
        }
    }
}
