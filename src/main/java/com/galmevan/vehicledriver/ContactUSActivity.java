/*
 * Sends an enquiry form to a server or starts a phone call. onCreate first stores the device's IP
 * address in ip and reads name and email from shared preferences. It then sets up two buttons. The
 * send button checks that both fields are filled and that a network is active, then submitData
 * posts the subject, message, name, email and ip as form fields with Volley and shows the JSON
 * reply in a toast. The call button dials only once CALL_PHONE is granted. Back and the up arrow
 * both return to MainActivity.
 */
package com.galmevan.vehicledriver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUSActivity extends AppCompatActivity {
    EditText etmsg, etsub;
    /**
     * sub and msg are read again from the inputs on every send, while name and mail are loaded
     * once in onCreate and reused for each request.
     */
    String sub, mail, msg, name;
    /**
     * ip is set only by NetwordDetect during onCreate and stays null when neither Wi-Fi nor mobile
     * data is connected at that moment.
     */
    String admin_no,ip, did;
    /**
     * A new dialog is shown on each send and dismissed by whichever Volley callback runs for that
     * request.
     */
    ProgressDialog loading;
    RelativeLayout rel_send,rel_call;
    /**
     * Request code passed to requestPermissions when asking for CALL_PHONE.
     */
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // Connectivity is checked only here, so ip keeps the address found at creation even if the
        // network changes later.
        NetwordDetect();
        SharedPreferences sp = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE);
        // Missing keys fall back to "Not Available", and that text is then sent as the name and
        // email fields.
        name = sp.getString(Config.NAME, "Not Available");
        mail = sp.getString(Config.UMAIL, "Not Available");
        etsub = findViewById(R.id.etsub);
        etmsg = findViewById(R.id.etmsg);
        rel_send = findViewById(R.id.rel_send);
        rel_call = findViewById(R.id.rel_call);
        rel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub = etsub.getText().toString().trim();
                msg= etmsg.getText().toString().trim();

                // Both trimmed fields must be non-empty, so a field holding only spaces counts as
                // empty. With both filled, a null active network shows "Network Error" and nothing
                // is sent.
                if (!sub.equals("") && !msg.equals("")) {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null) {
                        Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
                    } else {
                        // submitData reads and trims both fields again itself before building the
                        // request.
                        submitData();
                    }
                }

                else {
                    Toast.makeText(ContactUSActivity.this,"Please fill all the details",Toast.LENGTH_SHORT).show();

                }
            }

        });

        rel_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 permissions are granted at install, so the call starts at once. On
                // 23 and above without the grant, this tap only shows the permission request and
                // places no call.
                if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //get permission
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_PHONE_CALL);
                } else {
                    // ACTION_CALL dials straight away without the dialer asking the user to
                    // confirm, which is why CALL_PHONE is required.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"));
                    startActivity(intent);
                }
            }
        });

        getSupportActionBar().setTitle("Enquiry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Flags connected networks by their type name. When both Wi-Fi and mobile are connected, the
     * mobile branch runs second, so its address overwrites the Wi-Fi one. Example: Wi-Fi only
     * gives the WifiManager address, while both connected gives the first non-loopback interface
     * address.
     */
    private void NetwordDetect() {

        boolean WIFI = false;

        boolean MOBILE = false;

        ConnectivityManager CM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        android.net.NetworkInfo[] networkInfo = CM.getAllNetworkInfo();


        for (android.net.NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }

        if(WIFI == true)
        {

            ip = GetDeviceipWiFiData();

        }

        if(MOBILE == true)
        {
            ip = GetDeviceipMobileData();


        }
    }

    // Returns the first non-loopback address of any network interface
    public String GetDeviceipMobileData(){
        // Interfaces and addresses are taken in the order the platform lists them, so an IPv6
        // address may be returned if it comes first. Any exception is logged and the method
        // returns null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Current IP", e.toString());
        }
        return null;
    }

    public String GetDeviceipWiFiData()
    {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        @SuppressWarnings("deprecation")

        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        return ip;
    }

    private void submitData() {
        sub = etsub.getText().toString().trim();
        msg = etmsg.getText().toString().trim();
        // The last argument makes the dialog cancelable, so the user can close it while the
        // request keeps running.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);

        // The anonymous subclass supplies the body through getParams, which Volley sends as
        // form-encoded fields for this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CONTACT_US_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    // Expects an object whose "result" array has at least one element with a
                    // "Result" string. Only "Success" clears both inputs. JSON that does not match
                    // only prints a stack trace.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("result");
                    JSONObject object1 = jsonArray.getJSONObject(0);
                    String result = object1.getString("Result");

                    if (result.equals("Success")){
                        Toast.makeText(ContactUSActivity.this,"Enquiry submitted",Toast.LENGTH_SHORT).show();
                        etmsg.setText("");
                        etsub.setText("");
                    }
                    else {
                        Toast.makeText(ContactUSActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // Connection, auth and timeout failures share one message, parse failures get
                // another, and every other error falls back to "Try Again".
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                    message = "Cannot connect to Internet...Please check your connection!";

                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";

                } else {
                    message= "Try Again";

                }

                loading.dismiss();
                Toast.makeText(ContactUSActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // These keys are the field names the server receives. Their values come from the
                // fields as they were when the request was built.
                HashMap<String, String> map = new HashMap<>();
                map.put("ipaddr",ip);
                map.put("message",msg);
                map.put("subject",sub);
                map.put("name",name);
                map.put("email",mail);
                return map;
            }
        };

        // A new queue is created for every send rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP closes this activity and any others above an existing MainActivity in the
        // task, instead of stacking a second copy.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate, and it behaves the same as
            // back. Every item is reported as handled by returning true.
            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }

        return true;
    }
}
