/*
 * Keeps the DLL settings in a UTF-8 file named by dll.settings.file, with reading and writing
 * inherited from SettingsServiceImpl, and copies that file into a game folder or deletes it from
 * there.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.DllSettingsService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The settings file that the proxy DLL reads. It is kept in the working directory and copied into
 * each hooked game's folder.
 */
@Service
public class DllSettingsServiceImpl extends SettingsServiceImpl implements DllSettingsService {

    @Value("${dll.settings.file}")
    private String dllSettingsFile;

    @Override
    public void copyDllSettingsToGameFolder(File gameDir) throws IOException {
        // REPLACE_EXISTING overwrites an older copy, so calling this again refreshes the game
        // folder with the current settings.
        Files.copy(getSettingsFile().toPath(), new File(gameDir, dllSettingsFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public void removeDllSettingsFileFromGameFolder(File gameDir) throws IOException {
        // Does nothing if the file is absent, so removing from a folder that lacks it does not
        // throw.
        Files.deleteIfExists(new File(gameDir, dllSettingsFile).toPath());
    }

    @Override
    protected String getSettingsFileName() {
        return dllSettingsFile;
    }

    @Override
    protected Charset getSettingsFileCharset() {
        return StandardCharsets.UTF_8;
    }
}
