package app.bits;

import java.util.Arrays;

/**
 * Bits are packed 32 per int, least significant bit first, so bit i lives in words[i / 32] at
 * position i % 32.
 */
public final class BitArray implements Cloneable {

	public int[] words;
	public int size;

	// Creates an empty bit array
	public BitArray() {
		size = 0;
		// One word is kept even when empty so ensureCapacity's copy and getBit on a fresh array
		// always have a backing array.
		words = new int[1];
	}

	public int getByteLength() {
		// For example 9 bits need 2 bytes, since (9 + 7) / 8 = 2.
		return (size + 7) / 8; // Round up to nearest byte
	}

	// Returns whether the bit at the given index is zero or one.
	public boolean getBit(int index) {
		// No bounds check against size: indexes past size but inside the last word read as zero,
		// and larger ones throw ArrayIndexOutOfBoundsException.
		return ((1 << (index & 31)) & words[index / 32]) != 0;
	}

	// Appends the given bit to this bit array.
	public void appendBit(boolean val) {
		ensureCapacity(size + 1);
		if (val) {
			// size >>> 5 and size & 31 are the word index and bit offset; only set bits are
			// written, since new words start as zero.
			words[size >>> 5] |= 1 << (size & 31);
		}
		size++;
	}

	// Appends the given bits of data. Only the rightmost n bits of the int value is used.
	public void appendBits(int val, int n) {
		if (n < 0 || n > 32)
			throw new IllegalArgumentException("Num bits must be between 0 and 32");
		// Reserves room once so the per-bit appends below never reallocate.
		ensureCapacity(size + n);
		// Bits go most significant first, so appendBits(0b101, 3) appends 1, 0, 1.
		for (int i = n - 1; i >= 0; i--)
			appendBit(((val >>> i) & 1) != 0);
	}

	// Appends all the bits to this bit array.
	public void appendAll(BitArray vec) {
		ensureCapacity(size + vec.size);
		for (int i = 0, end = vec.size; i < end; i++) {
			appendBit(vec.getBit(i));
		}
	}

	// Grows the backing array so that it can hold at least the given number of bits.
	public void ensureCapacity(int size) {
		if (size > words.length * 32) {
			// Grows to exactly the needed word count, e.g. 33 bits give 2 words, rather than
			// doubling.
			int[] newBits = new int[(size + 31) / 32]; // Ceiling division
			System.arraycopy(words, 0, newBits, 0, words.length);
			words = newBits;
		}
	}

	// Returns a copy of this bit array as an independent object. (cloning).
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The word array is copied so the clone does not share storage with this instance.
		return new BitArray(words.clone(), size);
	}

	/**
	 * The given array is kept as is, not copied, so later changes to it show through this
	 * instance.
	 */
	public BitArray(int[] bits, int size) {
		this.words = bits;
		this.size = size;
	}

	// Returns whether this object holds the same bits as the given object.
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BitArray))
			return false;
		BitArray other = (BitArray) obj;
		// Compares whole word arrays, so two arrays with equal bits but different backing lengths
		// are not equal.
		return size == other.size && java.util.Arrays.equals(words, other.words);
	}

	@Override
	public int hashCode() {
		return size * 31 + java.util.Arrays.hashCode(words);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(size + size / 8 + 1);
		for (int i = 0; i < size; i++) {
			// A space precedes every group of eight bits, including the first.
			if ((i & 7) == 0)
				result.append(' ');
			result.append(getBit(i) ? 'X' : '.');
		}
		return result.toString();
	}

}
