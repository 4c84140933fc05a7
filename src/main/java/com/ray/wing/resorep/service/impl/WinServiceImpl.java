/*
 * Reads the Windows product name from the registry under HKEY_LOCAL_MACHINE and maps it to an
 * OsVersion, where only Windows 7 is recognized and everything else is UNKNOWN.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.model.OsVersion;
import com.ray.wing.resorep.service.WinService;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WinServiceImpl implements WinService {
    private static final Logger LOGGER = LoggerFactory.getLogger(WinServiceImpl.class);

    @Override
    public OsVersion getOsVersion() throws InvocationTargetException, IllegalAccessException {
        String distribution = Advapi32Util.registryGetStringValue(
                WinReg.HKEY_LOCAL_MACHINE,
                "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion",
                "ProductName");
        LOGGER.info("OS: " + distribution);
        // A prefix match, so "Windows 7 Professional" still maps to WIN_7.
        if (distribution.startsWith("Windows 7")) {
            return OsVersion.WIN_7;
        }
        return OsVersion.UNKNOWN;
    }
}
