package com.v5kf.client.lib.a;

/**
 * Stand-in for the chat SDK's initialisation error callback (obfuscated name).
 */
public interface c {

    void a(String error);

    void b(String error);
}
