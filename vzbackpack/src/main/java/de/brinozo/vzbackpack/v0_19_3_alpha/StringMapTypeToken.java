/*
 * Gson type token that keeps the generic type Map<Integer, String> available at runtime.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<Integer, String>> {
}
