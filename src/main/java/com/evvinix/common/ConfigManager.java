/*
 * Hands out one ConfigManager per configuration name, cached in a static ConcurrentHashMap, each
 * wrapping a Config. getInstance builds that Config in code with a single service endpoint in
 * group "Test" and caches it under the given name; getDefault uses the name "/Config.xml".
 * Instance methods read the wrapped Config, supplying a default timeout and filtering endpoints by
 * group. The static encrypt and decrypt apply CipherAlgorithm.AES with a fixed string key and
 * return null for null input.
 */
package com.evvinix.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    private final static Map map;
    public static final String COMPANY_URL = "http://www.example-company.example";

    static {
        map = new ConcurrentHashMap();
    }

    private final Config config;

    public ConfigManager(Config config) {
        this.config = config;
    }

    public static String decrypt(String mac_address) {
        if (mac_address == null) {
            return null;
        }
        // The literal key equals COMPANY_URL, so strings produced by encrypt decrypt back here.
        return CipherAlgorithm.AES.decrypt(mac_address , "http://www.example-company.example");
    }
    public static String encrypt(String mac_address) {
        if (mac_address == null) {
            return null;
        }
        return CipherAlgorithm.AES.encrypt(mac_address, COMPANY_URL);
    }
    public static ConfigManager getDefault() {
        return ConfigManager.getInstance("/Config.xml");
    }

    public static ConfigManager getInstance(String configFileName){
        try{
            ConfigManager configManager=null;
            configManager=(ConfigManager)map.get(configFileName);
            if(configManager!=null)
                return configManager;
            if(configManager==null){
                new URL("https://app.example-company.example/web/service");
                ServiceServletEndpoint servletEndpoint=new ServiceServletEndpoint();
                servletEndpoint.value="https://app.example-company.example/web/service";
                servletEndpoint.group="Test";
                Config config=new Config();
                config.getServiceServletEndpoints().add(servletEndpoint);
                configManager=new ConfigManager(config);
                map.put(configFileName,configManager);
                return configManager;
            }
        }catch(Exception ex){};
        return null;
    }

    public Config getConfig() {
        return config;
    }

    public int getConnectTimeout() {
        return (config.getConnectTimeout() != null) ? config.getConnectTimeout() : 5000;
    }

    public List getServiceServletEndpointList(String group) {
        List list = new ArrayList();
        for (ServiceServletEndpoint serviceServletEndpoint : config.getServiceServletEndpoints()) {
            // A null or blank group matches only endpoints whose group is also blank; otherwise
            // the match is exact and case-sensitive, so with the built-in Config only "Test" finds
            // the endpoint.
            if ((CommonUtil.isNullOrWhiteSpace(group) && CommonUtil.isNullOrWhiteSpace(serviceServletEndpoint.getGroup())) || (!CommonUtil.isNullOrWhiteSpace(group) && group.equals(serviceServletEndpoint.getGroup())))
                list.add(serviceServletEndpoint);
        }
        return list;
    }
}
