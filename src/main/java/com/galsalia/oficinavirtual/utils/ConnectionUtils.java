package com.galsalia.oficinavirtual.utils;

public class ConnectionUtils {

    public static boolean NetworkAvaliable() {
        return Utils.isConectionAvaliable();
    }
}
