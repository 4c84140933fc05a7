/*
 * Exercises hooking against a temporary game folder, with the proxy and system DLLs taken from
 * files under "stubs". The proxy for the chosen bitness goes in as d3d11.dll, the existing
 * d3d11.dll (the user's own, or else the system one) is kept as ori_d3d11.dll, and the DLL
 * settings file is copied beside them. Removal must leave the folder as it was, and must keep a
 * d3d11.dll that the user put over the proxy. Install may delete only leftovers of proxy size and
 * must fail when the executable's folder does not exist.
 */
package com.ray.wing.resorep;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ray.wing.resorep.model.Bitness;
import com.ray.wing.resorep.model.HookedApplication;
import com.ray.wing.resorep.service.HookedApplicationsService;
import com.ray.wing.resorep.service.ProxyDllService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;

class HookedApplicationsTest extends ApplicationTestBase {

	/**
	 * Content for a d3d11.dll placed by the user, told apart from the proxy by its bytes.
	 */
	private static final String USERS_OWN_DLL = "the user's own d3d11.dll";

	@Autowired
	private HookedApplicationsService hookedApplicationsService;
	@Autowired
	private ProxyDllService proxyDllService;

	/**
	 * A fresh folder for each test, deleted by JUnit afterwards, so every test starts with an
	 * empty game folder.
	 */
	@TempDir
	File gameDir;

	@Test
	void addingPutsTheProxyIntoTheGameFolderOnce() throws IOException {
		File exe = write("game.exe", "exe");

		hookedApplicationsService.addHookedApplication(exe, Bitness.BIT64);

		assertSameContent(stub("dll/x64/d3d11.dll"), new File(gameDir, "d3d11.dll"));
		// With no d3d11.dll in the folder, the 64-bit system copy is the one kept as
		// ori_d3d11.dll.
		assertSameContent(stub("windows/System32/d3d11.dll"), new File(gameDir, "ori_d3d11.dll"));
		assertTrue(new File(gameDir, "dllsettings.ini").isFile());
		// A new context must rebuild the list from the saved settings and find this executable as
		// 64-bit.
		try (ConfigurableApplicationContext again = startAgain()) {
			assertTrue(isHooked(again.getBean(HookedApplicationsService.class).getHookedApplications(), exe, Bitness.BIT64));
		}
		// The same executable, now listed, must be rejected.
		assertThrows(IllegalArgumentException.class, () -> hookedApplicationsService.addHookedApplication(exe, Bitness.BIT64));
	}

	@Test
	void removingRestoresTheFolderWithTheUsersOwnDll() throws IOException {
		File exe = write("game.exe", "exe");
		// The user's DLL exists before hooking, so it, rather than the system DLL, must be kept as
		// ori_d3d11.dll.
		write("d3d11.dll", USERS_OWN_DLL);

		hookedApplicationsService.addHookedApplication(exe, Bitness.BIT32);
		assertSameContent(stub("dll/x86/d3d11.dll"), new File(gameDir, "d3d11.dll"));
		assertEquals(USERS_OWN_DLL, read("ori_d3d11.dll"));

		hookedApplicationsService.removeHookedApplication(exe.getCanonicalPath());
		// Sorted because File.list gives no fixed order; exactly these two files may remain.
		String[] files = gameDir.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] {"d3d11.dll", "game.exe"}, files);
		assertEquals(USERS_OWN_DLL, read("d3d11.dll"));
		assertFalse(isHooked(hookedApplicationsService.getHookedApplications(), exe, Bitness.BIT32));
	}

	@Test
	void removingKeepsAUsersOwnDllThatReplacedTheProxy() throws IOException {
		File exe = write("game.exe", "exe");
		hookedApplicationsService.addHookedApplication(exe, Bitness.BIT64);
		// The user overwrites the proxy after hooking; removal must not put ori_d3d11.dll back
		// over it.
		write("d3d11.dll", USERS_OWN_DLL);

		hookedApplicationsService.removeHookedApplication(exe.getCanonicalPath());

		assertEquals(USERS_OWN_DLL, read("d3d11.dll"));
	}

	@Test
	void installCleansUpOnlyProxySizedFilesAndNeedsAValidFolder() throws IOException {
		File exe = write("game.exe", "exe");
		// A leftover with the x86 proxy's bytes next to a user file of a different size checks
		// that install deletes only the leftover of proxy size, even for a 64-bit install.
		Files.copy(stub("dll/x86/d3d11.dll").toPath(), new File(gameDir, "ori_d3d11.dll.bak").toPath());
		write("game_d3d11.dll", USERS_OWN_DLL);

		proxyDllService.installProxy(exe.getCanonicalPath(), Bitness.BIT64);

		assertFalse(new File(gameDir, "ori_d3d11.dll.bak").exists());
		assertEquals(USERS_OWN_DLL, read("game_d3d11.dll"));
		// The executable's folder does not exist, so install must throw IOException.
		assertThrows(IOException.class,
				() -> proxyDllService.installProxy(new File(gameDir, "missing/game.exe").getPath(), Bitness.BIT64));
	}

	/**
	 * Compares against the canonical path, the form that the service stores.
	 */
	private static boolean isHooked(List<HookedApplication> applications, File exe, Bitness bitness) throws IOException {
		String path = exe.getCanonicalPath();
		return applications.stream().anyMatch(a -> a.getExecutablePath().equals(path) && a.getBitness() == bitness);
	}

	/**
	 * Files.write creates or replaces the file; the content uses the platform charset, which read
	 * matches.
	 */
	private File write(String name, String content) throws IOException {
		File file = new File(gameDir, name);
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(gameDir, name).toPath()));
	}

	private static void assertSameContent(File expected, File actual) throws IOException {
		assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
	}
}
