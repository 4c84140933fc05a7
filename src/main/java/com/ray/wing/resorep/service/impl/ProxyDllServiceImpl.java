/*
 * Installs and removes a proxy d3d11.dll in the folder of a game executable. installProxy first
 * clears leftover proxy-sized files and the DLL settings file. It then moves any d3d11.dll of the
 * user's own aside, puts the proxy DLL of the matching bitness in its place and places the real
 * DLL under the proxied name, before copying the DLL settings in. A file counts as a proxy only
 * when its byte length is one of the configured proxy sizes, and both methods rely on this test so
 * that they never delete a DLL of the user's own.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.model.Bitness;
import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.HookedApplicationsService;
import com.ray.wing.resorep.service.ProxyDllService;
import com.ray.wing.resorep.service.UiSettingsService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class ProxyDllServiceImpl implements ProxyDllService {
    private static final Logger log = LoggerFactory.getLogger(ProxyDllServiceImpl.class);

    /**
     * Name of the copy of the user's own d3d11.dll that installProxy keeps in the game folder and
     * removeProxy moves back.
     */
    private static final String STORE_CUSTOM_GAME_D3D11_DLL_AS = "game_d3d11.dll";

    /**
     * Suffix for an existing proxied DLL that installProxy moves aside, replacing any earlier
     * backup.
     */
    private static final String OLD_PROXIED_D3D11_DLL_EXT = ".bak";

    /**
     * File name under which the DLL that the proxy forwards to sits in the game folder.
     */
    @Value("${dx11.proxied.dll.name}")
    private String dx11ProxiedDllName;

    /**
     * Byte lengths of the known 32-bit proxy builds; isProxy checks a file's length against both
     * this list and the 64-bit one.
     */
    @Value("${dx11.proxy.32.dll.sizes}")
    private List<Long> dx11Proxy32DllSizes;

    @Value("${dx11.proxy.64.dll.sizes}")
    private List<Long> dx11Proxy64DllSizes;

    @Value("${dll.proxy.32.file}")
    private String proxy32DllFileName;

    @Value("${dll.proxy.64.file}")
    private String proxy64DllFileName;

    @Autowired
    private UiSettingsService uiSettingsService;

    @Autowired
    private HookedApplicationsService hookedApplicationsService;

    @Autowired
    private DllSettingsService dllSettingsService;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void installProxy(String executableFilePath, Bitness bitness) throws IOException {
        File gameExe = new File(executableFilePath);
        File gameDir = gameExe.getParentFile();

        // The folder must already exist, because nothing is copied into a missing directory.
        if (!gameDir.exists() || !gameDir.isDirectory()) {
            String message = messageSource.getMessage("error.directory.invalid",
                new Object[] {gameDir.getCanonicalPath()}, LocaleContextHolder.getLocale());
            throw new IOException(message);
        }

        // Delete leftover proxy files if any exist
        cleanUpGameDir(gameDir);

        // The in-game file takes its name from the system DLL's file name, so it matches the name
        // the game looks up.
        File dx11SystemDll = new File(getSystemDllPath(bitness));
        File dx11InGameFolderDll = new File(gameDir, dx11SystemDll.getName());
        File dx11ProxiedDll = new File(gameDir, dx11ProxiedDllName);
        // When the folder holds a DLL of the user's own, it is copied to game_d3d11.dll for later
        // restore and then moved to the proxied name, so the proxy forwards to it rather than to
        // the system DLL. The plain copy fails if game_d3d11.dll already exists.
        if (dx11InGameFolderDll.exists() && !isProxy(dx11InGameFolderDll)) {
                // Move the users custom D3D11.dll out of our way:
                Files.copy(dx11InGameFolderDll.toPath(), dx11InGameFolderDll.toPath().resolveSibling(STORE_CUSTOM_GAME_D3D11_DLL_AS));
                if (dx11ProxiedDll.exists()) {
                    Files.move(dx11ProxiedDll.toPath(), dx11ProxiedDll.toPath().resolveSibling(dx11ProxiedDll.getName() + OLD_PROXIED_D3D11_DLL_EXT), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(dx11InGameFolderDll.toPath(), dx11InGameFolderDll.toPath().resolveSibling(dx11ProxiedDllName));
        }
        // exists() reads the disk again, so after the move above this is true and the proxy is
        // copied. A d3d11.dll already in place that is proxy-sized is kept.
        if (!dx11InGameFolderDll.exists()) {
            File proxyDllInResorepFolder = new File(getProxyDllFileName(bitness));
            Files.copy(proxyDllInResorepFolder.toPath(), dx11InGameFolderDll.toPath());
        }

        // This is skipped when the user's DLL was just moved to the proxied name; otherwise the
        // system DLL of the chosen bitness becomes the proxied file.
        if (!dx11ProxiedDll.exists()) {
            Files.copy(dx11SystemDll.toPath(), dx11ProxiedDll.toPath());
        }

        dllSettingsService.copyDllSettingsToGameFolder(gameDir);
    }

    /**
     * Maps the bitness to the system d3d11.dll path constant; any other value throws.
     */
    private static String getSystemDllPath(Bitness bitness) {
        switch (bitness) {
            case BIT32:
                return DX_11_DLL_32_LOCATION;
            case BIT64:
                return DX_11_DLL_64_LOCATION;
            default:
                throw new IllegalArgumentException("Unknown bitness: " + bitness);
        }
    }

    /**
     * Maps the bitness to the configured proxy DLL file, which is resolved against the working
     * directory.
     */
    private String getProxyDllFileName(Bitness bitness) {
        switch (bitness) {
            case BIT32:
                return proxy32DllFileName;
            case BIT64:
                return proxy64DllFileName;
            default:
                throw new IllegalArgumentException("Unknown bitness: " + bitness);
        }
    }

    private void cleanUpGameDir(File gameDir) throws IOException {
        // The names are fixed and do not follow dx11ProxiedDllName. Each file is deleted only if
        // it is proxy-sized, so DLLs of the user's own are kept.
        String[] dllsToDelete = new String[] {"d3d11.dll", "game_d3d11.dll", "ori_d3d11.dll", "ori_d3d11.dll" + OLD_PROXIED_D3D11_DLL_EXT};
        for (String dllToDelete : dllsToDelete) {
            File file = new File(gameDir, dllToDelete);
            // The existence and non-directory checks come first because isProxy throws on a
            // missing file or a directory.
            if (file.exists() && !file.isDirectory() && isProxy(file)) {
                Files.delete(file.toPath());
            }
        }
        // Delete dll settings file as well
        File settingsFile = new File(gameDir, "dllsettings.ini");
        // The settings file is deleted whatever it contains.
        if (settingsFile.exists() && !settingsFile.isDirectory()) {
            Files.delete(settingsFile.toPath());
        }
    }

    /**
     * Throws IllegalArgumentException when the file is missing or is not a regular file. A file
     * whose length appears in either list counts as a proxy, whatever bitness is being installed.
     */
    private boolean isProxy(File d3D11dllInGameFolder) throws IOException {
        if (!d3D11dllInGameFolder.exists() || !d3D11dllInGameFolder.isFile()) {
            String message = messageSource.getMessage("error.file.not_exists_or_is_directory",
                new Object[] {d3D11dllInGameFolder.getCanonicalPath()}, LocaleContextHolder.getLocale());
            throw new IllegalArgumentException(message);
        }

        // The length is boxed to Long so that contains() matches the Long elements of the lists by
        // equals.
        final Long fileSize = d3D11dllInGameFolder.length();
        return dx11Proxy64DllSizes.contains(fileSize) || dx11Proxy32DllSizes.contains(fileSize);
    }

    @Override
    public void removeProxy(String executableFilePath) throws IOException {
        File gameExe = new File(executableFilePath);
        File gameDir = gameExe.getParentFile();

        // An invalid folder only logs a warning, so removal never fails on it.
        if (!gameDir.exists() || !gameDir.isDirectory()) {
            String message = messageSource.getMessage("error.directory.invalid",
                new Object[]{gameDir.getCanonicalPath()}, LocaleContextHolder.getLocale());
            log.warn(message);
        } else {
            File dx11ProxiedDll = new File(gameDir, dx11ProxiedDllName);
            if (dx11ProxiedDll.exists()) {
                // The proxied copy is deleted without a size check.
                Files.delete(dx11ProxiedDll.toPath());
            }
            File dx11InGameFolderDll = new File(gameDir, "d3d11.dll");
            // Only a proxy-sized d3d11.dll is deleted, so a DLL of the user's own survives.
            if (dx11InGameFolderDll.exists() && isProxy(dx11InGameFolderDll)) {
                Files.delete(dx11InGameFolderDll.toPath());
            }

            File userCustomDll = new File(gameDir, STORE_CUSTOM_GAME_D3D11_DLL_AS);

            // The move needs d3d11.dll deleted above, because it does not replace an existing file;
            // a DLL of the user's own still in place makes it fail and is kept.
            if (userCustomDll.exists()) {
                Files.move(dx11InGameFolderDll.toPath().resolveSibling(STORE_CUSTOM_GAME_D3D11_DLL_AS),
                    dx11InGameFolderDll.toPath());
            }

            // Removal of the settings file runs last, after the DLLs are restored.
            dllSettingsService.removeDllSettingsFileFromGameFolder(gameDir);
        }
    }
}
