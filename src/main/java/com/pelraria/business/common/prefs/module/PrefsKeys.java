/*
 * Preference file names for modules, each prefixed with a string resource so the names can be
 * separated per build. The prefix is read once, when the class is initialized.
 */
package com.pelraria.business.common.prefs.module;

import com.pelraria.business.R;
import com.pelraria.business.utils.ResourceUtils;

public class PrefsKeys {

    private static final String namespacePrefix =
            ResourceUtils.getString(R.string.sp_namespace_prefix);

    public static final String H5_MODULE = namespacePrefix + "h5_module";

    public static final String COMMUNITY_MODULE = namespacePrefix + "community_module";

    public static final String FITNESS_MODULE = namespacePrefix + "fitness_module";
}
