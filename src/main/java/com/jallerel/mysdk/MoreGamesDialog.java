/*
 * Lists the promoted apps held in SDK.moreiconImage, showing an icon, title and description in
 * each row, and opens an app's URL when its row is tapped. The adapter reads the shared list
 * directly, so it reflects the SDK's current contents.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 更多游戏列表(更多游戏界面)
 */
public class MoreGamesDialog extends Dialog {

    Context mContext;
    ListView gameList;
    /**
     * Replaced in onCreate by the SDK's own list reference, so this initial empty list is only
     * what the adapter would see before creation.
     */
    ArrayList<SDK.AppData> moreiconImage = new ArrayList<SDK.AppData>();
    GameAdapater adapter;

    public MoreGamesDialog(Context context) {
        super(context, R.style.dialog_splash);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_moregames_activity);
        gameList = (ListView) findViewById(R.id.gamelist);
        // Assigns a reference rather than a copy, so changes to SDK.moreiconImage show up in
        // getCount and getView.
        moreiconImage = SDK.moreiconImage;
        this.adapter = new GameAdapater();
        gameList.setAdapter(adapter);
    }
    public class GameAdapater extends BaseAdapter {
        @Override
        public int getCount() {
            return moreiconImage.size();
        }
        @Override
        public Object getItem(int item) {
            return moreiconImage.get(item);
        }
        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the convertView passed in is not reused.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.common_more_listitem, null);
            final GameHolder holder = new GameHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.appname = (TextView) convertView.findViewById(R.id.appName);
            holder.appdesc = (TextView) convertView.findViewById(R.id.appDesc);
            SDK.AppData appinfo = moreiconImage.get(position);
            // A null entry leaves the row's views at their layout defaults.
            if (appinfo != null) {
                holder.appname.setText(appinfo.title);
                holder.appurl = appinfo.url;
                // The icon bitmap is looked up by IMAGE_PRE plus the hash of the icon path.
                Bitmap bitmap = SDK.getBitMap(SDK.IMAGE_PRE + appinfo.icon.hashCode());
                holder.icon.setImageBitmap(bitmap);
                holder.appdesc.setText(appinfo.desc);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is captured in the holder, so each row opens its own app. An empty
                    // URL does nothing.
                    if (!holder.appurl.equals("")) {
                        Util.invokeURL(mContext, holder.appurl);
                    }
                }
            });
            return convertView;
        }
        class GameHolder {
            public ImageView icon;
            public TextView appname;
            public TextView appdesc;
            public String appurl;
        }
    }

}
