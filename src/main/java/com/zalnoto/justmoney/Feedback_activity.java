/*
 * Collects a feedback, complaint or suggestion and posts it to the server. onCreate binds the
 * title and message fields, fills the type spinner and maps each spinner position to a code string
 * kept in complain_value. On a submit tap, onClick copies the texts, submitForm checks that both
 * are non-blank, and only then does feedback send the JSON POST. parsing clears the form on
 * success or shows the server's msg otherwise. comp_value, title_value and msg_value carry the
 * choices from the UI callbacks into the request.
 */
package com.zalnoto.justmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Feedback_activity extends AppCompatActivity implements View.OnClickListener{
    private String TAG = "Feedback";
    private EditText Title, Msg;
    private Button button1;
    private PrefrencesShared shared;
    private Context dthis;
    private Spinner comp_type;
    private TextInputLayout inputLayouttitle, inputLayoutMsg;
    /**
     * Parallel lists: entry i of complain_list is the label shown for the code at entry i of
     * complain_value.
     */
    private List<String> complain_list,complain_value;
    private String title_value, msg_value,comp_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;
        shared = new PrefrencesShared(dthis);
        complain_list = new ArrayList<String>();
        complain_value = new ArrayList<String>();

        // API 21+ only: both flag calls are needed before the status bar colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(dthis.getResources().getColor(R.color.colorPrimary));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        inputLayouttitle = (TextInputLayout) findViewById(R.id.input_layout_title);
        inputLayoutMsg = (TextInputLayout) findViewById(R.id.input_layout_fmsg);
        button1 = (Button) findViewById(R.id.feed_submit);
        Title = (EditText) findViewById(R.id.feed_title);
        Msg = (EditText) findViewById(R.id.feed_message);
        button1.setOnClickListener(this);

        comp_type=(Spinner)findViewById(R.id.sp_complaintype);
        // The spinner shows these labels in this order, so spinner positions are 0, 1 and 2.
        complain_list.add("FeedBack");
        complain_list.add("Complain");
        complain_list.add("Suggestion");

        // Codes sent as m_Type, in the same order as the labels above.
        complain_value.add("1");
        complain_value.add("2");
        complain_value.add("3");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(dthis,android.R.layout.simple_spinner_dropdown_item, complain_list);
        comp_type.setAdapter(dataAdapter1);
        // Turns the selected position into its code. Choosing Suggestion at position 2 sets
        // comp_value to "3".
        comp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                comp_value = complain_value.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_submit:
                title_value = Title.getText().toString();
                msg_value = Msg.getText().toString();
                submitForm();
                break;
        }
    }

    /**
     * The && short-circuits, so with a blank title only the title error is shown. The message is
     * not checked until the title passes.
     */
    private void submitForm() {
        if (validateName() && validateMsg()) {
            feedback();
        }
    }

    /**
     * Text that is only whitespace counts as empty because of trim. On failure the error goes on
     * the wrapping TextInputLayout and focus moves to the field. On success setErrorEnabled(false)
     * removes any earlier error.
     */
    private boolean validateName() {
        if (Title.getText().toString().trim().isEmpty()) {
            inputLayouttitle.setError(getString(R.string.invalidtitle));
            requestFocus(Title);
            return false;
        } else {
            inputLayouttitle.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Same rule as validateName, applied to the message field and its own layout and error string.
     */
    private boolean validateMsg() {
        if (Msg.getText().toString().trim().isEmpty()) {
            inputLayoutMsg.setError(getString(R.string.invalidmsg));
            requestFocus(Msg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Asks for the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * POSTs m_Msrno (stored A_ID), m_Type (spinner code), m_Title and m_Description to base_url +
     * AppFeedback.aspx. title_value and msg_value are not trimmed, so surrounding spaces are sent
     * as typed. The cancelable progress dialog is dismissed by either callback.
     */
    public void feedback() {
        final String tag_string_req = "string_req";
        String url = getString(R.string.base_url)+"AppFeedback.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis,"", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try{
            objJSON.put("m_Msrno",shared.getPrefrenceString("A_ID"));
            objJSON.put("m_Type", comp_value);
            objJSON.put("m_Title", title_value);
            objJSON.put("m_Description", msg_value);
        }catch(Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parsing(response);
                pDialog.dismiss();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs under the activity's TAG, "Feedback".
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
                // A NoConnectionError gets a connectivity hint. Any other Volley error gets the
                // generic message and a stack trace.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please check your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * On success the two fields are cleared, so another tap fails validation until new text is
     * entered. On failure the server's msg is shown. If that key is absent, optString returns an
     * empty string and the dialog shows no text.
     */
    private void parsing(JSONObject Response) {
        try {
            boolean status = Response.optBoolean("status");
            if (status) {
                Util.showDialog(dthis, "Your Feedback Submitted Sucessfully");
                Title.setText("");
                Msg.setText("");
            } else {
                Util.showDialog(dthis, Response.optString("msg"));
            }
        }catch(Exception e){
            Util.showDialog(dthis, e.getMessage());
        }
    }
}
