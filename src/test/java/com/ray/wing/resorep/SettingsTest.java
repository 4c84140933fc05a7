/*
 * Checks the settings services against the files in the working directory. The texture folders
 * default to folders created there, and a chosen folder is stored and created. Texture saving
 * round-trips, and the DLL log path defaults to dll.log. Writing a property replaces its line in
 * place or appends a new line.
 */
package com.ray.wing.resorep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ray.wing.resorep.service.DllLogFileService;
import com.ray.wing.resorep.service.DllSettingsService;
import com.ray.wing.resorep.service.TextureFoldersService;
import com.ray.wing.resorep.service.TextureSavingService;
import com.ray.wing.resorep.service.UiSettingsService;
import com.ray.wing.resorep.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

class SettingsTest extends ApplicationTestBase {

	@Autowired
	private TextureFoldersService textureFoldersService;
	@Autowired
	private TextureSavingService textureSavingService;
	@Autowired
	private DllLogFileService dllLogFileService;
	@Autowired
	private DllSettingsService dllSettingsService;
	@Autowired
	private UiSettingsService uiSettingsService;

	@Test
	void texturesFoldersDefaultToCreatedFoldersAndStoreAChosenOne(@TempDir File chosenParent) throws IOException {
		// The expected defaults are in canonical form, the form the service returns.
		String modded = new File(FileUtils.getResorepWorkingDirectory(), "modded_textures").getCanonicalPath();
		String original = new File(FileUtils.getResorepWorkingDirectory(), "original_textures").getCanonicalPath();

		assertEquals(modded, textureFoldersService.getModdedTexturesFolderPath());
		assertEquals(original, textureFoldersService.getOriginalTexturesFolderPath());
		assertTrue(new File(modded).isDirectory() && new File(original).isDirectory());
		// Reading the modded folder also writes it into the DLL settings under
		// modded_textures_folder.
		assertEquals(Optional.of(modded), dllSettingsService.getPropertyString("modded_textures_folder"));

		File chosen = new File(chosenParent, "mods");
		// The chosen folder does not exist yet; setting it must create it.
		textureFoldersService.setModdedTexturesFolderPath(chosen.getPath());
		// Returned as given, without being made canonical.
		assertEquals(chosen.getPath(), textureFoldersService.getModdedTexturesFolderPath());
		assertTrue(chosen.isDirectory());
	}

	@Test
	void storesTextureSavingAndDefaultsTheDllLogPath() throws IOException {
		textureSavingService.enableSaving();
		assertTrue(textureSavingService.isTextureSavingEnabled());
		textureSavingService.disableSaving();
		assertFalse(textureSavingService.isTextureSavingEnabled());

		// With no stored value, the path defaults to dll.log in the working directory and is
		// saved.
		String log = new File(FileUtils.getResorepWorkingDirectory(), "dll.log").getCanonicalPath();
		assertEquals(log, dllLogFileService.getDllLogFilePath());
		assertEquals(Optional.of(log), dllSettingsService.getPropertyString("dll_log_file"));
	}

	@Test
	void replacesAPropertyInPlaceAppendsANewOneAndReadsAMissingOneAsEmpty() throws IOException {
		// "first" is written twice: the second write must replace its line, not add a new one.
		dllSettingsService.setPropertyString("first", "1");
		dllSettingsService.setPropertyString("second", "2");
		dllSettingsService.setPropertyString("first", "3");

		File file = new File(FileUtils.getResorepWorkingDirectory(), "dllsettings.ini");
		String[] lines = Files.readAllLines(file.toPath()).toArray(new String[0]);
		// The last two lines must be first=3 then second=2, so the replaced line keeps its place
		// before second.
		assertEquals("first=3", lines[lines.length - 2]);
		assertEquals("second=2", lines[lines.length - 1]);
		// Exactly one first= line in the whole file.
		assertEquals(1, Arrays.stream(lines).filter(line -> line.startsWith("first=")).count());
		// An unknown name reads as empty instead of throwing.
		assertEquals(Optional.empty(), uiSettingsService.getPropertyString("missing"));
	}
}
