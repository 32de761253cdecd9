/*
 * Shows each DLedger record's video URL in a grid cell's embedded WebView, and opens the
 * WebViewVideo screen with that URL when the cell's click layer is tapped. getView inflates
 * grid_single only when no recycled cell is offered, caches its child views in a ViewHolder stored
 * as the view's tag, and later calls take the holder back from the tag. The list passed to the
 * constructor is kept by reference, so getCount and getItem read it directly.
 */
package com.zalnoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalnoto.data.DLedger;
import com.zalnoto.justmoney.R;
import com.zalnoto.justmoney.WebViewVideo;

import java.util.ArrayList;

public class Custom_gridAdapterVideo extends BaseAdapter {
    private Context mContext;
    ImageLoader imageLoader;
    Bitmap downloadBitmap;
    private ArrayList<DLedger> list;
    public Custom_gridAdapterVideo(Context c, ArrayList<DLedger> list) {
        mContext = c;
        this.list = list;
    }
    public int getCount() {
        return list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes if the list is reordered.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only when a new cell is inflated; on reuse it is replaced by
        // the holder found in the tag.
        ViewHolder holder = new ViewHolder();
        LayoutInflater l_Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.grid_single, null);
            holder.text = (TextView) convertView.findViewById(R.id.grid_text);
            holder.title=(TextView) convertView.findViewById(R.id.grid_title);
            holder.image = (WebView) convertView.findViewById(R.id.grid_image);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.clicklayer);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final DLedger gs = (DLedger) getItem(position);
        final String url=gs.getVideo_url();
        // The URL is loaded again on every bind, including when a recycled cell is reused for
        // another record.
        holder.image.loadUrl(url);
        holder.image.setEnabled(false);
        holder.image.getSettings().setJavaScriptEnabled(true);

        // A new listener is set on each bind, replacing the old one, so a reused cell always opens
        // the record it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time from the same captured record, so it matches the URL
                // loaded above.
                String url=gs.getVideo_url();
                Intent in = new Intent(mContext, WebViewVideo.class);
                in.putExtra("url", url);
                mContext.startActivity(in);

            }
        });

        return convertView;
    }
    public class ViewHolder
    {
        TextView text;
       WebView image;
        TextView title;
        LinearLayout layout;
    }
}
