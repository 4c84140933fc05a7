/*
 * Keeps the modded and original texture folder paths as properties in the DLL settings. Each
 * getter returns the stored path. When none is stored, it creates the configured default folder in
 * the working directory, stores its canonical path and returns it, so later calls read that value.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.TextureFoldersService;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TextureFoldersServiceImpl implements TextureFoldersService {
    private static final String MODDED_TEXTURES_FOLDER_PROPERTY_NAME = "modded_textures_folder";
    private static final String ORIGINAL_TEXTURES_FOLDER_PROPERTY_NAME = "original_textures_folder";

    @Value("${default.modded.textures.folder}")
    private String defaultModdedTexturesFolder;

    @Value("${default.original.textures.folder}")
    private String defaultOriginalTexturesFolder;

    @Autowired
    private DllSettingsService dllSettingsService;

    @Override
    public String getModdedTexturesFolderPath() throws IOException {
        Optional<String> path = dllSettingsService.getPropertyString(MODDED_TEXTURES_FOLDER_PROPERTY_NAME);
        if (!path.isPresent()) {
            // The canonical path is stored, so the value written does not depend on relative path
            // segments.
            final String folderPath = FileUtils.createFolderInWorkingDirectory(defaultModdedTexturesFolder).getCanonicalPath();
            setModdedTexturesFolderPath(folderPath);
            return folderPath;
        }
        return path.get();
    }

    @Override
    public void setModdedTexturesFolderPath(String path) throws IOException {
        // The path is saved before the folder is made, and the result of mkdirs() is ignored, so a
        // folder that cannot be created still leaves the path stored.
        dllSettingsService.setPropertyString(MODDED_TEXTURES_FOLDER_PROPERTY_NAME, path);
        new File(path).mkdirs();
    }

    @Override
    public String getOriginalTexturesFolderPath() throws IOException {
        Optional<String> path = dllSettingsService.getPropertyString(ORIGINAL_TEXTURES_FOLDER_PROPERTY_NAME);
        if (!path.isPresent()) {
            final String folderPath = FileUtils.createFolderInWorkingDirectory(defaultOriginalTexturesFolder).getCanonicalPath();
            setOriginalTexturesFolderPath(folderPath);
            return folderPath;
        }
        return path.get();
    }

    @Override
    public void setOriginalTexturesFolderPath(String path) throws IOException {
        // Unlike the modded setter, this only stores the path and creates no folder.
        dllSettingsService.setPropertyString(ORIGINAL_TEXTURES_FOLDER_PROPERTY_NAME, path);
    }
}
