package com.fenvenex.xm.a;

/**
 * Stand-in for the APK downloader's listener under obfuscated names: a() start, a(int) progress,
 * a(String) complete with the file path, b() cancel, a(int, String) error.
 */
public interface a {

    void a();

    void a(int progress);

    void a(String filePath);

    void b();

    void a(int code, String msg);
}
