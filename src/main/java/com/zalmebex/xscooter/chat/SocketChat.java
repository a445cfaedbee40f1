/*
 * Keeps one WebSocket connection to the chat server and dispatches each incoming JSON message by
 * its "type" field. Chat and challenge payloads are passed on to the app as broadcasts limited to
 * this package. Building the object starts the connection. When an "init" message arrives, the
 * server-assigned client_id is stored in a static field and then POSTed over HTTP together with
 * the user id, so the server can link the two. Server "ping" messages are answered directly on the
 * socket. Because closeConnect also runs when the server closes the socket and drops the client,
 * reconnecting needs a new SocketChat.
 */
package com.zalmebex.xscooter.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketChat {

    private WebSocketClient mWebSocketClient;
    private Context mContext;
    private String address = Constants.SOCKET_CHAT_ADDRESS;
    private static final String TAG = SocketChat.class.getSimpleName();
    private static final String INTENT_PREFIX = Constants.PREFERENCES_PREFENCE_NAME;
    /**
     * Broadcast actions that receivers filter on; the raw message text travels in the SOCKET_DATA
     * extra.
     */
    public static final String SOCKET_CHALLENGE_INFO = INTENT_PREFIX + ".SOCKET_CHALLENGE_INFO";
    public static final String SOCKET_SINGLE_INFO = INTENT_PREFIX + ".SOCKET_SINGLE_INFO";
    public static final String SOCKET_GROUP_INFO = INTENT_PREFIX + ".SOCKET_GROUP_INFO";
    public static final String SOCKET_DATA = INTENT_PREFIX + ".SOCKET_DATA";
    /**
     * Read once when the instance is created, falling back to an empty string if no id is stored,
     * so a user id saved later does not reach this instance.
     */
    private String uid = MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID,"");
    //客户端的连接ID
    public static String client_id;

    public SocketChat(Context context) {
        mContext = context;
        try {
            // A malformed address is only printed, which leaves mWebSocketClient null.
            initSocketClient();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void initSocketClient() throws URISyntaxException {
        if (mWebSocketClient == null) {
            // Draft_6455 selects the RFC 6455 protocol; 4000 is the connect timeout in
            // milliseconds, and the null argument means no extra handshake headers.
            mWebSocketClient = new WebSocketClient(new URI(address), new Draft_6455(), null, 4000) {

                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    Log.d("zzzzz", "serverHandshake=" + serverHandshake.getHttpStatus());
                }

                @Override
                public void onMessage(String message) {
                    Log.d("zzzzz", "onMessage===" + message);

                    try {
                        JSONObject messageJson = new JSONObject(message);
                        // A message without "type" throws and is printed in the catch below; types
                        // not listed in the switch are silently ignored.
                        String type = messageJson.getString("type");
                        switch (type) {
                            case "init":
                                // Static, so every instance sees the most recent id that any
                                // connection received.
                                client_id = messageJson.getString("client_id");
                                Log.d("zzzzz", "=onMessage===" + client_id);
                                bind_client_id(uid, client_id);
                                break;
                            case "ping":
                                Log.d("zzzzz", "onMessage===ping");
                                //接收到消息立即回复
                                mWebSocketClient.send("{type:pong}");
                                break;
                            case "getChallengeInfo":
                                // The whole message string is forwarded, so receivers parse the
                                // JSON themselves.
                                broadcastUpdate(SOCKET_CHALLENGE_INFO,message);
                                break;
                            case "getSingleChatInfo":
                                broadcastUpdate(SOCKET_SINGLE_INFO,message);
                                break;
                            case "getGroupChatInfo":
                                broadcastUpdate(SOCKET_GROUP_INFO,message);
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    // Server-side closes also clear the client reference, so this instance does
                    // not reconnect by itself.
                    closeConnect();

                }

                @Override
                public void onError(Exception e) {
                    Log.d("zzzzz", "Exception===" + e.getMessage());

                }
            };
        }
        connect();
    }

    private void connect() {
        // The connect call is made from a separate thread rather than the caller's thread.
        new Thread() {
            @Override
            public void run() {
                mWebSocketClient.connect();
            }
        }.start();
    }

    // 使用后记得关闭
    public void closeConnect() {
        try {
            mWebSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if close throws, so the reference is always dropped.
            mWebSocketClient = null;
        }
    }

    private void broadcastUpdate(String action,String data) {
        final Intent intent = new Intent(action);
        // Limiting the broadcast to this package keeps other apps from receiving chat data.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(SOCKET_DATA,data);
        mContext.sendBroadcast(intent);
    }


    /**
     * 绑定uid和client_id
     */
    private void bind_client_id(final String uid, final String client_id) {

        // The server endpoint picks its action from the "method" form field.
        String url = Constants.MY_BASE_URL + "communication/communication.php";
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("client_id", client_id);
        params.put("method", "clientIdBindUid");
        Log.d(TAG, "=onMessage===" + uid + "   " + client_id);

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onMessage===" + response);
                try {
                    JSONObject dataJson = new JSONObject(response);
                    // The status is read, but neither branch acts on it, so the binding result
                    // only shows in the log; a reply that is not JSON is caught and printed.
                    switch (dataJson.getString("status")) {
                        case "0":

                            break;
                        default:

                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror", "erro2=" + error.getMessage());
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // Goes through the shared request queue; Volley delivers the listener callbacks on the
        // main thread.
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }
}
