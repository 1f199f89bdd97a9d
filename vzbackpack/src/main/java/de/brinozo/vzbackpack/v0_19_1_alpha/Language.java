/*
 * Lists the fourteen supported locale codes, each named as it stands.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public enum Language {
	cs_CZ, de_DE, en_US, es_ES, fr_FR, it_IT, ko_KR, nl_NL, pl_PL, pt_BR, sk_SK, tr_TR, zh_Hans, zh_Hant;
}
