/*
 * Reads and writes the save_textures flag in the DLL settings. A missing or non-"true" value
 * counts as disabled.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.TextureSavingService;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TextureSavingServiceImpl implements TextureSavingService {
    private static final String SAVE_TEXTURES_PROPERTY_NAME = "save_textures";

    @Autowired
    private DllSettingsService dllSettingsService;

    @Override
    public boolean isTextureSavingEnabled() throws IOException {
        // The value read is written back, so after this call the file always holds save_textures
        // as either true or false.
        final boolean isSavingEnabled = dllSettingsService.getPropertyBoolean(SAVE_TEXTURES_PROPERTY_NAME).orElse(false);
        if (isSavingEnabled) {
            enableSaving();
        } else {
            disableSaving();
        }
        return isSavingEnabled;
    }

    @Override
    public void enableSaving() throws IOException {
        dllSettingsService.setPropertyString(SAVE_TEXTURES_PROPERTY_NAME, Boolean.TRUE.toString());
    }

    @Override
    public void disableSaving() throws IOException {
        dllSettingsService.setPropertyString(SAVE_TEXTURES_PROPERTY_NAME, Boolean.FALSE.toString());
    }
}
