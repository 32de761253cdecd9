/*
 * Shows the signed-in agent's downline as a vertical list of rows. onCreate sets up the toolbar,
 * the status bar colour and the container layout. Once the window is attached, agentinfo posts the
 * stored agent id to the server, and the Volley success callback hands the JSON reply to parsing.
 * parsing turns each entry of the DataDownlineAgent array into a DLedger, appends it to resultlist
 * and then has setSubView rebuild the container from that list. Network errors, a false status and
 * exceptions while parsing each end in a message dialog.
 */
package com.zalnoto.justmoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.DLedger;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Downline_Agent extends AppCompatActivity{
    private String TAG = "Agent";
    private PrefrencesShared shared;
    /**
     * This activity, kept as a Context so the anonymous request callbacks can show dialogs through
     * it.
     */
    private Context dthis;
    private LinearLayout layout;
    private LayoutInflater inflater;
    /**
     * Parsed rows. parsing appends to this list and setSubView renders its whole contents.
     */
    private ArrayList<DLedger> resultlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downline_agent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;
        shared = new PrefrencesShared(dthis);
        layout = (LinearLayout)findViewById(R.id.linear_payment);
        resultlist = new ArrayList<DLedger>();

        // Colouring the status bar needs API 21 or later, and setStatusBarColor only takes effect
        // when the translucent-status flag is cleared and the draw-system-bar-backgrounds flag is
        // set, hence the two flag calls before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(dthis.getResources().getColor(R.color.colorPrimary));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Routes the toolbar arrow to onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        agentinfo();
    }

    /**
     * Clears the container first, so rows from an earlier render are not left behind. It then
     * inflates one downlineagent_inflater row per DLedger, in list order, and fills its six text
     * views. For a list of three entries the container ends with exactly three children.
     */
    private void setSubView(ArrayList<DLedger> list, LinearLayout layout) {
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (layout.getChildCount() > 0)
            layout.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            DLedger gs = list.get(i);
            Holder holder = new Holder();
            View Childnames = inflater.inflate(R.layout.downlineagent_inflater, null);
            holder.AgentCode = (TextView)Childnames.findViewById(R.id.AgentCode_tv);
            holder.AgentName = (TextView)Childnames.findViewById(R.id.AgentName_tv);
            holder.FName = (TextView)Childnames.findViewById(R.id.Fname_tv);
            holder.CSCCode = (TextView)Childnames.findViewById(R.id.CSCCode_tv);
            holder.introducercode = (TextView)Childnames.findViewById(R.id.introducercode_tv);
            holder.rank = (TextView)Childnames.findViewById(R.id.rank_tv);

            holder.AgentCode.setText(gs.getAgentCode());
            holder.AgentName.setText(gs.getAgentName());
            holder.FName.setText(gs.getFName());
            holder.CSCCode.setText(gs.getCSCCode());
            holder.introducercode.setText(gs.getIntroducercode());
            holder.rank.setText(gs.getRank());

            layout.addView(Childnames);
        }
    }

    /**
     * Sends {"agentid": stored A_ID} as a JSON POST to base_url + AppDownlineAgent.aspx and queues
     * it under the tag "string_req". The progress dialog is indeterminate and cancelable, and both
     * callbacks dismiss it.
     */
    public void agentinfo() {
        final String tag_string_req = "string_req";
        String url = getString(R.string.base_url)+"AppDownlineAgent.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis,"", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try{
            // If the stored value is null, put drops the key rather than throwing, so the body
            // goes out without agentid.
            objJSON.put("agentid", shared.getPrefrenceString("A_ID"));
        }catch(Exception e){
            e.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parsing runs before dismiss, so the progress dialog stays up while the rows are
                // built.
                parsing(response);
                pDialog.dismiss();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs under the literal tag "TAG".
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // A missing connection has its own message. Timeouts and server errors get a
                // general one and print the stack trace.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please cheack your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * optBoolean gives false when status is missing or not a boolean, so such replies take the
     * "not available" branch. With status true, each array element becomes a DLedger whose six
     * fields come from optString, which yields an empty string for an absent key. For example, an
     * entry without rank gets a blank rank cell. An exception thrown while building rows is shown
     * as its message in a dialog.
     */
    private void parsing(JSONObject Response) {
        try {
            boolean status = Response.optBoolean("status");
            JSONArray order = Response.optJSONArray("DataDownlineAgent");
            if (status) {
                for (int i = 0; i < order.length(); i++) {
                    JSONObject  obj = order.optJSONObject(i);
                    DLedger item = new DLedger();
                    item.setAgentCode(obj.optString("AgentCode"));
                    item.setAgentName(obj.optString("AgentName"));
                    item.setFName(obj.optString("FName"));
                    item.setCSCCode(obj.optString("CSCCode"));
                    item.setIntroducercode(obj.optString("introducercode"));
                    item.setRank(obj.optString("rank"));
                    resultlist.add(item);
                }
                setSubView(resultlist, layout);
            } else {
                Util.showDialog(dthis, "Oops! Agent Tree Not Available");
            }
        }catch(Exception e){
            Util.showDialog(dthis, e.getMessage());
        }
    }

    /**
     * Groups the six text views of one inflated row. setSubView creates a fresh Holder per row and
     * stops using it once the texts are set.
     */
    private class Holder {
        public TextView AgentCode;
        public TextView AgentName;
        public TextView FName;
        public TextView CSCCode;
        public TextView introducercode;
        public TextView rank;
    }
}
