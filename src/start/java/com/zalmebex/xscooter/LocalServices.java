package com.zalmebex.xscooter;

import com.zalmebex.xscooter.util.Constants;

import backend.BackEndServer;

/** Brings up the back-end replacement on this machine and points the app's settings at it. */
public class LocalServices {
    public static BackEndServer startBackEnd() throws Exception {
        BackEndServer server = new BackEndServer(0, 0, 20);
        Constants.MY_BASE_URL = server.baseUrl() + "LANIX/Model/";
        Constants.MY_BASE_PIC = server.baseUrl();
        Constants.SMTP_URL = server.baseUrl() + "APP/user/smtp.php";
        Constants.ACTIVITIES_URL = server.baseUrl() + "JetSon/getActivity.php";
        Constants.SOCKET_CHAT_ADDRESS = server.chatAddress();
        return server;
    }
}
