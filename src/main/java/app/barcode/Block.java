package app.barcode;

/**
 * Строка сетки PDF417 — массив байтов и текущий индекс
 */
public final class Block {

	public final byte[] bytes;
	public int offset;

	public Block(int size) {
		this.bytes = new byte[size];
		this.offset = 0;
	}

}
