package com.quavirio.config;

public final class ApiConfig {
    /**
     * Starts empty and false; both are plain static fields that any code can reassign.
     */
    public static String authToken = "";
    public static boolean enabled = false;
    public static final String baseUrl;
    public static final String apiVersion = "80";

    static {
        // baseUrl is final, so this block is its only assignment.
        // The setting api.baseUrl points the app at another server, e.g. http://127.0.0.1.
        baseUrl = System.getProperty("api.baseUrl", "http://api.example");
    }
}
