package app.barcode;

/**
 * Растровая сетка PDF417: по одному блоку на строку, в каждой строке (blocks + 4) * 17 + 1 ячеек
 */
public final class BlockGrid {

	public final Block[] blocks;
	public final int blockWidth;
	public final int columns;
	public int currentIndex;

	public BlockGrid(int columns, int blocks) {
		this.blocks = new Block[columns];
		for (int i = 0, length = this.blocks.length; i < length; i++) {
			this.blocks[i] = new Block((blocks + 4) * 17 + 1);
		}
		this.blockWidth = 17 * blocks;
		this.columns = columns;
		this.currentIndex = -1;
	}

	/**
	 * Масштабирует сетку по горизонтали и вертикали и возвращает растровую визуализацию, строки идут снизу вверх
	 * Входящие параметры должны быть равными или большими 1
	 */
	public byte[][] expand(final int xScale, final int yScale) {
		final byte[][] pixels = new byte[columns * yScale][blockWidth * xScale];
		for (int y = 0, maxY = columns * yScale; y < maxY; y++) {
			final byte[] pattern = blocks[y / yScale].bytes;
			final byte[] pixelRow = new byte[pattern.length * xScale];
			for (int x = 0, maxX = pattern.length * xScale; x < maxX; x++) {
				pixelRow[x] = pattern[x / xScale];
			}
			pixels[maxY - y - 1] = pixelRow;
		}
		return pixels;
	}

	public Block currentBlock() {
		return blocks[currentIndex];
	}

}
