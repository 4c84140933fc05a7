/*
 * Checks for a newer release by downloading a web page whose address comes from the message
 * bundle, taking the first paragraph that contains a fixed prefix, and stripping that prefix to
 * get the published version. isNewVersionAvailable calls getNewVersionString, so each check makes
 * a fresh network request. getNewVersionUrl only returns a localized link and does not touch the
 * network.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.exception.UpdateException;
import com.ray.wing.resorep.service.UpdateService;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public class UpdateServiceImpl implements UpdateService {
    private final static Logger log = LoggerFactory.getLogger(UpdateServiceImpl.class);
    private final static String VERSION_PREFIX = "Latest Resorep version is ";

    @Autowired
    private MessageSource messageSource;

    @Override
    public boolean isNewVersionAvailable(String version) throws IOException, UpdateException {
        // The dot-separated parts are compared as numbers, so "1.10" is newer than "1.9". A missing
        // part counts as 0, and a part that is not a number fails the check.
        String[] latest = getNewVersionString().split("\\.");
        String[] current = version.split("\\.");
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            // For latest "2.0" and current "1.9.9", the first parts give 2 against 1, so the loop
            // stops at once.
            int difference = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0,
                i < current.length ? Integer.parseInt(current[i]) : 0);
            if (difference != 0) {
                // A negative difference means the running version is ahead of the published one,
                // which also counts as no update.
                return difference > 0;
            }
        }
        // Reached when every part matches, e.g. "1.2" against "1.2.0".
        return false;
    }

    @Override
    public String getNewVersionUrl() {
        return messageSource.getMessage("dialog.update.url", null, LocaleContextHolder.getLocale());
    }

    @Override
    public String getNewVersionString() throws IOException, UpdateException {
        String url = messageSource.getMessage("update.version_check_url" , null, LocaleContextHolder.getLocale());
        // A failed connection or error status surfaces as IOException.
        Document doc = Jsoup.connect(url).get();

        Element versionElement = doc.select("p:contains(" + VERSION_PREFIX + ")").first();
        if (versionElement == null) {
            throw new UpdateException("Version element is not found");
        }

        // For "Latest Resorep version is 1.2.0", this leaves "1.2.0".
        String version = versionElement.text().replaceFirst(VERSION_PREFIX, "");

        log.info("{}{}", VERSION_PREFIX, version);

        return version;
    }
}
