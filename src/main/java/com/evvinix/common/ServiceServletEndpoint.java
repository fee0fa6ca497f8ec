/*
 * Holds a service address and its group; getValue can point the address at another origin.
 */
package com.evvinix.common;

/**
 * 服务地址（value）及其分组（group）。
 * 系统属性 service.origin（如 http://localhost:8080）设定时，取代地址中的协议与主机部分。
 */
public class ServiceServletEndpoint {

    protected String value;
    protected String group;

    public String getGroup() {
        return group;
    }

    public String getValue() {
        String origin = System.getProperty("service.origin");
        if (value == null || CommonUtil.isNullOrWhiteSpace(origin)) {
            return value;
        }
        // Only the first scheme-and-host prefix is replaced, so the path and query stay as they
        // were.
        return value.replaceFirst("^[A-Za-z]+://[^/]+", origin);
    }
}
