/*
 * Turns message data into the numeric values of PDF417 codewords, each appended as one char to a
 * caller's StringBuilder. It uses three compaction schemes. Raw bytes are packed six at a time
 * into five base-900 values, digit runs are split into chunks of at most 44 and each chunk is
 * converted to base 900, and text is walked through four sub-modes that each map characters to
 * values below 30. encodeText returns its final sub-mode so the caller can pass it into the next
 * call. Text lookups rely on two reverse index tables built once in the static initializer.
 */
package app.barcode;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Pdf417Encoder {

	/**
	 * Режимы компактации TEXT, каждый со своей таблицей подстановок
	 */
	private static final int MODE_ALPHA = 0;
	private static final int MODE_LOWER = 1;
	private static final int MODE_MIXED = 2;
	private static final int MODE_PUNCT = 3;

	/**
	 * Кодирует байтовые данные, используя компактацию BYTE
	 *
	 * @param binary        Исходные данные
	 * @param byteCount     Число байтов
	 * @param startMode     Стартовый режим компактации
	 * @param package_      Строка для добавления пакетов данных
	 */
	public static void encodeBinary(byte[] binary, int byteCount, int startMode, StringBuilder package_) {
		// The first value appended is one of three fixed marker codes. Which one depends on
		// whether a single byte follows while the mode is alpha, or whether the byte count is a
		// multiple of six.
		if ((byteCount == 1) && (startMode == MODE_ALPHA)) {
			package_.append('\u0391');
		} else {
			if ((byteCount % 6) == 0) {
				package_.append('\u039c');
			} else {
				package_.append('\u0385');
			}
		}
		int idx = 0;
		if (byteCount >= 6) {

			final char[] chars = new char[5];
			while ((byteCount - idx) >= 6) {
				long t = 0;
				// Packs six bytes big-endian into a 48-bit number, masking each with 0xff so
				// negative bytes count as 128 to 255.
				for (int i = 0; i < 6; i++) {
					t <<= 8;
					t += binary[idx + i] & 0xff;
				}
				// Five base-900 digits always suffice, because 900^5 is larger than 2^48. Example:
				// bytes 0,0,0,0,3,132 give 900, whose digits from low to high are 0,1,0,0,0.
				for (int i = 0; i < 5; i++) {
					chars[i] = (char) (t % 900);
					t /= 900;
				}
				// Writes the digits most significant first, so the example above appends
				// 0,0,0,1,0.
				for (int i = chars.length - 1; i >= 0; i--) {
					package_.append(chars[i]);
				}
				idx += 6;
			}
		}
		// Leftover bytes, fewer than six, are appended one value per byte in the range 0 to 255.
		for (int i = idx; i < byteCount; i++) {
			final int ch = binary[i] & 0xff;
			package_.append((char) ch);
		}
	}

	/**
	 * Кодирует числовые данные, используя компактацию NUMERIC
	 *
	 * @param msg        Собственно строка сообщения
	 * @param digitPos   Позиция числовых цифр внутри сообщения
	 * @param digitCount Число цифр для кодирования
	 * @param package_   Строка для необходимого добавления пакетов данных
	 */
	public static void encodeNumeric(String msg, int digitPos, int digitCount, StringBuilder package_) {
		final StringBuilder temp = new StringBuilder(1 + digitCount / 3);

		final BigInteger b900 = BigInteger.valueOf(900);
		final BigInteger b0 = BigInteger.valueOf(0);

		// Handles at most 44 digits per chunk, so 100 digits become chunks of 44, 44 and 12. With
		// digitCount 0, nothing is appended.
		for (int i = 0; i < digitCount; i += 44) {
			temp.setLength(0);
			final int count = Math.min(44, digitCount - i);
			// Putting "1" in front keeps leading zeros from being lost in the number. Example:
			// "000" becomes 1000, which gives the values 1,100. A non-digit in the range makes
			// BigInteger throw NumberFormatException.
			BigInteger bigint = new BigInteger("1" + msg.substring(digitPos + i, digitPos + i + count));
			// Takes base-900 digits low first. The do-while makes sure at least one digit is
			// produced.
			do {
				temp.append((char) bigint.mod(b900).intValue());
				bigint = bigint.divide(b900);
			} while (!bigint.equals(b0));

			for (int j = temp.length() - 1; j >= 0; j--) {
				package_.append(temp.charAt(j));
			}
		}
	}

	/**
	 * Кодирует текстовые данные, используя компактацию TEXT
	 *
	 * @param msg       Собственно строка сообщения
	 * @param start     Стартовая позиция в сообщении
	 * @param count     Число подлежащих кодированию знаков
	 * @param package_  Строка для добавления пакетов данных
	 * @param startMode Начальный режим компактации
	 * @return Конечный режим компактации
	 */
	public static int encodeText(final CharSequence msg, final int start, final int count, final StringBuilder package_, int startMode) {
		// Converts each character to sub-mode values in tmpText, then folds pairs of those values
		// into packed codewords. At least one character is read even when count is 0, and each
		// character must be below 128 to fit the index tables.
		final StringBuilder tmpText = new StringBuilder(count);

		int idx = 0;
		int currentMode = startMode;
		while (true) {
			int ch = msg.charAt(start + idx);
			switch (currentMode) {
				case MODE_ALPHA:
					if (isUpperAlpha((char) ch)) {
						if (ch == ' ') {
							tmpText.append('\u001a');
						} else {
							tmpText.append((char) (ch - 65));
						}
					} else {
						if (isLowerAlpha((char) ch)) {
							tmpText.append('\u001b');
							currentMode = MODE_LOWER;
							// Each continue skips idx++, so the same character is handled again in
							// the mode that was just switched to.
							continue;
						}
						if (isMixed((char) ch)) {
							tmpText.append('\u001c');
							currentMode = MODE_MIXED;
							continue;
						}
						tmpText.append('\u001d');
						tmpText.append((char) byteIndex[ch]);
					}
					break;
				case MODE_LOWER:

					if (isLowerAlpha((char) ch)) {
						if (ch == ' ') {
							tmpText.append('\u001a');
						} else {
							tmpText.append((char) (ch - 97));
						}
					} else {
						// An uppercase letter in lower mode is written as a one-off prefix plus
						// its letter offset, and the mode stays lower.
						if (isUpperAlpha((char) ch)) {
							tmpText.append('\u001b');
							tmpText.append((char) (ch - 65));
						} else {
							if (isMixed((char) ch)) {
								tmpText.append('\u001c');
								currentMode = MODE_MIXED;
								continue;
							}
							tmpText.append('\u001d');
							tmpText.append((char) byteIndex[ch]);
						}
					}
					break;
				case MODE_MIXED:
					if (isMixed((char) ch)) {
						tmpText.append((char) textIndex[ch]);
					} else {
						if (isUpperAlpha((char) ch)) {
							tmpText.append('\u001c');
							currentMode = MODE_ALPHA;
							continue;
						}
						if (isLowerAlpha((char) ch)) {
							tmpText.append('\u001b');
							currentMode = MODE_LOWER;
							continue;
						}
						if (start + idx + 1 < count && byteIndex[msg.charAt(start + idx + 1)] != -1) {
							tmpText.append('\u0019');
							currentMode = MODE_PUNCT;
							continue;
						}
						tmpText.append('\u001d');
						tmpText.append((char) byteIndex[ch]);
					}
					break;
				// Punct mode lasts until a character has no byteIndex entry. Then a value is
				// emitted, the mode goes back to alpha, and that character is handled again.
				case MODE_PUNCT:
					if (byteIndex[ch] == -1) {
						tmpText.append('\u001d');
						currentMode = MODE_ALPHA;
						continue;
					}
					tmpText.append((char) byteIndex[ch]);
					break;
			}
			idx++;
			if (idx >= count) {

				final int len = tmpText.length();

				char h = 0;
				// Each value at an even position is held back, and at the next odd position the
				// pair is combined as first * 30 + second. Example: 7 and 4 give 214.
				for (int i = 0; i < len; i++) {
					final boolean odd = (i % 2) != 0;
					if (odd) {
						h = (char) ((h * 30) + tmpText.charAt(i));
						package_.append(h);
					} else {
						h = tmpText.charAt(i);
					}
				}
				// With an odd number of values, the last one is paired with 29. Example: a lone 7
				// gives 239.
				if ((len % 2) != 0) {
					h = (char) ((h * 30) + 29);
					package_.append(h);
				}

				return currentMode;
			}
		}
	}

	public static boolean isLowerAlpha(char s) {
		return (s == ' ') || ((s >= 'a') && (s <= 'z'));
	}

	public static boolean isUpperAlpha(char s) {
		return (s == ' ') || ((s >= 'A') && (s <= 'Z'));
	}

	public static boolean isDigit(char s) {
		return (s >= '0') && (s <= '9');
	}

	/**
	 * A character counts as mixed exactly when the static initializer gave it a textIndex entry.
	 */
	public static boolean isMixed(char s) {
		return textIndex[s] != -1;
	}

	public static final byte[] byteTable = {};
	public static final byte[] textTable = {};
	public static final byte[] textIndex = new byte[128];
	public static final byte[] byteIndex = new byte[128];

	static {
		// Fills both tables with -1 first, so characters that are not listed read as absent.
		Arrays.fill(textIndex, (byte) -1);
		for (int i = 0; i < textTable.length; i++) {
			byte b = textTable[i];
			// Maps each positive byte value to its position in the source table. Zero and negative
			// entries get no mapping, and if a value repeats, its last position wins.
			if (b > 0) {
				textIndex[b] = (byte) i;
			}
		}

		Arrays.fill(byteIndex, (byte) -1);
		for (int i = 0; i < byteTable.length; i++) {
			byte b = byteTable[i];
			if (b > 0) {
				byteIndex[b] = (byte) i;
			}
		}
	}

	public static final Charset charset = StandardCharsets.ISO_8859_1;

}
