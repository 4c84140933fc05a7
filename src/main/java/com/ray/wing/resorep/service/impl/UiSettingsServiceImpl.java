/*
 * Keeps the UI settings in a UTF-8 file named by ui.settings.file. At startup it makes sure a
 * google-analytics.cid property is stored.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.UiSettingsService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UiSettingsServiceImpl extends SettingsServiceImpl implements UiSettingsService {
    private static final Logger log = LoggerFactory.getLogger(UiSettingsServiceImpl.class);

    private static final Charset UI_SETTINGS_FILE_CHARSET = StandardCharsets.UTF_8;

    @Value("${ui.settings.file}")
    private String uiSettingsFile;

    /**
     * This runs after injection, so the file name and version fields are set before
     * getSettingsFile is first called. A cid is written only when none is stored, so later starts
     * keep the first value, even when a cid system property is given.
     */
    @PostConstruct
    private void init() throws IOException {
        if (!getPropertyString("google-analytics.cid").isPresent()) {
            setPropertyString("google-analytics.cid", getCid());
        }
    }

    private String getCid() {
        // A blank or absent cid system property falls back to a random UUID.
        String cid = StringUtils.isNotBlank(System.getProperty("cid")) ? System.getProperty("cid") : UUID.randomUUID().toString();
        log.info("Generated cid: {}", cid);
        return cid;
    }

    @Override
    protected String getSettingsFileName() {
        return uiSettingsFile;
    }

    @Override
    protected Charset getSettingsFileCharset() {
        return UI_SETTINGS_FILE_CHARSET;
    }
}
