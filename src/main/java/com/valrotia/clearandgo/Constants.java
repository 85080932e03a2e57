package com.valrotia.clearandgo;

/**
 * Not final, because tests repoint this at a server on a free port before each post.
 */
public class Constants {

    // API server address; by default the stub server (stubs/ApiServer.java) on this machine
    public static String API_SERVER_ADDRESS = "http://localhost:8089";

}
