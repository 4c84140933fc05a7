/*
 * Static helpers that turn path strings into File objects, hash a file's bytes, add a trailing
 * separator to a path, and find or create a Resorep folder under the platform's default user
 * directory. createFolderInWorkingDirectory goes through getResorepWorkingDirectory, so that
 * parent folder is created first if absent.
 */
package com.ray.wing.resorep.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.filechooser.FileSystemView;

public final class FileUtils {

    private static final String RESOREP_FOLDER_NAME_IN_MY_DOCUMENTS = "Resorep";

    private FileUtils() {
    }

    /**
     * Empty strings are dropped; the list follows the set's iteration order.
     */
    public static List<File> pathsToFilesList(Set<String> paths) {
        return paths.stream()
                .filter(path -> !path.isEmpty())
                .map(File::new)
                .collect(Collectors.toList());
    }

    /**
     * Reads the whole file into memory, so files with equal bytes give equal hashes; an empty file
     * yields 1.
     */
    public static int calculateHash(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        return Arrays.hashCode(data);
    }

    /**
     * For example "C:\data" becomes "C:\data\" and "a/b" becomes "a/b/"; an empty string gets a
     * backslash.
     */
    public static String appendSlashIfRequired(String path) {
        if (path.endsWith("/") || path.endsWith("\\")) {
            return path;
        }

        // Keep the separator style already used in the path, backslash otherwise
        return path + (path.contains("/") ? "/" : "\\");
    }

    /**
     * The folder is created on demand, so callers can use it without checking first.
     */
    public static File getResorepWorkingDirectory() {
        File myDocumentsFolder = FileSystemView.getFileSystemView().getDefaultDirectory();
        File resorepWorkingDirectory = new File(myDocumentsFolder, RESOREP_FOLDER_NAME_IN_MY_DOCUMENTS);

        if (!resorepWorkingDirectory.exists()) {
            resorepWorkingDirectory.mkdirs();
        }

        return resorepWorkingDirectory;
    }

    public static File createFolderInWorkingDirectory(String folderToCreateName) {
        File folderToCreate = new File(getResorepWorkingDirectory(), folderToCreateName);

        if (!folderToCreate.exists()) {
            folderToCreate.mkdirs();
        }

        return folderToCreate;
    }
}
