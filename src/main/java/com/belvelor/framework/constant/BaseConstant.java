package com.belvelor.framework.constant;

public class BaseConstant {
    /**
     * What file-server URLs contain: the app's "files/" path below the server address (the app may set the
     * full URL once it knows the server).
     */
    public static String fileServerUrl = "/files/";
}
