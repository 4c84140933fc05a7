/*
 * Loads the hooked list from the ui settings once at startup and rewrites the settings after each
 * add or remove. Adding makes the path canonical, rejects a path already listed, installs the
 * proxy, records the entry, saves and sends a hook event. Removing finds the entry, removes the
 * proxy, drops the entry, saves and sends an unhook event. The proxy step comes before the list
 * changes, so an install or removal that throws leaves the list and the settings as they were.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.analytics.service.AnalyticsService;
import com.ray.wing.resorep.model.Bitness;
import com.ray.wing.resorep.model.HookedApplication;
import com.ray.wing.resorep.service.HookedApplicationsService;
import com.ray.wing.resorep.service.ProxyDllService;
import com.ray.wing.resorep.service.UiSettingsService;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**
 * Keeps the hooked applications in memory, so that the table reads them without I/O. Each bitness
 * has one ui setting holding its executable paths joined by '|'.
 */
@Service
public class HookedApplicationsServiceImpl implements HookedApplicationsService {
    /**
     * Followed by the bitness value, for example hooked-applications.64-bit.
     */
    private static final String HOOKED_APPLICATIONS_PROPERTY_PREFIX = "hooked-applications.";
    private static final String PATHS_SEPARATOR = "|";

    /**
     * Shared with callers, because getHookedApplications returns this list itself.
     */
    private final List<HookedApplication> hookedApplications = new ArrayList<>();

    @Autowired
    private UiSettingsService uiSettingsService;

    @Autowired
    private ProxyDllService proxyDllService;

    @Autowired
    private AnalyticsService analyticsService;

    @Autowired
    private MessageSource messageSource;

    @PostConstruct
    private void init() throws IOException {
        // For each bitness, split the stored value on a literal '|' (escaped because split takes a
        // regex), then drop repeated paths in order through the LinkedHashSet. For example,
        // "a|b|a" becomes [a, b] before FileUtils turns the paths into files. A missing setting
        // reads as "".
        for (Bitness bitness : Bitness.values()) {
            String paths = uiSettingsService.getPropertyString(HOOKED_APPLICATIONS_PROPERTY_PREFIX + bitness.getValue()).orElse("");
            for (File file : FileUtils.pathsToFilesList(new LinkedHashSet<>(Arrays.asList(paths.split("\\" + PATHS_SEPARATOR))))) {
                hookedApplications.add(new HookedApplication(file.getPath(), bitness));
            }
        }
    }

    @Override
    public List<HookedApplication> getHookedApplications() {
        return hookedApplications;
    }

    @Override
    public void addHookedApplication(File executable, Bitness bitness) throws IOException {
        // Canonical form, so the duplicate check and the stored entry use the same spelling that
        // the tests pass to remove.
        String path = executable.getCanonicalPath();
        // Duplicates are found by path alone, without comparing bitness, so one executable cannot
        // be listed as both 32-bit and 64-bit.
        if (findHookedApplication(path) != null) {
            throw new IllegalArgumentException(messageSource.getMessage("error.application.already_hooked",
                new Object[] {path}, LocaleContextHolder.getLocale()));
        }
        // Installed before the list changes: if this throws, nothing is recorded or saved.
        proxyDllService.installProxy(path, bitness);
        hookedApplications.add(new HookedApplication(path, bitness));
        save();
        // Only the file name, not the full path, goes to analytics.
        analyticsService.sendHook(executable.getName(), bitness);
    }

    @Override
    public void removeHookedApplication(String executablePath) throws IOException {
        // Matched by the exact string, so the caller passes the canonical path stored at add, as
        // the tests do.
        HookedApplication application = findHookedApplication(executablePath);
        // The proxy is removed before the entry, so a failure here keeps the entry and the saved
        // settings.
        proxyDllService.removeProxy(executablePath);
        hookedApplications.remove(application);
        save();
        analyticsService.sendUnhook(new File(executablePath).getName(), application.getBitness());
    }

    private HookedApplication findHookedApplication(String executablePath) {
        return hookedApplications.stream()
            .filter(application -> application.getExecutablePath().equals(executablePath))
            .findFirst()
            .orElse(null);
    }

    /**
     * Rewrites both bitness settings in full from the list, joining the paths with '|'; a bitness
     * with no entries is saved as an empty string.
     */
    private void save() throws IOException {
        for (Bitness bitness : Bitness.values()) {
            uiSettingsService.setPropertyString(HOOKED_APPLICATIONS_PROPERTY_PREFIX + bitness.getValue(), hookedApplications.stream()
                .filter(application -> application.getBitness() == bitness)
                .map(HookedApplication::getExecutablePath)
                .collect(Collectors.joining(PATHS_SEPARATOR)));
        }
    }
}
