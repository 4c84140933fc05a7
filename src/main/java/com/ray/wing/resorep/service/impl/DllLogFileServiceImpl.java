/*
 * Gives the DLL log file path, kept in the DLL settings under dll_log_file; on the first read it
 * stores a default and returns it.
 */
package com.ray.wing.resorep.service.impl;

import com.ray.wing.resorep.service.DllLogFileService;
import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DllLogFileServiceImpl implements DllLogFileService {
    private static final String DLL_LOG_FILE_PROPERTY_NAME = "dll_log_file";

    @Value("${default.dll.log.file}")
    private String defaultDllLogFile;

    @Autowired
    private DllSettingsService dllSettingsService;

    @Override
    public String getDllLogFilePath() throws IOException {
        Optional<String> path = dllSettingsService.getPropertyString(DLL_LOG_FILE_PROPERTY_NAME);
        // When the path is unset, the file name from default.dll.log.file is resolved under the
        // working directory, made canonical and saved, so later calls and the DLL see the same
        // path. For example, the tests expect <working dir>/dll.log.
        if (!path.isPresent()) {
            final String filePath = new File(FileUtils.getResorepWorkingDirectory(), defaultDllLogFile).getCanonicalPath();
            dllSettingsService.setPropertyString(DLL_LOG_FILE_PROPERTY_NAME, filePath);
            return filePath;
        }
        return path.get();
    }
}
