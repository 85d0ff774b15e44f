// Stand-in of DataFixerUpper: Codec (plain, for running the mod without the host).
package com.mojang.serialization;

public class Codec<T> {
}
