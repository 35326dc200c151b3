package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's endpoint list under obfuscated names; a()..i() are, in order, the
 * nine getters of UrlProvider (user data, area code, user sphere, report, new request, return,
 * ad data, ad fix, app list).
 */
public interface f {

    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();
}
