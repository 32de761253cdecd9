/*
 * Lets the user change a password. The button runs textValidation, which marks each blank field,
 * and then checks that the new and confirm entries match before copying all three and calling
 * changepass. changepass posts the member code stored under "A_CODE" together with the old and new
 * passwords to AppChangePassword.aspx through Volley. parsing then reports the response's status
 * in a dialog, and network failures get their own dialog.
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
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import org.json.JSONObject;

public class Change_Password extends AppCompatActivity implements View.OnClickListener {

    private Context dthis;
    private Button submit;
    /**
     * The three TextInputLayouts wrap the password fields; onCreate takes each EditText from its
     * layout with getEditText.
     */
    private TextInputLayout input_layout_oldpass,input_layout_newpass,input_layout_confpass;
    private EditText oldpass,newpass,confpass;
    private PrefrencesShared shared;

    /**
     * A snapshot of the fields, taken only after validation and the match check pass. changepass
     * reads oldpass_val and newpass_val from here rather than from the views.
     */
    private String oldpass_val,newpass_val,confpass_val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = Change_Password.this;
        shared = new PrefrencesShared(dthis);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window =getWindow();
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

        input_layout_oldpass = (TextInputLayout) findViewById(R.id.input_layout_oldpass);
        input_layout_newpass = (TextInputLayout) findViewById(R.id.input_layout_newpassword);
        input_layout_confpass = (TextInputLayout) findViewById(R.id.input_layout_confpass);

        oldpass = input_layout_oldpass.getEditText();
        newpass = input_layout_newpass.getEditText();
        confpass = input_layout_confpass.getEditText();

        submit = (Button) findViewById(R.id.change_button);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only change_button is routed here, since it is the one view given this activity as its
        // listener.
        switch(view.getId()){
            case R.id.change_button:
                // textValidation returns true when something is blank, so the negation means all
                // three fields hold text.
                if(!textValidation()){
                    // The comparison uses the untrimmed text. For example, "abc" and "abc " count
                    // as different, even though each passes the blank check.
                    if(!confpass.getText().toString().equals(newpass.getText().toString())){
                        Util.showDialog(dthis,"Confirm Password and New Password are not same");
                    } else {
                        oldpass_val = oldpass.getText().toString();
                        newpass_val = newpass.getText().toString();
                        confpass_val = confpass.getText().toString();
                        changepass();
                    }
                }
                break;
        }
    }

    //Text Validation
    private Boolean textValidation(){
        // Every field is checked without stopping early, so each blank field shows its own error
        // at once. A field holding only spaces trims to length 0 and counts as blank.
        boolean empt = false;

        if(oldpass.getText().toString().trim().length()<1){
            empt=true;
            oldpass.setError("Please Enter Your Old Password");
        }
        if(newpass.getText().toString().trim().length()<1){
            empt=true;
            newpass.setError("Please Enter Your New Password");
        }
        if(confpass.getText().toString().trim().length()<1){
            empt=true;
            confpass.setError("Please Enter Your Confirm Password");
        }
        return empt;
    }

    /**
     * Must run after onClick has filled the _val fields. The passwords are sent exactly as typed,
     * without trimming.
     */
    public void changepass() {
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppChangePassword.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis
                , "", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try {
            // MemberId comes from the preference stored under "A_CODE", not from anything typed on
            // this screen.
            objJSON.put("MemberId",shared.getPrefrenceString("A_CODE"));
            objJSON.put("OldPassword", oldpass_val);
            objJSON.put("NewPassword",newpass_val);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST,
                url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The result dialog is raised first and the spinner is dismissed right after.
                parsing(response);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // Every error gets a dialog, and every error's stack trace is printed.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please Check Your Internt Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                }
                error.printStackTrace();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reads only the status flag. True shows the success dialog; anything else, including a
     * missing flag, shows the failure one. Either way the screen stays open and the fields keep
     * their text.
     */
    private  void parsing(JSONObject Response){
        try {
            boolean status = Response.optBoolean("status");
            if (status) {
                Util.showDialog(dthis,"Your Password Changed Sucessfully");
            } else {
                Util.showDialog(dthis,"Your Password not Changed");
            }
        } catch (Exception ex) {
            Util.showDialog(dthis, ex.getMessage());
        }
    }
}
