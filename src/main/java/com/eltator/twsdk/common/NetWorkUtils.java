/*
 * Returns the first non-loopback IPv4 address found by walking every network interface, and each
 * of its addresses, in enumeration order.
 */
package com.eltator.twsdk.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkUtils {
    /**
     * 本机的 IPv4 地址，找不到时为 127.0.0.1
     */
    public static String getNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped even when they are the only non-loopback ones.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and falls through to the loopback default.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
