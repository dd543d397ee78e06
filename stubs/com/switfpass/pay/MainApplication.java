package com.switfpass.pay;

/** Stand-in for SwiftPass's pay SDK, which no registry here serves. */
public class MainApplication {

    public static final String WX_APP_TYPE = "wx_app";
}
