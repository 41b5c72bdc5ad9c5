package tiles;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import app.issue2.IssuePage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipFile;

/**
 * The zoom cells of a page's bitmap overlay: rows x columns cells, each with its rect (at the base
 * zoom) and its bitmap once loaded. The zoom archive's layout is not in this version, so nothing
 * fills a grid with cells and the page's base image is drawn at every zoom.
 */
public final class TileGrid {
    public final IssuePage page;
    public Runnable handler;
    public volatile boolean released;
    public int rows;
    public int columns;
    public Cell[][] cells;
    public ZipFile archive;

    public TileGrid(IssuePage page) {
        this.page = page;
    }

    public static final class Cell {
        public Rect rect;
        public volatile Bitmap bitmap;
        public volatile boolean loading;
    }

    /** The cells whose rect, at the given scale, meets the visible rect. */
    public final class VisibleCells {
        private final ArrayList<Cell> visibleCells = new ArrayList<>();

        public VisibleCells(RectF visible, float scale) {
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    Cell cell = cells[row][column];
                    Rect rect = cell.rect;
                    if (RectF.intersects(visible, new RectF(rect.left * scale, rect.top * scale,
                            rect.right * scale, rect.bottom * scale))) {
                        visibleCells.add(cell);
                    }
                }
            }
        }

        public static final class CellIterator implements Iterator<Object> {
            private final Iterator<Cell> cells;

            public CellIterator(VisibleCells visibleCells) {
                cells = visibleCells.visibleCells.iterator();
            }

            @Override
            public boolean hasNext() {
                return cells.hasNext();
            }

            @Override
            public Object next() {
                return cells.next();
            }
        }
    }
}
