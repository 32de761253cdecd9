/*
 * Binds a list of DLedger entries to grid cells, each showing the entry's Image_name and a picture
 * fetched from its Photo_url. A cell is inflated once, its two child views are kept in a
 * ViewHolder stored as the cell's tag, and recycled cells reuse that holder. The ImageView's own
 * tag holds the URL the cell was last asked to show, and a fetch result is only applied while that
 * tag still matches. Fetches go through the application's shared Volley queue under the tag
 * "image_req".
 */
package com.zalnoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.zalnoto.data.DLedger;
import com.zalnoto.justmoney.AppController;
import com.zalnoto.justmoney.R;

import java.util.ArrayList;

/**
 * Grid adapter that shows one DLedger entry per cell: the picture fetched from its Photo_url and
 * its Image_name.
 */
public class Custom_gridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given, not copied; getCount and getItem read it on every call.
     */
    private ArrayList<DLedger> list;
    public Custom_gridAdapter(Context c, ArrayList<DLedger> list) {
        mContext = c;
        this.list = list;
    }
    public int getCount() {
        return list.size();
    }
    public Object getItem(int position) {
        // An out-of-range position throws from ArrayList.get.
        return list.get(position);
    }
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than entries.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its child lookups are cached in a holder; a recycled cell
        // already carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater l_Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l_Inflater.inflate(R.layout.grid_image_single, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.grid_text);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final DLedger gs = (DLedger) getItem(position);
        holder.text.setText(gs.getImage_name());
        final ImageView image = holder.image;
        // A cell that already shows this entry's picture, or is fetching it, is left as it is.
        if (!gs.getPhoto_url().equals(image.getTag())) {
            // Clears the previous entry's picture so a recycled cell does not show it while the
            // new one loads.
            image.setImageBitmap(null);
            // Set before the request goes out so both the check above and the check in onResponse
            // see this entry's URL.
            image.setTag(gs.getPhoto_url());
            // A max width and height of 0 ask Volley not to scale the decoded image down, RGB_565
            // uses two bytes per pixel, and the null error listener means a failed fetch simply
            // leaves the cell blank.
            ImageRequest request = new ImageRequest(gs.getPhoto_url(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    // A recycled cell may have moved on to another entry by now.
                    if (gs.getPhoto_url().equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                }
            }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null);
            // The "image_req" tag groups these requests in the shared queue so they can be
            // cancelled together.
            AppController.getInstance().addToRequestQueue(request, "image_req");
        }
        return convertView;
    }
    public class ViewHolder
    {
        TextView text;
        ImageView image;
    }
}
