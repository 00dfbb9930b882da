/*
 * Holds proxy server entries parsed from the proxyserver.json asset into a static list, next to a
 * lookup keyed by use type and country.
 */
package com.belvelor.framework.manager;

import com.belvelor.framework.model.Country;
import com.belvelor.framework.model.ProxyServerInfo;
import com.belvelor.framework.model.UseType;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.JSONUtil;

import java.util.List;

public class ProxyManager {

    /**
     * Runs at class initialization, so AppUtils must already hold the application when
     * ProxyManager is first touched.
     */
    private static final List<ProxyServerInfo> proxyInfo = JSONUtil.toList(new AssetCopyer(AppUtils.getApplication()).getStringFromAssets("proxyserver.json"), ProxyServerInfo.class);

    public static ProxyServerInfo getProxyInfo(UseType type, Country country) {
        return null;
    }

}
