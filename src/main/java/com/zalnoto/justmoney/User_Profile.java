/*
 * Shows the logged-in agent's profile: a photo fetched by DownloadImageTask and twelve text fields
 * filled from a JSON POST to the profile endpoint. The agent id and the reference id come from
 * shared preferences. Both loads start in onAttachedToWindow and run again in onRestart, so the
 * screen refreshes after the user returns from another activity. parsing stores each value in a
 * *_val field before showing it, and onClick reads seven of those fields to prefill Edit_Profile;
 * they stay null until a successful response arrives.
 */
package com.zalnoto.justmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class User_Profile extends AppCompatActivity implements View.OnClickListener {

    private ImageView edit_img;
    private TextView name, fname, address, rank, dob, mobile, sex, panno, bankname, branch, accno, ifsccode;
    private Context dthis;
    private PrefrencesShared shared;
    /**
     * agent_id and agrefid are the request parameters, and url holds the photo address built from
     * agent_id.
     */
    private String agent_id, agrefid, url;

    /**
     * Copies of the last parsed values, kept so the edit screen can be prefilled without another
     * request.
     */
    private String name_val, fname_val, add_val, rank_val, dob_val, mobile_val, sex_val, panno_val, bankname_val, branch_name, accno_val, ifsccode_val;

    private ImageView user_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;
        shared = new PrefrencesShared(dthis);

        // Read once here. onAttachedToWindow reads A_ID again, and onRestart reuses whatever value
        // was read last.
        agent_id = shared.getPrefrenceString("A_ID");
        agrefid = shared.getPrefrenceString("A_RFID");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edit_img = (ImageView) findViewById(R.id.edit_profile);
        // The edit icon is the only view whose clicks the activity handles itself.
        edit_img.setOnClickListener(this);

        user_image = (ImageView) findViewById(R.id.user_dp);
        name = (TextView) findViewById(R.id.uname);
        fname = (TextView) findViewById(R.id.ufname);
        address = (TextView) findViewById(R.id.uadd);
        rank = (TextView) findViewById(R.id.urank);
        dob = (TextView) findViewById(R.id.udob);
        mobile = (TextView) findViewById(R.id.mobile);
        sex = (TextView) findViewById(R.id.usex);
        panno = (TextView) findViewById(R.id.upanno);
        bankname = (TextView) findViewById(R.id.ubankname);
        branch = (TextView) findViewById(R.id.ubranch);
        accno = (TextView) findViewById(R.id.uaccno);
        ifsccode = (TextView) findViewById(R.id.uifsccode);
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        agent_id= shared.getPrefrenceString("A_ID");
        // The photo file is named after the agent id. The download runs off the main thread while
        // the profile request is queued alongside it.
        url = "http://photos.example/PhotoSign/" + agent_id + ".jpg";
        new DownloadImageTask(user_image).execute(url);

        profile();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Runs both loads again, so values saved on the edit screen show when the user comes back.
        url = "http://photos.example/PhotoSign/" + agent_id + ".jpg";
        new DownloadImageTask(user_image).execute(url);

        profile();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edit_profile:
                // Only name, father, address, date of birth, mobile, sex and PAN values are
                // passed; rank and bank fields are not sent.
                Intent intent = new Intent(dthis, Edit_Profile.class);
                intent.putExtra("Name", name_val);
                intent.putExtra("Fname", fname_val);
                intent.putExtra("Address", add_val);
                intent.putExtra("Dob", dob_val);
                intent.putExtra("Mobile", mobile_val);
                intent.putExtra("Sex", sex_val);
                intent.putExtra("Panno", panno_val);
                startActivity(intent);
                break;
        }
    }

    public void profile() {
        // Tag used to cancel the request
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppMyprofile.aspx";

        final ProgressDialog pDialog = ProgressDialog.show(dthis, "", "loading", true, true);

        // JSONObject to add parameter
        JSONObject objJSON = new JSONObject();

        try {
            // The request carries only the two ids, with no other filters.
            objJSON.put("agentid", agent_id);
            objJSON.put("agrefid", agrefid);


        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject Response) {
                parsing(Response);
                // The spinner is dismissed after parsing, so it covers the view updates.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // Connection failures get their own message. Other errors get a general message
                // and print their stack trace.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please cheack your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void parsing(JSONObject Response) {

        try {
            // A missing status reads as false. It shows the not-available dialog and leaves any
            // earlier values on screen.
            boolean status = Response.optBoolean("status");
            if (status) {

                // optString returns an empty string for a missing key, so an absent field displays
                // blank instead of failing.
                name_val = Response.optString("Agentname");
                fname_val = Response.optString("Father");
                add_val = Response.optString("Correspondaddr");
                rank_val = Response.optString("Rank");
                dob_val = Response.optString("DOB");
                mobile_val = Response.optString("mobile");
                sex_val = Response.optString("Gender");
                panno_val = Response.optString("panno");
                bankname_val = Response.optString("BankName");
                branch_name = Response.optString("branch");
                accno_val = Response.optString("acno");
                ifsccode_val = Response.optString("IFSCCode");

                name.setText(name_val);
                fname.setText(fname_val);
                address.setText(add_val);
                rank.setText(rank_val);
                dob.setText(dob_val);
                mobile.setText(mobile_val);
                sex.setText(sex_val);
                panno.setText(panno_val);
                bankname.setText(bankname_val);
                branch.setText(branch_name);
                accno.setText(accno_val);
                ifsccode.setText(ifsccode_val);

            } else {
                Util.showDialog(dthis, "Oops! User Profile Inforamation Not Available");
            }

        } catch (Exception e) {
            // Exceptions here are only logged; unlike the false-status branch, no dialog is shown.
            Log.i("profile", e.getMessage());

        }
    }


    // image Downloader//

    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view, set once in the constructor and written on the UI thread in onPostExecute.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread. It opens the first URL, decodes the stream into a Bitmap
         * and closes the stream through try-with-resources. It returns null if an exception is
         * thrown or decoding yields no bitmap.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result clears whatever the image view showed.
            bmImage.setImageBitmap(result);
        }
    }
}
