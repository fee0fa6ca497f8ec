/*
 * Holds the connect timeout, root package name, service endpoints, servlet initializer names and
 * token validator name. The list getters create an empty list on the first call and then return
 * that same live list, so callers never get null and add entries straight into it, as
 * ConfigManager does.
 */
package com.evvinix.common;

import java.util.ArrayList;
import java.util.List;

public class Config {
    /**
     * A null value means unset; ConfigManager.getConnectTimeout then uses 5000.
     */
    protected Integer connectTimeout;
    protected String rootPackageName;
    protected List<ServiceServletEndpoint> serviceServletEndpoints;
    protected List<String> servletInitializers;
    protected String tokenValidator;

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public String getRootPackageName() {
        return rootPackageName;
    }

    public List<ServiceServletEndpoint> getServiceServletEndpoints() {
        if (serviceServletEndpoints == null) {
            serviceServletEndpoints = new ArrayList<>();
        }
        return this.serviceServletEndpoints;
    }

    public List<String> getServletInitializers() {
        if (servletInitializers == null) {
            servletInitializers = new ArrayList<>();
        }
        return this.servletInitializers;
    }

    public String getTokenValidator() {
        return tokenValidator;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRootPackageName(String rootPackageName) {
        this.rootPackageName = rootPackageName;
    }

    public void setTokenValidator(String tokenValidator) {
        this.tokenValidator = tokenValidator;
    }
}
