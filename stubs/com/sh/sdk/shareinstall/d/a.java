package com.sh.sdk.shareinstall.d;

/**
 * Stand-in for the install-attribution SDK's data callback (obfuscated name).
 */
public interface a {

    void a(String data);
}
