package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token for a {@code Map<Integer, String>}.
 */
class IntStringMapType extends TypeToken<Map<Integer, String>> {
}
