/*
 * A thin static wrapper over ParamCipher; HttpRequest uses encodeParams for e_j request maps and
 * encodeString on e_j response text.
 */
package com.pelraria.business.crypto;

import com.beinasong.ParamCipher;

import java.util.Map;

public class ParamCodec {
    public static Map<String, String> parseParams(String presetParams) {
        return ParamCipher.parseParams(presetParams);
    }


    public static Map<String, String> encodeParams(Map<String, String> params) {
        return ParamCipher.encodeParams(params);
    }

    public static String encodeString(String any) {
        return ParamCipher.encodeString(any);
    }

}
