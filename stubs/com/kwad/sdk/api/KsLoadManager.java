package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou content SDK's load manager contract.
 */
public interface KsLoadManager {

    KsContentPage loadContentPage(KsScene scene);
}
