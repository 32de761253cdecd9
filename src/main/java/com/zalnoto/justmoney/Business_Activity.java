/*
 * Shows the business records tied to the stored agent. Once the window is attached, agentinfo
 * posts the agent id to AppBusiness.aspx through Volley, and the success listener hands the JSON
 * to parsing. parsing turns each DataBusiness entry into a DLedger in resultlist, shows the two
 * totals, and calls setSubView. setSubView rebuilds linear_payment with one inflated row per
 * record. Each row's "Click Here" view opens Business_Details with that record's member and
 * reference ids.
 */
package com.zalnoto.justmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class Business_Activity extends AppCompatActivity {

    private Context dthis;
    private LinearLayout layout;
    /**
     * Holds the DLedger rows built by parsing and drawn by setSubView; the shown code only ever
     * appends to it.
     */
    private ArrayList<DLedger> resultlist;
    private PrefrencesShared shared;
    private String TAG = "Business";
    private LayoutInflater inflater;
    /**
     * Totals are copied from the response as raw strings and shown unformatted in installment_txt
     * and amount_txt.
     */
    private String installment,amount;
    private TextView installment_txt,amount_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = Business_Activity.this;
        shared = new PrefrencesShared(dthis);
        layout = (LinearLayout) findViewById(R.id.linear_payment);
        resultlist = new ArrayList<>();

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(dthis.getResources().getColor(R.color.colorPrimary));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the back key and returns to whichever screen started
        // this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        installment_txt = (TextView) findViewById(R.id.installment_tv);
        amount_txt = (TextView) findViewById(R.id.plan_amount);
    }

    /**
     * Starts the load each time the window attaches. By then onCreate has looked up every view
     * that parsing and setSubView write to.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        agentinfo();
    }

    /**
     * Rebuilds the given container from scratch. Old rows are removed first, so a repeat call does
     * not stack rows twice. Then, for each element in list order, one business_item view is
     * inflated, filled from its DLedger and added.
     */
    private void setSubView(final ArrayList<DLedger> list, LinearLayout layout) {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layout.getChildCount() > 0)
            layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final DLedger gs = list.get(i);
            // A fresh Holder per row keeps each row's TextViews apart; it lives only for this loop
            // pass and its click listener.
            final Holder holder = new Holder();

            View childNames = inflater.inflate(R.layout.business_item, null);
            holder.refid = (TextView) childNames.findViewById(R.id.refid_tv);
            holder.memid = (TextView) childNames.findViewById(R.id.memid_tv);
            holder.membercode = (TextView) childNames.findViewById(R.id.membercode_tv);
            holder.membername = (TextView) childNames.findViewById(R.id.membername_tv);
            holder.jdate = (TextView) childNames.findViewById(R.id.jdate_tv);
            holder.plantype = (TextView) childNames.findViewById(R.id.plantype_tv);
            holder.plamt = (TextView) childNames.findViewById(R.id.plamt_tv);
            holder.view = (TextView) childNames.findViewById(R.id.view);

            holder.refid.setText(gs.getRefid());
            holder.memid.setText(gs.getMemid());
            holder.membercode.setText(gs.getMembercode());
            holder.membername.setText(gs.getMembername());
            holder.jdate.setText(gs.getJdate());
            holder.plantype.setText(gs.getPlantype());
            holder.plamt.setText(gs.getPlamt());
            holder.view.setText("Click Here");
            layout.addView(childNames);

            // The listener captures this row's gs. Tapping the third row therefore passes the
            // third record's memid and refid, not those of the last row built.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String id, ref_id;
                    id = gs.getMemid();
                    ref_id = gs.getRefid();
                    Intent intent = new Intent(dthis, Business_Details.class);
                    // Business_Details reads these back under the same keys, "ID" and "REF", and
                    // posts them as memberid and refid.
                    intent.putExtra("ID", id);
                    intent.putExtra("REF", ref_id);
                    startActivity(intent);

                }
            });
        }

    }

    private class Holder {
        public TextView refid, memid, membercode, membername, jdate, plantype, plamt,view;
    }
    /**
     * Posts the id stored under "A_ID" as JSON and leaves the rest to the callbacks. Success goes
     * to parsing and failure to a dialog; both close the loading dialog.
     */
    public void agentinfo() {
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppBusiness.aspx";
        // Indeterminate, cancelable spinner that stays up until one of the two callbacks dismisses
        // it.
        final ProgressDialog pDialog = ProgressDialog.show(dthis
                , "", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try {
            objJSON.put("agentid", shared.getPrefrenceString("A_ID"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST,
                url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers this on the main thread, so parsing may update views directly.
                parsing(response);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // A lost connection has its own message; other errors get a general one.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please cheack your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });
        // Volley runs nothing until the request is added to a queue; this one goes into the queue
        // kept by AppController, under the tag "string_req".
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reads the status flag, the two totals and the DataBusiness array. When status is true, each
     * array element becomes one DLedger, and then the totals and rows are shown. Otherwise a
     * single not-available dialog appears and no views change.
     */
    private void parsing(JSONObject Response) {
        try {
            // optBoolean yields false when "status" is missing or not a boolean, which routes the
            // response to the not-available dialog.
            boolean status = Response.optBoolean("status");
            installment = Response.optString("TotalInstallmentAmount");
            amount = Response.optString("TotalPlanAmount");
            JSONArray order = Response.optJSONArray("DataBusiness");
            if (status) {
                // Each element's fields map one-to-one onto DLedger setters. Example: a true
                // status with a two-element array appends two DLedgers and draws two rows.
                for (int i = 0; i < order.length(); i++) {
                    JSONObject obj = order.optJSONObject(i);
                    DLedger item = new DLedger();
                    item.setRefid(obj.optString("refid"));
                    item.setMemid(obj.optString("memid"));
                    item.setMembercode(obj.optString("membercode"));
                    item.setMembername(obj.optString("membername"));
                    item.setJdate(obj.optString("jdate"));
                    item.setPlantype(obj.optString("plantype"));
                    item.setPlamt(obj.optString("plamt"));
                    resultlist.add(item);
                }
                installment_txt.setText(installment);
                amount_txt.setText(amount);
                setSubView(resultlist, layout);
            } else {
                Util.showDialog(dthis, "Oops! Business Details Not Available");
            }

        } catch (Exception exception) {
            // Any exception raised while parsing or drawing surfaces only as its message in a
            // dialog. One example is a true status with no DataBusiness array, where
            // order.length() is called on null.
            Util.showDialog(dthis, exception.getMessage());
        }
    }

}
