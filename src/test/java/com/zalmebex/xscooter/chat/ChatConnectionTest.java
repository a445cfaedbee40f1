/*
 * Checks that the main screen opens a chat connection to a local BackEndServer only for a
 * logged-in user. It also checks that the app answers the server's ping, turns incoming messages
 * into app broadcasts, and closes the connection when the screen is destroyed or the user logs
 * out. Login state comes from the isLogin and id preferences, which the test changes before
 * building the screen or before a pause/resume cycle.
 */
package com.zalmebex.xscooter.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.ui.NewMainActivity;
import com.zalmebex.xscooter.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackEndServer;

@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

    /**
     * Returns the first broadcast with the given action among all those the application has sent
     * so far, or null if none matches.
     */
    private static Intent broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void mainScreenKeepsTheChatConnectionOfTheUser() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        MyApplication.preferences.edit().putBoolean("isLogin", true).putString("id", "7").commit();
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();

        Ui.waitUntil(() -> server.clientIds.containsKey("7"));
        // The server maps user id 7 to the same client id that the app holds in
        // SocketChat.client_id.
        assertEquals(SocketChat.client_id, server.clientIds.get("7"));

        server.ping();
        Ui.waitUntil(() -> server.chatReceived.contains("{type:pong}"));

        String message = "{\"type\":\"getSingleChatInfo\",\"from\":\"3\",\"text\":\"Ride at six?\"}";
        server.sendToUser("7", message);
        // A single-chat message from the server must come back as a broadcast whose data extra
        // holds the raw JSON unchanged.
        Ui.waitUntil(() -> broadcast(SocketChat.SOCKET_SINGLE_INFO) != null);
        assertEquals(message, broadcast(SocketChat.SOCKET_SINGLE_INFO).getStringExtra(SocketChat.SOCKET_DATA));

        main.pause().stop().destroy();
        // sendToUser returns false once user 7 has no open connection, so this waits for destroy
        // to close it.
        Ui.waitUntil(() -> !server.sendToUser("7", message));

        // logged out in the profile: back on the main screen, the chat connection is closed
        ActivityController<NewMainActivity> again = Robolectric.buildActivity(NewMainActivity.class).setup();
        // Waits for the new screen to reconnect first, so the later false result comes from the
        // logout and not from a connection never opened.
        Ui.waitUntil(() -> server.sendToUser("7", "{type:ping}"));
        MyApplication.preferences.edit().putBoolean("isLogin", false).commit();
        again.pause().resume();
        Ui.waitUntil(() -> !server.sendToUser("7", message));
        server.stop();
    }

    @Test
    public void noChatWithoutLogin() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Ui.run(java.time.Duration.ofMillis(500));
        // Real time passes as well as looper time, so work that does not run on the main looper
        // also gets a chance before the check.
        Thread.sleep(500);
        // No request path may end in communication.php while nobody is logged in.
        assertFalse(server.calls.stream().anyMatch(path -> path.endsWith("communication.php")));
        server.stop();
    }
}
