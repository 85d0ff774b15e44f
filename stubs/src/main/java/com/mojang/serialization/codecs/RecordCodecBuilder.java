// Stand-in of DataFixerUpper: RecordCodecBuilder (plain, for running the mod without the host).
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
