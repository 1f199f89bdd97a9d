/*
 * Maps each of the sixteen backpack colours to four custom model data numbers, one for each
 * HandSide state. getCustomModelData picks the number for a given state.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public enum BackpackColor {

	// The arguments are, in order: left-hidden, right-hidden, both-hidden and none-hidden. For
	// example, BLACK stores 1, 101, 102 and 103.
	BLACK(1, 101, 102, 103),
	BLUE(2, 201, 202, 203),
	BROWN(3, 301, 302, 303),
	CYAN(4, 401, 402, 403),
	GRAY(5, 501, 502, 503),
	GREEN(6, 601, 602, 603),
	LIGHT_BLUE(7, 701, 702, 703),
	LIGHT_GRAY(8, 801, 802, 803),
	LIME(9, 901, 902, 903),
	MAGENTA(10, 1001, 1002, 1003),
	ORANGE(11, 1101, 1102, 1103),
	PINK(12, 1201, 1202, 1203),
	PURPLE(13, 1301, 1302, 1303),
	RED(14, 1401, 1402, 1403),
	WHITE(15, 1501, 1502, 1503),
	YELLOW(16, 1601, 1602, 1603);

	public final int customModelDataLeftHidden;
	public final int customModelDataRightHidden;
	public final int customModelDataBothHidden;
	public final int customModelDataNoneHidden;

	BackpackColor(int customModelDataLeftHidden, int customModelDataRightHidden, int customModelDataBothHidden, int customModelDataNoneHidden) {
		this.customModelDataLeftHidden = customModelDataLeftHidden;
		this.customModelDataRightHidden = customModelDataRightHidden;
		this.customModelDataBothHidden = customModelDataBothHidden;
		this.customModelDataNoneHidden = customModelDataNoneHidden;
	}

	// Returns the field that matches handSide, so LIGHT_BLUE with BOTH gives 702. A null handSide
	// throws NullPointerException at the switch. The final 0 is reached only for a HandSide
	// constant outside the four cases.
	public int getCustomModelData(HandSide handSide) {
		switch(handSide) {
			case LEFT:
				return this.customModelDataLeftHidden;
			case RIGHT:
				return this.customModelDataRightHidden;
			case BOTH:
				return this.customModelDataBothHidden;
			case NONE:
				return this.customModelDataNoneHidden;
		}

		return 0;
	}
}
