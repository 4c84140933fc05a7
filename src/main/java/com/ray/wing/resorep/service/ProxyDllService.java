package com.ray.wing.resorep.service;

import com.ray.wing.resorep.model.Bitness;

import java.io.IOException;

public interface ProxyDllService {

	/**
	 * On a 64-bit Windows the 32-bit system DLLs are in SysWOW64 and the 64-bit ones in System32.
	 */
	String DX_11_DLL_32_LOCATION = System.getenv("SystemRoot") + "/SysWOW64/d3d11.dll";
	String DX_11_DLL_64_LOCATION = System.getenv("SystemRoot") + "/System32/d3d11.dll";

	void installProxy(String executableFilePath, Bitness bitness) throws IOException;

	void removeProxy(String executableFilePath) throws IOException;
}
