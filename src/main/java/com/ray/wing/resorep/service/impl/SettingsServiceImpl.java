/*
 * Reads and writes name=value lines in a settings file in the working directory; subclasses supply
 * the file name and charset. getSettingsFile creates the file on first use with a version line, so
 * every get and set sees an existing file. Boolean access is layered over the string methods.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.SettingsService;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;

public abstract class SettingsServiceImpl implements SettingsService {
    @Value("${version}")
    private String applicationVersion;

    protected abstract String getSettingsFileName();

    protected abstract Charset getSettingsFileCharset();

    /**
     * On first use the file is created holding "version=<application version>" with no trailing
     * newline.
     */
    protected final File getSettingsFile() throws IOException {
        File resorepFolder = FileUtils.getResorepWorkingDirectory();
        File settingsFile = new File(resorepFolder, getSettingsFileName());
        if (!settingsFile.exists()) {
            settingsFile.createNewFile();
            Files.write(settingsFile.toPath(),
                String.format("version=%s", applicationVersion).getBytes(getSettingsFileCharset()));
        }
        return settingsFile;
    }

    @Override
    public Optional<String> getPropertyString(String propertyName) throws IOException {
        File settingsFile = getSettingsFile();
        if (!settingsFile.exists()) {
            return Optional.empty();
        }

        // The match is on the name plus "=", so "save" does not match a "save_textures=true" line;
        // the first matching line wins. readAllLines decodes as UTF-8 whatever
        // getSettingsFileCharset returns.
        return Files.readAllLines(settingsFile.toPath()).stream()
            .filter(s -> s.startsWith(propertyName + "="))
            .findFirst()
            .map(line -> line.substring(propertyName.length() + 1));
    }

    @Override
    public void setPropertyString(String propertyName, String value) throws IOException {
        final File settingsFile = getSettingsFile();
        // A one-element array lets the lambda record a match, since locals it captures must be
        // effectively final.
        final boolean[] foundAndReplaced = new boolean[] {false};
        // Every line with the prefix is replaced and empty lines are dropped. For example, with
        // "version=1" and name "x", value "y", the result is "version=1", then "x=y" appended.
        final List<String> modifiedSettings = Files.readAllLines(settingsFile.toPath()).stream()
            .map(s -> {
                if (s.startsWith(propertyName + "=")) {
                    foundAndReplaced[0] = true;
                    return propertyName + "=" + value;
                }
                return s;
            })
            .filter(s -> !s.isEmpty())
            .collect(Collectors.toList());

        if (!foundAndReplaced[0]) {
            modifiedSettings.add(propertyName + "=" + value);
        }

        Files.write(settingsFile.toPath(), modifiedSettings, getSettingsFileCharset(), StandardOpenOption.TRUNCATE_EXISTING);
    }

    @Override
    public Optional<Boolean> getPropertyBoolean(String propertyName) throws IOException {
        // Boolean.valueOf gives true only for "true" in any case, so any other stored text reads
        // as false.
        return getPropertyString(propertyName).map(Boolean::valueOf);
    }

    @Override
    public void setPropertyBoolean(String propertyName, boolean value) throws IOException {
        setPropertyString(propertyName, String.valueOf(value));
    }
}
